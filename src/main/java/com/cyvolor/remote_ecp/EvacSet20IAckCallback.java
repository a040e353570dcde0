package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

class EvacSet20IAckCallback implements CustomAlertDialog.DialogCallback {
    final frmEVACSet20.EvacSet20Screen.EvacSet20ISection section;
    EvacSet20IAckCallback(frmEVACSet20.EvacSet20Screen.EvacSet20ISection section) {
        this.section = section;
    }

    /**
     * Acknowledging this dialog runs no further action here.
     */
    @Override
    public void onAction() {
    }
}

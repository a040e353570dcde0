/*
 * Dialog callback that keeps an EvacSet20 H section. Its onAction body is empty, so acknowledging
 * runs nothing here.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

class EvacSet20HAckCallback implements CustomAlertDialog.DialogCallback {
    final frmEVACSet20.EvacSet20Screen.EvacSet20HSection section;
    EvacSet20HAckCallback(frmEVACSet20.EvacSet20Screen.EvacSet20HSection section) {
        this.section = section;
    }

    @Override
    public void onAction() {
    }
}

/*
 * Dialog callback that keeps an EvacSet20 A section. Its onAction body is empty, so acknowledging
 * runs nothing here.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

class EvacSet20AckCallback implements CustomAlertDialog.DialogCallback {
    final frmEVACSet20.EvacSet20Screen.EvacSet20ASection section;
    EvacSet20AckCallback(frmEVACSet20.EvacSet20Screen.EvacSet20ASection section) {
        this.section = section;
    }

    @Override
    public void onAction() {
    }
}

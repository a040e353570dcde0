/*
 * Dialog callback that keeps an EvacSet20 G section. Its onAction body is empty, so acknowledging
 * runs nothing here.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

class EvacSet20GAckCallback implements CustomAlertDialog.DialogCallback {
    final frmEVACSet20.EvacSet20Screen.EvacSet20GSection section;
    EvacSet20GAckCallback(frmEVACSet20.EvacSet20Screen.EvacSet20GSection section) {
        this.section = section;
    }

    @Override
    public void onAction() {
    }
}

/*
 * Dialog callback that keeps an EvChargeSet10 H section. Its onAction body is empty, so
 * acknowledging the dialog runs no code here.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

class EvChargeSet10AckCallback implements CustomAlertDialog.DialogCallback {
    final frmEVChargeSet10.EvChargeSet10Screen.EvChargeSet10HSection section;
    EvChargeSet10AckCallback(frmEVChargeSet10.EvChargeSet10Screen.EvChargeSet10HSection section) {
        this.section = section;
    }

    @Override
    public void onAction() {
    }
}

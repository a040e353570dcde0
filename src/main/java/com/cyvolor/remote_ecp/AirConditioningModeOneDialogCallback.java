/*
 * Dismiss listener for the mode-one not-editable dialog; it keeps the click listener that created
 * it but does nothing when the dialog closes.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

class AirConditioningModeOneDialogCallback implements MessageDialog.DismissListener {

    final AirConditioningModeOneClickListener owner;

    AirConditioningModeOneDialogCallback(AirConditioningModeOneClickListener owner) {

        this.owner = owner;
    }

    // Nothing to do when the dialog closes.
    @Override
    public void onDismiss() {
    }

}

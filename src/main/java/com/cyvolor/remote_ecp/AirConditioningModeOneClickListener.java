/*
 * Handles a tap on the first climate-mode control of a climate settings panel. When the panel's
 * setting screen is editable, it sets mode 1 and refreshes the panel. Otherwise it shows a
 * not-editable message dialog.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.LayoutIds;
import res.StringIds;

class AirConditioningModeOneClickListener implements View.OnClickListener {

    final FrmSetting_AirConditioning.ClimatePanel panel;
    final FrmSetting_AirConditioning settingScreen;
    AirConditioningModeOneClickListener(FrmSetting_AirConditioning.ClimatePanel panel, FrmSetting_AirConditioning settingScreen) {

        this.panel = panel;
        this.settingScreen = settingScreen;

    }

    @Override
    public void onClick(View var) {

        // The mode changes only while the screen is editable; otherwise the mode is left as it was
        // and the user is told why.
        if (this.panel.settingScreen.editable) {

            this.panel.settingScreen.setClimateMode(1);
            // hasChanges() runs after setClimateMode(1), so the send button state includes this change.
            this.panel.refreshState(this.panel.hasChanges());

        } else {

            MessageDialog dlg = new MessageDialog(this.panel.activityRef, LayoutIds.msg_area_both_low);
            // A touch outside the dialog does not close it; it must be closed through its own
            // controls.
            dlg.setCanceledOnTouchOutside(false);
            dlg.setMessage(StringIds.msg_not_editable, 0, true);
            dlg.setDismissListener(new AirConditioningModeOneDialogCallback(this));

            dlg.show();
        }

    }

}

/*
 * Handles a tap on the second climate-mode control. If the panel's setting screen is editable, it
 * sets mode 2 and refreshes the panel from its change state. Otherwise it shows a not-editable
 * message dialog.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.LayoutIds;
import res.StringIds;

class AirConditioningModeTwoClickListener implements View.OnClickListener {

    final FrmSetting_AirConditioning.ClimatePanel panel;
    final FrmSetting_AirConditioning settingScreen;

    AirConditioningModeTwoClickListener(FrmSetting_AirConditioning.ClimatePanel panel, FrmSetting_AirConditioning settingScreen) {

        this.panel = panel;
        this.settingScreen = settingScreen;

    }

    @Override
    public void onClick(View var) {

        // Only an editable screen accepts the change; otherwise the mode stays as it was.
        if (this.panel.settingScreen.editable) {

            this.panel.settingScreen.setClimateMode(2);
            // hasChanges() is read after setClimateMode, so it sees the mode just set.
            this.panel.refreshState(this.panel.hasChanges());

        } else {

            MessageDialog dlg = new MessageDialog(this.panel.activityRef, LayoutIds.msg_area_both_low);
            // A touch outside the dialog does not close it.
            dlg.setCanceledOnTouchOutside(false);
            dlg.setMessage(StringIds.msg_not_editable, 0, true);
            // The dismiss callback is given this listener.
            dlg.setDismissListener(new DialogDismissCallback(this));

            dlg.show();
        }

    }

}

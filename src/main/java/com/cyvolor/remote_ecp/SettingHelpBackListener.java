/*
 * Handles the settings help back button: each click calls onBackPressed on the stored activity,
 * then gives the help view's activity the restore enter and slide_right_out exit animations.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.view.View;

class SettingHelpBackListener implements View.OnClickListener {
    final NewSettingHelpActivity.SettingHelpView settingHelpView;
    final NewSettingHelpActivity activity;

    SettingHelpBackListener(NewSettingHelpActivity.SettingHelpView helpView, NewSettingHelpActivity helpActivity) {
        this.settingHelpView = helpView;
        this.activity = helpActivity;
    }

    @Override
    public void onClick(View clickedView) {
        // parseInt gives 0, so the else branch runs: step becomes 9, non-zero, so target is set
        // and enterAnim is R.anim.restore.
        int flag = Integer.parseInt("0");
        Activity target = null;
        int step;
        SettingHelpBackListener listener;
        if (flag != 0) {
            step = 7;
            listener = null;
        } else {
            this.activity.onBackPressed();
            step = 9;
            listener = this;
        }
        int enterAnim;
        if (step != 0) {
            target = listener.settingHelpView.activity;
            enterAnim = R.anim.restore;
        } else {
            enterAnim = 1;
        }

        target.overridePendingTransition(enterAnim, R.anim.slide_right_out);
    }
}

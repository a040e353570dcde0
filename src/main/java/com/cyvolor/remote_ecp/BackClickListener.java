package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.view.View;

/**
 * Handles the title-bar back button: it goes back first, then sets the exit animation.
 */
class BackClickListener implements View.OnClickListener {
    final BxCarSetting.CarSettingPage page;
    final BxCarSetting setting;

    BackClickListener(BxCarSetting.CarSettingPage page, BxCarSetting setting) {
        this.page = page;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Activity activity = null;
        // i starts nonzero and the parseInt check fails, so the activity always gets the restore
        // and slide-out pair.
        int i = 15;
        BackClickListener backClickListener = this;
        if (Integer.parseInt("0") != 0) {
            i = 13;
            backClickListener = null;
        } else {
            this.setting.onBackPressed();
        }
        int i2;
        if (i != 0) {
            activity = backClickListener.page.activity;
            i2 = R.anim.restore;
        } else {
            i2 = 1;
        }
        activity.overridePendingTransition(i2, R.anim.slide_right_out);
    }
}

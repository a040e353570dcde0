package com.cyvolor.remote_ecp;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final BxCarSetting_16MY.CarSettingScreen screen;
    final BxCarSetting_16MY owner;

    BackButtonListener(BxCarSetting_16MY.CarSettingScreen screen, BxCarSetting_16MY owner) {
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
        // Must run after the back press so these animations replace that exit's default
        // transition.
        screen.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
    }
}

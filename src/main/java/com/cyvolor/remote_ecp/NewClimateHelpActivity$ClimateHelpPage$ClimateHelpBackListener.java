package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.view.View;

class NewClimateHelpActivity$ClimateHelpPage$ClimateHelpBackListener implements View.OnClickListener {
    final NewClimateHelpActivity.ClimateHelpPage page;
    final NewClimateHelpActivity helpActivity;

    NewClimateHelpActivity$ClimateHelpPage$ClimateHelpBackListener(NewClimateHelpActivity.ClimateHelpPage page,
            NewClimateHelpActivity helpActivity) {
        this.page = page;
        this.helpActivity = helpActivity;
    }

    @Override
    public void onClick(View view) {
        int step;
        int enterAnim;
        Activity activity = null;
        NewClimateHelpActivity$ClimateHelpPage$ClimateHelpBackListener self;
        if (Integer.parseInt("0") != 0) {
            step = 5;
            self = null;
        } else {
            this.helpActivity.onBackPressed();
            step = 15;
            self = this;
        }
        if (step != 0) {
            activity = self.page.activity;
            enterAnim = R.anim.restore;
        } else {
            enterAnim = 1;
        }
        activity.overridePendingTransition(enterAnim, R.anim.slide_right_out);
    }
}

package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.view.View;

class NewChargeHelpActivity$ChargeHelpPage$ChargeHelpBackListener implements View.OnClickListener {
    final NewChargeHelpActivity.ChargeHelpPage page;
    final NewChargeHelpActivity helpActivity;

    NewChargeHelpActivity$ChargeHelpPage$ChargeHelpBackListener(NewChargeHelpActivity.ChargeHelpPage page,
            NewChargeHelpActivity helpActivity) {
        this.page = page;
        this.helpActivity = helpActivity;
    }

    @Override
    public void onClick(View view) {
        int step;
        int enterAnim;
        Activity activity = null;
        NewChargeHelpActivity$ChargeHelpPage$ChargeHelpBackListener self;
        if (Integer.parseInt("0") != 0) {
            step = 10;
            self = null;
        } else {
            this.helpActivity.onBackPressed();
            step = 3;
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

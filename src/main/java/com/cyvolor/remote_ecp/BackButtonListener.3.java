package com.cyvolor.remote_ecp;

import adapter.SafeClickException;

import android.content.Intent;
import android.view.View;

/**
 * Back from step three: opens step two with a right-slide transition and closes this screen, so
 * steps do not pile up.
 */
class BackButtonListener implements View.OnClickListener {
    final PowerSupplyStepThreeActivity.StepThreeLayout layout;
    final PowerSupplyStepThreeActivity activity;

    BackButtonListener(PowerSupplyStepThreeActivity.StepThreeLayout stepThreeLayout, PowerSupplyStepThreeActivity stepThreeActivity) {
        this.layout = stepThreeLayout;
        this.activity = stepThreeActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            // layout.activity and activity are the same step-three instance, because the layout is
            // built with that activity.
            intent.setClass(layout.activity, PowerSupplyStepTwoActivity.class);
            activity.startActivity(intent);
            layout.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
            layout.activity.finish();
        } catch (SafeClickException exception) {
        }
    }
}

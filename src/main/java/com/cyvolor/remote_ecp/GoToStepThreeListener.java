/*
 * Handles the step-two screen's next button. It starts the step-three activity from the host
 * activity, sets a slide-left-in and disappear animation on the layout's activity, and then
 * finishes that activity so step two does not stay beneath step three.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GoToStepThreeListener implements View.OnClickListener {

    /**
     * The screen whose activity gets the animation and is finished once step three has been
     * started.
     */
    final PowerSupplyStepTwoActivity.StepTwoLayout layout;
    final PowerSupplyStepTwoActivity hostActivity;

    GoToStepThreeListener(PowerSupplyStepTwoActivity.StepTwoLayout stepTwoLayout, PowerSupplyStepTwoActivity activity) {
        layout = stepTwoLayout;
        hostActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if(0!=Integer.parseInt("0"))
        {
            intent=null;
        }
        else
        {
            intent = new Intent(hostActivity, PowerSupplyStepThreeActivity.class);
        }
        if(0!=Integer.parseInt("0"))
        {
        }
        else
        {
            hostActivity.startActivity(intent);
        }
        Activity activity = null;
        if(0!=Integer.parseInt("0"))
        {
            activity=null;
        }
        else
        {
            activity = layout.activity;
        }
        if(0==Integer.parseInt("0"))
        {
            // This call follows startActivity in the same click so that Android uses these
            // animations for this transition instead of the default ones.
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
        }
        layout.activity.finish();
    }

}

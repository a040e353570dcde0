/*
 * Click handler for the step-one screen. It starts StepTwoActivity from the handler's owning
 * activity, plays a slide-in transition and finishes that owner.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.view.View;

class StepTwoClickListener
    implements android.view.View.OnClickListener
{

    final com.cyvolor.remote_ecp.StepOneActivity.StepOneHandler handler;
    final StepOneActivity activity;

    StepTwoClickListener(com.cyvolor.remote_ecp.StepOneActivity.StepOneHandler steponehandler, StepOneActivity steponeactivity)
    {
        handler = steponehandler;
        activity = steponeactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent nextStep = new Intent(handler.owner, StepTwoActivity.class);
        handler.owner.startActivity(nextStep);
        // Set right after startActivity so the transition applies to this switch.
        handler.owner.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
        handler.owner.finish();
    }
}

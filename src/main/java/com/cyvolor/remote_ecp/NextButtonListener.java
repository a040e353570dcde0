/*
 * Click handler for the next button on the step-three screen. It starts Login_SSID, sets the
 * slide-left-in and disappear animations, and then finishes the step-three activity.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final StepThreeActivity.StepThreeView screen;
    final StepThreeActivity owner;

    NextButtonListener(StepThreeActivity.StepThreeView screen, StepThreeActivity owner) {
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner, Login_SSID.class);
        Activity activity = null;
        if (Integer.parseInt("0") == 0) {
            this.owner.startActivity(intent);
            activity = this.owner;
        }
        activity.overridePendingTransition(
                Integer.parseInt("0") != 0 ? 1 : R.anim.slide_left_in,
                R.anim.disappear);
        // finish comes after startActivity and overridePendingTransition, so the animation applies
        // to this switch. Step three is then closed and is not on the back stack when returning
        // from Login_SSID.
        this.owner.finish();
    }
}

/*
 * Handles the status help back button: each click calls onBackPressed on the stored activity, then
 * gives the help view's activity the restore enter and slide_right_out exit animations.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.view.View;

class StatusHelpBackListener implements View.OnClickListener {
    final NewStatusHelpActivity.StatusHelpView statusHelpView;
    final NewStatusHelpActivity activity;

    StatusHelpBackListener(NewStatusHelpActivity.StatusHelpView helpView, NewStatusHelpActivity helpActivity) {
        this.statusHelpView = helpView;
        this.activity = helpActivity;
    }

    @Override
    public void onClick(View clickedView) {
        // parseInt gives 0, so the else branch runs: step becomes 3, non-zero, so target is set
        // and enterAnim is R.anim.restore.
        int flag = Integer.parseInt("0");
        Activity target = null;
        int step;
        StatusHelpBackListener listener;
        if (flag != 0) {
            step = 13;
            listener = null;
        } else {
            this.activity.onBackPressed();
            step = 3;
            listener = this;
        }
        int enterAnim;
        if (step != 0) {
            target = listener.statusHelpView.activity;
            enterAnim = R.anim.restore;
        } else {
            enterAnim = 1;
        }

        target.overridePendingTransition(enterAnim, R.anim.slide_right_out);
    }
}

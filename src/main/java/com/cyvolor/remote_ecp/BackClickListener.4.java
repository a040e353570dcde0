package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.view.View;

 /**
  * Closes the picker without calling setResult, so this path returns no mask. It then replaces the
  * closing animations.
  */
 class BackClickListener implements View.OnClickListener {
    final com.cyvolor.remote_ecp.DaySelectView daySelectView;

    BackClickListener(com.cyvolor.remote_ecp.DaySelectView daySelectView) {
        this.daySelectView = daySelectView;
    }

    @Override
    public void onClick(View view) {
        com.cyvolor.remote_ecp.DaySelectView screen = this.daySelectView;
        Activity hostActivity;
        if (Integer.parseInt("0") == 0) {
            screen.outer().onBackPressed();
            hostActivity = this.daySelectView.activity;
        } else
            hostActivity = null;


        int enterAnim;
        if (!(Integer.parseInt("0") == 0) || true)
            enterAnim = R.anim.restore;
        else
            enterAnim = 1;

        // Called right after onBackPressed so the restore and slide_top_out animations apply to
        // this closing transition.
        hostActivity.overridePendingTransition(enterAnim, R.anim.slide_top_out);
    }
}

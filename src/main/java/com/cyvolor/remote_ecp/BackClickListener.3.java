package com.cyvolor.remote_ecp;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BxShowAlarmHistory.AlarmHistoryPage page;
    final BxShowAlarmHistory history;
    BackClickListener(BxShowAlarmHistory.AlarmHistoryPage page,BxShowAlarmHistory history) {
        this.page = page;
        this.history = history;
    }
    @Override
    public void onClick(View arg0) {
        page.getOuter().onBackPressed();
        // Set right after the back press so this animation replaces the default exit transition.
        page.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
    }
}

/*
 * Handles taps on the communication help page's back control: it goes back through the host
 * activity, then sets the exit animation on the page's activity.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

class CommunicationHelpBackListener implements View.OnClickListener {
    final NewCommunicationHelpActivity.CommunicationHelpPage page;
    final NewCommunicationHelpActivity hostActivity;

    CommunicationHelpBackListener(NewCommunicationHelpActivity.CommunicationHelpPage communicationHelpPage, NewCommunicationHelpActivity newCommunicationHelpActivity) {
        this.page = communicationHelpPage;
        this.hostActivity = newCommunicationHelpActivity;
    }

    @Override
    public void onClick(View view) {
        this.hostActivity.onBackPressed();
    // This runs right after onBackPressed so the restore and slide-right-out pair applies to that
    // transition. Parsing "0" gives 0, so restore is always the enter animation.
    this.page.activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 : R.anim.restore, R.anim.slide_right_out);
    }
}

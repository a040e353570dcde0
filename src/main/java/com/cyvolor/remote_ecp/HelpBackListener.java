/*
 * Handles taps on the help menu's close control: it goes back through the host activity, then
 * applies the restore and slide-top-out animations to the page's activity.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

class HelpBackListener implements View.OnClickListener {
    final NewHelpAvtivity.HelpPage page;
    final NewHelpAvtivity hostActivity;

    HelpBackListener(NewHelpAvtivity.HelpPage helpPage, NewHelpAvtivity newHelpAvtivity) {
        this.page = helpPage;
        this.hostActivity = newHelpAvtivity;
    }

    @Override
    public void onClick(View view) {
        this.hostActivity.onBackPressed();
    this.page.activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 : R.anim.restore, R.anim.slide_top_out);
    }
}

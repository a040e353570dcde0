/*
 * Handles taps on the full-charge page's close control: it goes back through the host activity,
 * then sets the exit animation on the page's activity.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

class FullChargeBackListener implements View.OnClickListener {
    final NewFullChargeActivity.FullChargePage page;
    final NewFullChargeActivity hostActivity;

    FullChargeBackListener(NewFullChargeActivity.FullChargePage fullChargePage, NewFullChargeActivity newFullChargeActivity) {
        this.page = fullChargePage;
        this.hostActivity = newFullChargeActivity;
    }

    @Override
    public void onClick(View view) {
        this.hostActivity.onBackPressed();
    // This runs after onBackPressed so the pair applies to that exit. Restore is always picked,
    // because parsing "0" gives 0.
    this.page.activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 : R.anim.restore, R.anim.slide_top_out);
    }
}

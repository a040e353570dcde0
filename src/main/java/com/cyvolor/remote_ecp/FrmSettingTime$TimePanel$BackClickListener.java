package com.cyvolor.remote_ecp;

import android.view.View;

import res.AnimIds;

class FrmSettingTime$TimePanel$BackClickListener implements View.OnClickListener
{
    final FrmSettingTime.TimePanel this$0;

    FrmSettingTime$TimePanel$BackClickListener(final FrmSettingTime.TimePanel this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        this.this$0.this$0.onBackPressed();
        // This must come right after onBackPressed so that Android applies these animations to the
        // closing transition.
        this.this$0.activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
    }
}

package com.cyvolor.remote_ecp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrmSettingTime$TimePanel$AnimEndHideListener extends AnimatorListenerAdapter
{
    final FrmSettingTime.TimePanel this$0;

    FrmSettingTime$TimePanel$AnimEndHideListener(final FrmSettingTime.TimePanel this$0) {
        this.this$0 = this$0;
    }

    /**
     * When an animation ends, both the hour and minute pairs are shown again, whichever panel it
     * animated.
     */
    @Override
    public void onAnimationEnd(final Animator animator) {
        this.this$0.setHourPairHidden(false);
        this.this$0.setMinutePairHidden(false);
    }
}

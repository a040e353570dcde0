package com.cyvolor.remote_ecp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FrmSettingTime$TimePanel$AnimEndViewHideListener extends AnimatorListenerAdapter
{
    final FrmSettingTime.TimePanel this$0;
    final View val$target;

    FrmSettingTime$TimePanel$AnimEndViewHideListener(final FrmSettingTime.TimePanel this$0, final View val$target) {
        this.this$0 = this$0;
        this.val$target = val$target;
    }

    /**
     * The target is set to GONE only once its animation has ended. Then only the pair opposite the
     * target is restored.
     */
    @Override
    public void onAnimationEnd(final Animator animator) {
        this.val$target.setVisibility(8);
        // Targets other than the two panels get only the GONE step.
        if (this.val$target == this.this$0.hourPanel) {
            this.this$0.hideSecondPair();
            this.this$0.setMinutePairHidden(false);
        }
        else if (this.val$target == this.this$0.minutePanel) {
            this.this$0.hideThirdPair();
            this.this$0.setHourPairHidden(false);
        }
    }
}

/*
 * A countdown timer that mirrors the remaining time into the owning activity's minute,
 * tens-of-seconds and ones-of-seconds views, and logs each step. Each tick truncates the remaining
 * milliseconds to whole seconds and formats them through the activity's methods. The finish
 * callback sets all three views to zero.
 */
package com.cyvolor.remote_ecp;

import android.os.CountDownTimer;

import androidx.appcompat.widget.u0_2;

import util.DebugLog;

class PowerSupplyStepFourTimer extends CountDownTimer {
    final PowerSupplyStepFourActivity owner;

    PowerSupplyStepFourTimer(PowerSupplyStepFourActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = activity;
    }

    @Override
    public void onFinish() {
        DebugLog.d(u0_2.b("", -53));
        // The last tick may not report zero, so finishing explicitly shows 0:00.
        owner.minutesView.setText(owner.formatMinutes(0));
        owner.tensSecondsView.setText(owner.formatTensSeconds(0));
        owner.onesSecondsView.setText(owner.formatOnesSeconds(0));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        StringBuilder sb = new StringBuilder();
        sb.append(u0_2.b("", 1595));
        // Integer division truncates, so 2999 ms shows as 2 seconds.
        sb.append((int) (millisUntilFinished / 1000));
        DebugLog.d(sb.toString());
        owner.minutesView.setText(owner.formatMinutes((int) (millisUntilFinished / 1000)));
        owner.tensSecondsView.setText(owner.formatTensSeconds((int) (millisUntilFinished / 1000)));
        owner.onesSecondsView.setText(owner.formatOnesSeconds((int) (millisUntilFinished / 1000)));

    }
}

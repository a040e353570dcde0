/*
 * setLeftSecond starts a one-second tick on the main thread; each tick adds the remaining distance
 * to 100 divided by the seconds left. stopProgress, complete and hide cancel the tick, and all the
 * aliases forward to these methods.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0..100) for a wait with a time limit: it counts down the seconds left
 * and each second moves the bar evenly on, so that it reaches 100 when no second is left.
 * Its methods may be called from any thread.
 */
public class myProgressBar extends ProgressBar {
    /**
     * Bound to the main looper, so ticks and the posted hide run on the UI thread whichever thread
     * calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int leftSecond;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The chain ends here once no second is left; it does not post again.
            if (leftSecond <= 0) return;
            int percent = getProgress();
            // From 0 with 3 seconds: 0+100/3=33, then 33+67/2=66, then 66+34/1=100. The last step
            // divides by 1, so the bar always ends at 100.
            setProgress(percent + (100 - percent) / leftSecond);
            leftSecond--;
            handler.postDelayed(this, 1000);
        }
    };

    public myProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    /** Starts from 0 with the given number of seconds to run. */
    public void start(int seconds) {
        setProgress(0);
        setLeftSecond(seconds);
    }

    public void startProgress(int seconds) {
        start(seconds);
    }

    /** From now on the bar fills up in the given number of seconds. */
    public void setLeftSecond(int seconds) {
        // The pending tick is removed first, so two tick chains never run at once.
        handler.removeCallbacks(tick);
        leftSecond = seconds;
        // The first step comes a second after the call, not at once.
        handler.postDelayed(tick, 1000);
    }

    public int getPastPercent() {
        return getProgress();
    }

    public void setPastPercent(int percent) {
        setProgress(percent);
    }

    public void stopProgress() {
        handler.removeCallbacks(tick);
        // Zeroing the count also makes a tick that still runs return without posting again.
        leftSecond = 0;
    }

    public void stopAnimation() {
        stopProgress();
    }

    public void complete() {
        stopProgress();
        setProgress(100);
    }

    public void hide() {
        stopProgress();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }
}

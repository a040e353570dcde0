/*
 * Shows a countdown of the remaining seconds, read from the shared received data buffer, split
 * across three text views. On creation the activity installs a TimerScreen panel. The panel binds
 * the views, reads a two-byte remaining-seconds value and starts a PowerSupplyStepFourTimer. That
 * timer calls back into the format methods on every tick. The close button cancels the timer and
 * finishes the activity with the backward animation.
 */
package com.cyvolor.remote_ecp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.u0_2;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;

import java.util.Locale;

import res.AnimIds;
import res.ButtonDimens;
import res.LayoutIds;
import res.ViewIds;
import util.ByteArrayOps;
import strings.StringPool;

public class PowerSupplyStepFourActivity extends BaseActivity {

    MmcFontTextView minutesView, tensSecondsView, onesSecondsView;

    private CountDownTimer countDownTimer;

    /**
     * Whole minutes by integer division, so 125 seconds gives 2.
     */
    final String formatMinutes(int totalSeconds) {
        return String.format(Locale.US, StringPool.decode(3, ""), totalSeconds / 60);
    }

    /**
     * Tens digit of the seconds within the minute: for 95 seconds, 95 % 60 = 35, and 35 / 10 = 3.
     */
    final String formatTensSeconds(int totalSeconds) {
        return String.format(Locale.US, u0_2.b("", 621), totalSeconds % 60 / 10);
    }

    /**
     * Ones digit of the seconds within the minute: for 95 seconds, 35 % 10 = 5.
     */
    final String formatOnesSeconds(int totalSeconds) {
        return String.format(Locale.US, u0_2.b("", 118), totalSeconds % 60 % 10);
    }

    /**
     * Masking stops sign extension, so byte -1 becomes 255 rather than -1. Bytes 0x01 and 0x2C
     * combine as (1 << 8) | 44 = 300 seconds, shown as 5:00.
     */
    private int toUnsignedByte(byte value) {
        return value & 0xFF;
    }

    /**
     * Negative values are ignored. Any running timer is cancelled first, so only one timer writes
     * to the views. The largest two-byte value, 65535, times 1000 still fits in an int. Ticks come
     * every 500 ms.
     */
    public void startCountdown(int seconds) {
        if (seconds >= 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new PowerSupplyStepFourTimer(this, seconds * 1000, 500);
            countDownTimer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes the activity; no transition animation is set here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareScreen();
        setPanel(new TimerScreen(this));
    }

    /**
     * カウントダウン画面
     */
    class TimerScreen extends BasePanel {
        /* ボタン */
        private MyButton closeButton;

        /**
         * コンストラクタ
         *
         * @param activity
         *            画面Activity
         */
        public TimerScreen(BaseActivity activity) {
            super(activity, LayoutIds.layout_power_supply_step_4);

            /* 閉じるボタン */
            closeButton = rootView.findViewById(ViewIds.closeButton);
            // These outer fields must be bound before startCountdown, because the timer writes to
            // them on every tick.
            minutesView = rootView.findViewById(ViewIds.stepFourMinutesTextView);
            tensSecondsView = rootView.findViewById(ViewIds.stepFourTensSecondsTextView);
            onesSecondsView = rootView.findViewById(ViewIds.stepFourOnesSecondsTextView);

            closeButton.setDimensions(ButtonDimens.standardButton, ButtonDimens.standardButton);
            /* 受信データの2バイト(上位・下位)を残り秒数として読む */
            startCountdown(toUnsignedByte(ByteArrayOps.receivedData[ByteArrayOps.remainingSecondsIndex]) << 8 | toUnsignedByte(ByteArrayOps.receivedData[ByteArrayOps.remainingSecondsIndex + 1]));

            /* 閉じるボタンのイベント定義 */
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The timer is always set by now, because the constructor builds a
                    // non-negative value from two unsigned bytes and so always starts one.
                    outerActivity().countDownTimer.cancel();
                    hostActivity.finish();
                    // Called after finish so the closing transition uses the backward animation.
                    hostActivity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                }
            });
        }

        /**
         * Lets the anonymous listener reach the outer activity's timer field.
         */
        final PowerSupplyStepFourActivity outerActivity() {
            return PowerSupplyStepFourActivity.this;
        }
    }
}

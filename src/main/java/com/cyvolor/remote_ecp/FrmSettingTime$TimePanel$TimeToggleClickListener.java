package com.cyvolor.remote_ecp;

import android.content.res.Resources;
import android.view.View;

import res.ColorRes;

import util.TimeFormatter;

class FrmSettingTime$TimePanel$TimeToggleClickListener implements View.OnClickListener
{
    final FrmSettingTime.TimePanel this$0;
    final FrmSettingTime val$b;

    FrmSettingTime$TimePanel$TimeToggleClickListener(final FrmSettingTime.TimePanel this$0, final FrmSettingTime val$b) {
        this.this$0 = this$0;
        this.val$b = val$b;
    }

    @Override
    public void onClick(final View view) {
        // Any panel still showing (not GONE) gets expandView and its arrow rotated up before the
        // toggle takes effect. The other pair stays hidden meanwhile.
        if (this.this$0.hourPanel.getVisibility() != 8) {
            this.this$0.setMinutePairHidden(true);
            this$0.expandView(this.this$0.hourPanel);
            this.this$0.rotateUp(this.this$0.hourArrow);
        }
        if (this.this$0.minutePanel.getVisibility() != 8) {
            this.this$0.setHourPairHidden(true);
            this$0.expandView(this.this$0.minutePanel);
            this.this$0.rotateUp(this.this$0.minuteArrow);
        }
        final Resources resources = this.this$0.this$0.getResources();
        final int color = resources.getColor(ColorRes.toggleOn);
        final int color2 = resources.getColor(ColorRes.toggleOff);
        // The summary colour follows the switch state as read here.
        if (this.this$0.toggleSwitch.isOn()) {
            this.this$0.summaryText.setColors(color);
        }
        else {
            this.this$0.summaryText.setColors(color2);
        }
        final boolean switchOn = this.this$0.toggleSwitch.isOn();
        // the current mode is passed in and the updated mode read back from the same array
        final byte[] array = new byte[1];
        array[0] = this.this$0.this$0.mode;
        // applyFlag works on the slot at selectedIndex, with the switch state as the flag value.
        TimeFormatter.applyFlag(this.this$0.this$0.selectedIndex, switchOn, array);
        this.this$0.this$0.mode = array[0];
        // The mode is written back first so that updateConfirmState sees the new value.
        this.this$0.updateConfirmState();
    }
}

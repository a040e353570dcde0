package com.cyvolor.remote_ecp;

import android.view.View;

class FrmSettingTime$TimePanel$TimeToggleAltClickListener implements View.OnClickListener
{
    final FrmSettingTime.TimePanel this$0;
    final FrmSettingTime val$b;

    FrmSettingTime$TimePanel$TimeToggleAltClickListener(final FrmSettingTime.TimePanel this$0, final FrmSettingTime val$b) {
        this.this$0 = this$0;
        this.val$b = val$b;
    }

    @Override
    public void onClick(final View view) {
        // This is the same panel handling as the plain toggle, but it then shows the overlay and
        // leaves the mode untouched.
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
        this.this$0.showOverlay();
    }
}

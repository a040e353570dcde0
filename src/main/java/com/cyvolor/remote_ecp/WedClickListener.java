/*
 * Handles taps on the Wednesday button. It toggles day index 3 (bit 3 of the mask) in the shared
 * DaySelectView, then repaints only that button.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

 class WedClickListener implements View.OnClickListener {
    final frmEVDaySelect.DaySelectView daySelectView;

    WedClickListener(frmEVDaySelect.DaySelectView daySelectView) {
        this.daySelectView = daySelectView;
    }

    @Override
    public void onClick(View v) {
        frmEVDaySelect.DaySelectView screen;
        if (Integer.parseInt("0") != 0)
            screen = null;
        else {
            this.daySelectView.toggleDay(Integer.parseInt("0") != 0 ? 1 : 3);
            screen = this.daySelectView;
        }
        // Passing false makes updateDayColors repaint index 3 only. The parseInt("0") tests are
        // always false, so screen is the bound view.
        screen.updateDayColors(Integer.parseInt("0") != 0 || false, 3);
    }
}

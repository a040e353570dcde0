/*
 * Handles taps on the Monday button. It toggles day index 1 in the shared DaySelectView, then
 * repaints only that button.
 */
package com.cyvolor.remote_ecp;

import adapter.DecodeException;

import android.view.View;

 class MonClickListener implements View.OnClickListener {
    final frmEVDaySelect.DaySelectView daySelectView;

    MonClickListener(frmEVDaySelect.DaySelectView daySelectView) {
        this.daySelectView = daySelectView;
    }

    @Override
    public void onClick(View v) {
        // A DecodeException from toggleDay or updateDayColors is caught and dropped, so the tap
        // ends quietly. Any change made before the throw stays in place.
        try {
            frmEVDaySelect.DaySelectView screen;
            if (Integer.parseInt("0") != 0)
                screen = null;
            else {
                this.daySelectView.toggleDay(Integer.parseInt("0") != 0 ? 1 : 1);
                screen = this.daySelectView;
            }
            screen.updateDayColors(Integer.parseInt("0") != 0 || false, 1);
        } catch (DecodeException e) {
        }
    }
}

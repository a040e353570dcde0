/*
 * Back-button click handler for the EvChargeSet12 screen. It runs the screen activity's back
 * handling, then sets the restore enter animation and the slide-top-out exit animation.
 */
package com.cyvolor.remote_ecp;

import adapter.StorageException;

import android.view.View;

class EvChargeSet12BackClickListener implements View.OnClickListener {
    final frmEVChargeSet12.EvChargeSet12Screen screen;

    EvChargeSet12BackClickListener(frmEVChargeSet12.EvChargeSet12Screen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        try {
            frmEVChargeSet12.EvChargeSet12Screen evChargeSet12Screen = null;
            // Parsing "0" gives 0, so this guard always holds and the local is set before the
            // transition call. Any StorageException from this sequence is caught and dropped.
            if (Integer.parseInt("0") == 0) {
                this.screen.activity.onBackPressed();
                evChargeSet12Screen = this.screen;
            }
            evChargeSet12Screen.activity.overridePendingTransition(
                    Integer.parseInt("0") != 0 ? 1 : R.anim.restore,
                    R.anim.slide_top_out);
        } catch (StorageException unused) {
        }
    }
}

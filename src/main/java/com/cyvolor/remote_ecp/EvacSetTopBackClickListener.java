/*
 * Back-button click handler for the manual timer screen of frmEVACSetTop_16MY. It calls the
 * owner's back handling, then sets the restore enter animation and the slide-right-out exit
 * animation.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

class EvacSetTopBackClickListener implements View.OnClickListener {
    final frmEVACSetTop_16MY.ManualTimerScreen screen;
    final frmEVACSetTop_16MY owner;

    EvacSetTopBackClickListener(frmEVACSetTop_16MY.ManualTimerScreen manualTimerScreen, frmEVACSetTop_16MY owner) {
        this.screen = manualTimerScreen;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        frmEVACSetTop_16MY.ManualTimerScreen manualTimerScreen = null;
        if (Integer.parseInt("0") == 0) {
            this.owner.onBackPressed();
            manualTimerScreen = this.screen;
        }
        // The guard above always holds because parsing "0" gives 0, so the chosen animations are
        // R.anim.restore and R.anim.slide_right_out.
        manualTimerScreen.activity.overridePendingTransition(
                Integer.parseInt("0") != 0 ? 1 : R.anim.restore,
                R.anim.slide_right_out);
    }
}

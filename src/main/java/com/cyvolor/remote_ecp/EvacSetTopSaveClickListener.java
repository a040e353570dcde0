package com.cyvolor.remote_ecp;

import android.view.View;

class EvacSetTopSaveClickListener implements View.OnClickListener {
    final frmEVACSetTop_16MY.ManualTimerScreen screen;
    final frmEVACSetTop_16MY owner;

    EvacSetTopSaveClickListener(frmEVACSetTop_16MY.ManualTimerScreen manualTimerScreen, frmEVACSetTop_16MY owner) {
        this.screen = manualTimerScreen;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        frmEVACSetTop_16MY owner = null;
        boolean editable = false;
        // Always taken: owner is non-null and editable is true when it marks the refresh pending.
        if (Integer.parseInt("0") == 0) {
            owner = this.owner;
            // restore the saved selections before leaving
            owner.delayIndex = owner.savedFanLevel;
            // The mode index takes the saved heat level.
            owner.modeIndex = owner.savedHeatLevel;
            editable = true;
        }
        owner.retryPending = editable;
        // Runs after the restore: asks the car for its data; the screen refreshes when it arrives.
        this.owner.logSystemInfo();
    }
}

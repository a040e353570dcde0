package com.cyvolor.remote_ecp;

import android.view.View;

class EvacSetTopSaveClickListener implements View.OnClickListener {
    final com.cyvolor.remote_ecp.ManualTimerScreen screen;
    final frmEVACSetTop_16MY val$owner;

    EvacSetTopSaveClickListener(com.cyvolor.remote_ecp.ManualTimerScreen manualTimerScreen, frmEVACSetTop_16MY frmevacset_top_16my) {
        this.screen = manualTimerScreen;
        this.val$owner = frmevacset_top_16my;
    }

    @Override
    public void onClick(View view) {
        frmEVACSetTop_16MY owner = null;
        boolean editable = false;
        // Always taken: owner is non-null and editable is true when passed to setEditable.
        if (Integer.parseInt("0") == 0) {
            owner = this.val$owner;
            // restore the saved selections before leaving
            owner.delayIndex = owner.savedDelayIndex;
            // The mode index takes the saved heat level.
            owner.modeIndex = owner.savedHeatLevel;
            editable = true;
        }
        frmEVACSetTop_16MY.setEditable(owner, editable);
        // Runs after the restore and setEditable, so it sees the restored indices.
        this.val$owner.saveSettings();
    }
}

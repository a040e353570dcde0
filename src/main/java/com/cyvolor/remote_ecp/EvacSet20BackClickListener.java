/*
 * Back-button click handler for the EvacSet20 screen. It calls the owner activity's back handling,
 * then sets the restore enter animation and the slide-right-out exit animation.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

class EvacSet20BackClickListener implements View.OnClickListener {
    final frmEVACSet20.EvacSet20Screen screen;
    final frmEVACSet20 owner;

    EvacSet20BackClickListener(frmEVACSet20.EvacSet20Screen evacSet20Screen, frmEVACSet20 owner) {
        this.screen = evacSet20Screen;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        frmEVACSet20.EvacSet20Screen evacSet20Screen = null;
        if (Integer.parseInt("0") == 0) {
            // Back handling goes through the owner passed in, while the animation is set on
            // screen.activity. Both objects come from the constructor.
            this.owner.onBackPressed();
            evacSet20Screen = this.screen;
        }
        evacSet20Screen.activity.overridePendingTransition(
                Integer.parseInt("0") != 0 ? 1 : R.anim.restore,
                R.anim.slide_right_out);
    }
}

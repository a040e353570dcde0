package com.cyvolor.remote_ecp;

import android.view.View;

class BackClickListener  implements View.OnClickListener {
    final BxPswOffOn.PasscodeScreen screen;
    final BxPswOffOn owner;
    BackClickListener(BxPswOffOn.PasscodeScreen screen, BxPswOffOn owner){ this.screen = screen; this.owner = owner; }

    @Override
    public void onClick(View v){
        // overridePendingTransition is called right after the back press so the slide-out
        // animation applies to this exit.
        screen.owner().onBackPressed();
        screen.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
    }
}

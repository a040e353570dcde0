package com.cyvolor.remote_ecp;

import adapter.UiException;

import android.app.Activity;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final BxCarSetSubItem.SubItemView subItemView;
    final BxCarSetSubItem item;

    BackButtonListener(BxCarSetSubItem.SubItemView subItemView, BxCarSetSubItem item) {
        this.subItemView = subItemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            Activity activity = null;
            int enterAnim;
            if (Integer.parseInt("0") != 0) {
                enterAnim = 1;
            } else {
                this.item.onBackPressed();
                activity = this.subItemView.activity;
                enterAnim = R.anim.restore;
            }
            activity.overridePendingTransition(enterAnim, R.anim.slide_right_out);
        } catch (UiException e) { }
    }
}

/*
 * Shows the first WLAN password page inside the activity's panel. prepareLayout runs before
 * setPanel, and the panel's buttons then drive the flow: Back uses the activity's normal back
 * handling with the back animations, and Next opens ChangeWlanPasswordStepTwoActivity with the
 * forward animations.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;

import res.AnimIds;
import res.StringIds;
import res.ViewIds;

/**
 * First of the WLAN password steps: what the change does. Back returns to the settings; Next
 * starts step two and finishes this one.
 */
public class ChangeWlanPasswordStepOneActivity extends BaseActivity {

    class StepOneLayout extends BasePanel {
        public StepOneLayout(BaseActivity baseActivity) {
            super(baseActivity, R.layout.change_wlan_password_step_one);
            MyButton backButton = (MyButton) rootView.findViewById(ViewIds.backButton);
            backButton.setText(StringIds.backLabel);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeWlanPasswordStepOneActivity.this.onBackPressed();
                    // Called right after onBackPressed so the back animation pair replaces the
                    // default transition.
                    activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                }
            });
            MyButton nextButton = (MyButton) rootView.findViewById(ViewIds.nextButton);
            nextButton.setText(StringIds.nextLabel);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step two is started first and this activity is finished after it, so step
                    // one is not left in the back stack; the forward animations are set between
                    // the two calls.
                    startActivity(new Intent(ChangeWlanPasswordStepOneActivity.this, ChangeWlanPasswordStepTwoActivity.class));
                    activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareLayout();
        setPanel(new StepOneLayout(this));
    }
}

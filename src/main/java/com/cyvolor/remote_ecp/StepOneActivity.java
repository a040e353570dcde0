/*
 * Shows the first registration instruction page. Both the Back button and the system back key go
 * through the overridden onBackPressed, which reopens GetStartedActivity and finishes this step.
 * Next is handled by StepTwoClickListener, which is given this screen and the activity.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

/**
 * First registration step, after Get started: an instruction page whose Back returns to Get
 * started and whose Next moves on to the second step.
 */
public class StepOneActivity extends BaseActivity {

    /**
     * Starts GetStartedActivity explicitly rather than returning through the back stack, then
     * finishes this step with the right-slide animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, GetStartedActivity.class));
        overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();
        attachContent(new StepOneHandler(this));
    }

    class StepOneHandler extends BaseScreen {
        final StepOneActivity owner;

        public StepOneHandler(BaseActivity activity) {
            super(activity, R.layout.step_one);
            // Taken from the enclosing instance, not from the constructor argument, so it is typed
            // as StepOneActivity.
            owner = StepOneActivity.this;
            MyButton backButton = (MyButton) view.findViewById(R.id.bt2);
            backButton.setText(owner.getResources().getString(R.string.titleback));
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.onBackPressed();
                }
            });
            MyButton nextButton = (MyButton) view.findViewById(R.id.bt);
            nextButton.setText(owner.getResources().getString(R.string.nextstr));
            nextButton.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);
            nextButton.setOnClickListener(new StepTwoClickListener(this, owner));
        }
    }
}

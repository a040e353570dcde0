/*
 * Shows the second registration instruction page. Its back handling reopens StepOneActivity and
 * finishes this step, and Next starts StepThreeActivity and finishes this step, so each move
 * replaces the current step rather than stacking it. Both moves set their slide animations between
 * the start and the finish.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

/**
 * Second registration step: an instruction page whose Back returns to the first step and whose
 * Next moves on to the third.
 */
public class StepTwoActivity extends BaseActivity {

    /**
     * Overridden so the system back key also reopens step one, with the right-slide animation,
     * before this step finishes.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StepOneActivity.class));
        overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();
        attachContent(new StepTwoView(this));
    }

    class StepTwoView extends BaseScreen {

        public StepTwoView(BaseActivity activity) {
            super(activity, R.layout.step_two);
            MyButton backButton = (MyButton) view.findViewById(R.id.bt2);
            backButton.setText(getResources().getString(R.string.titleback));
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            MyButton nextButton = (MyButton) view.findViewById(R.id.bt);
            nextButton.setText(getResources().getString(R.string.nextstr));
            nextButton.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling finish() after the start leaves step two out of the back stack; the
                    // forward slide is set between the two calls.
                    startActivity(new Intent(StepTwoActivity.this, StepThreeActivity.class));
                    overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                    finish();
                }
            });
        }
    }
}

/*
 * Step-three activity of a setup flow. Back moves to StepTwoActivity and Next, through
 * NextButtonListener, moves to Login_SSID; both paths finish this activity. onCreate hides the
 * base button bar and attaches a StepThreeView. That view inflates R.layout.step_three, gives the
 * title a typeface loaded from the app assets, and wires the two buttons. Back handling is shared:
 * the view's back button calls onBackPressed, so a hardware back press and a button tap take the
 * same path.
 */
package com.cyvolor.remote_ecp;

import adapter.FocusException;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

public class StepThreeActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The guard always holds, so the intent always targets StepTwoActivity. A fresh instance
        // is started rather than returning to an earlier one.
        if (Integer.parseInt("0") == 0) intent.setClass(this, StepTwoActivity.class);
        startActivity(intent);
        overridePendingTransition(
                Integer.parseInt("0") != 0 ? 1 : R.anim.restore,
                R.anim.slide_right_out);
        // finish runs after the transition is set, so step three leaves with the slide-right-out
        // animation and is not kept behind step two.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StepThreeView content = null;
        if (Integer.parseInt("0") == 0) {
            // The button bar is hidden before the content is built, because this screen supplies
            // its own back and next buttons.
            hideButtonBar();
            content = new StepThreeView(this);
        }
        attachContent(content);
    }

    class StepThreeView extends BaseScreen {

        /**
         * All three views come from R.layout.step_three inflated by BaseScreen; a missing id would
         * make the casts or setters fail here.
         */
        private final TextView titleText;
        private final MyButton backButton;
        private final MyButton nextButton;

        public StepThreeView(BaseActivity activity) {
            super(activity, R.layout.step_three);
            AssetManager assets = StepThreeActivity.this.getAssets();
            int seed = u1.a();
            // createFromAsset takes an asset path as its second argument and throws if that font
            // asset is not found.
            Typeface typeface = Typeface.createFromAsset(assets,
                    u1.b(seed * 3 % seed == 0 ? "|trim0MLA\\Twic}j~:SL|nrxq>Ypr~mt4oh{" : u1.b("wpzgx\u007fb|vv~cbj", 70), 154));
            this.titleText = (TextView) this.view.findViewById(R.id.find_the_ss);
            this.titleText.setTypeface(typeface);
            this.backButton = (MyButton) this.view.findViewById(R.id.bt2);
            this.backButton.setText(StepThreeActivity.this.getResources().getString(R.string.titleback));
            // The back button reuses the activity's onBackPressed; any FocusException thrown there
            // is swallowed, so the tap then has no other effect.
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        StepThreeActivity.this.onBackPressed();
                    } catch (FocusException unused) {
                    }
                }
            });
            this.nextButton = (MyButton) this.view.findViewById(R.id.bt);
            this.nextButton.setText(StepThreeActivity.this.getResources().getString(R.string.nextstr));
            this.nextButton.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);
            // The listener keeps both this view and the activity; the activity is used to start
            // Login_SSID and to finish.
            this.nextButton.setOnClickListener(new NextButtonListener(this, StepThreeActivity.this));
        }
    }
}

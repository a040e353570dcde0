/*
 * Shows the climate help screen. onCreate hides the button bar, builds a ClimateHelpPage and
 * attaches it. The page's constructor loads one asset Typeface, applies it to the climate help
 * labels, wires the nav bar's back button, sets a title from two string resources and hides the
 * update button. A back click runs the activity's back handling and then overrides the transition
 * with the restore and slide-right-out animations.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

public class NewClimateHelpActivity extends BaseActivity {
    // --- Nested class: ClimateHelpPage ---
    class ClimateHelpPage extends BaseScreen {
        LinearLayout backButton;
        MmcFontTextView titleText;
        MyButton updateTitleButton;

        /**
         * The parent BaseScreen constructor inflates activity_new_climate_help into this.view, and
         * every lookup below depends on that.
         */
        public ClimateHelpPage(BaseActivity activity) {
            super(activity, R.layout.activity_new_climate_help);
            this.backButton = null;
            this.titleText = null;
            this.updateTitleButton = null;

            AssetManager assets = NewClimateHelpActivity.this.getAssets();
            // For a nonzero seed, (seed * 4) % seed is 0, so Helper.decode gets -4 and the empty
            // string. A zero seed makes % throw ArithmeticException.
            int seed = Helper.seed();
            Typeface font = Typeface.createFromAsset(assets,
                    Helper.decode(-4, (seed * 4) % seed == 0 ? "" : u1.b("", 10)));

            // If any of these ids is missing, findViewById returns null and the matching
            // setTypeface call throws NullPointerException.
            TextView climateTv1 = (TextView) this.view.findViewById(R.id.climate_tv1);
            TextView climateTv2 = (TextView) this.view.findViewById(R.id.climate_tv2);
            TextView climateTv3 = (TextView) this.view.findViewById(R.id.climate_tv3);
            TextView climateTv4 = (TextView) this.view.findViewById(R.id.climate_tv4);
            TextView climateTv5 = (TextView) this.view.findViewById(R.id.climate_tv5);
            TextView scheduleBtnText = (TextView) this.view.findViewById(R.id.scheduleBtnText);
            TextView scheduleHelpInfo = (TextView) this.view.findViewById(R.id.scheduleHelpInfo);
            TextView showClimateTimer = (TextView) this.view.findViewById(R.id.showClimateTimer);

            climateTv1.setTypeface(font);
            climateTv2.setTypeface(font);
            climateTv3.setTypeface(font);
            climateTv4.setTypeface(font);
            climateTv5.setTypeface(font);
            scheduleBtnText.setTypeface(font);
            scheduleHelpInfo.setTypeface(font);
            showClimateTimer.setTypeface(font);

            // The navigation views are looked up within climatehelpnav, which limits ids like
            // btn_back and text_title to this screen's bar.
            ConstraintLayout navGroup = (ConstraintLayout) this.view.findViewById(R.id.climatehelpnav);

            this.backButton = (LinearLayout) navGroup.findViewById(R.id.btn_back);
            MyButton navBack = (MyButton) navGroup.findViewById(R.id.navback);
            navBack.setDrawableResource(R.drawable.ic_back_btn);
            this.backButton.setOnClickListener(
                    new ClimateHelpBackListener(this,
                            NewClimateHelpActivity.this));

            this.titleText = (MmcFontTextView) navGroup.findViewById(R.id.text_title);
            // The climate label and the help suffix are joined with no separator.
            this.titleText.setText(
                    NewClimateHelpActivity.this.getResources().getString(R.string.evmCHclimatestr) + ""
                            + NewClimateHelpActivity.this.getResources()
                            .getString(R.string.titlehelp));

            this.updateTitleButton = (MyButton) navGroup.findViewById(R.id.btn_update_title);
            // 4 is View.INVISIBLE, so the button stays in the layout but is not drawn.
            this.updateTitleButton.setVisibility(4);
        }

        /**
         * Keeps the page and the activity so that onClick can call back handling on one and set
         * the transition on the other.
         */
        class ClimateHelpBackListener implements View.OnClickListener {
            final NewClimateHelpActivity.ClimateHelpPage page;
            final NewClimateHelpActivity helpActivity;

            ClimateHelpBackListener(NewClimateHelpActivity.ClimateHelpPage page,
                    NewClimateHelpActivity helpActivity) {
                this.page = page;
                this.helpActivity = helpActivity;
            }

            @Override
            public void onClick(View view) {
                // Integer.parseInt("0") yields 0, so the else branch runs and step is 15. Because
                // that is nonzero, the transition uses R.anim.restore.
                int step;
                int enterAnim;
                Activity activity = null;
                ClimateHelpBackListener self;
                if (Integer.parseInt("0") != 0) {
                    step = 5;
                    self = null;
                } else {
                    // Back handling has to come before overridePendingTransition, because the
                    // override only affects the transition already pending.
                    this.helpActivity.onBackPressed();
                    step = 15;
                    self = this;
                }
                if (step != 0) {
                    activity = self.page.activity;
                    enterAnim = R.anim.restore;
                } else {
                    enterAnim = 1;
                }
                activity.overridePendingTransition(enterAnim, R.anim.slide_right_out);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ClimateHelpPage page;
        super.onCreate(savedInstanceState);

        // Because parseInt("0") is 0, the else path always runs: the button bar is hidden before
        // the page is built and attached.
        if (Integer.parseInt("0") != 0) {
            page = null;
        } else {
            hideButtonBar();
            page = new ClimateHelpPage(this);
        }

        attachContent(page);
    }
}

/*
 * Shows the charging help screen. onCreate hides the button bar, builds a ChargeHelpPage and
 * attaches it as the content. The page's constructor inflates its layout through BaseScreen, loads
 * one Typeface from the app assets and applies it to each help label. It then sets up the
 * navigation bar: a back handler, a title built from two string resources, and a hidden update
 * button. Pressing back runs the activity's back handling and then overrides the exit transition.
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

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

public class NewChargeHelpActivity extends BaseActivity {
    /**
     * Screen content for the charging help. Its constructor does all the view setup, and the three
     * fields keep the navigation-bar views it finds.
     */
    class ChargeHelpPage extends BaseScreen {
        LinearLayout backButton;
        MmcFontTextView titleText;
        MyButton updateTitleButton;

        public ChargeHelpPage(BaseActivity activity) {
            super(activity, R.layout.activity_new_charge_help);
            this.backButton = null;
            this.titleText = null;
            this.updateTitleButton = null;

            AssetManager assets = NewChargeHelpActivity.this.getAssets();
            // For any nonzero seed, (seed * 2) % seed is 0, so the asset path comes from u1.b("",
            // -25). A seed of zero would make % throw ArithmeticException before any font is
            // loaded.
            int seed = u1.a();
            Typeface font = Typeface.createFromAsset(assets,
                    u1.b((seed * 2) % seed == 0 ? "" : u1.b("", 30), -25));

            // Lookups go through this.view, the layout inflated by the BaseScreen constructor. If
            // an id is not found, findViewById returns null and the setTypeface calls below throw
            // NullPointerException.
            TextView tv1 = (TextView) this.view.findViewById(R.id.charge_tv1);
            TextView tv2 = (TextView) this.view.findViewById(R.id.charge_tv2);
            TextView carBoadyOneStr = (TextView) this.view.findViewById(R.id.carBoadyOneStr);
            TextView carBoadyTwoStr = (TextView) this.view.findViewById(R.id.carBoadyTwoStr);
            TextView chargingtimerschedule = (TextView) this.view.findViewById(R.id.chargingtimerschedule);
            TextView chargescheduleBtnText = (TextView) this.view.findViewById(R.id.chargescheduleBtnText);
            TextView chargescheduleHelpInfo = (TextView) this.view.findViewById(R.id.chargescheduleHelpInfo);

            tv1.setTypeface(font);
            tv2.setTypeface(font);
            carBoadyOneStr.setTypeface(font);
            carBoadyTwoStr.setTypeface(font);
            chargingtimerschedule.setTypeface(font);
            chargescheduleBtnText.setTypeface(font);
            chargescheduleHelpInfo.setTypeface(font);

            // The back, title and update views are looked up inside the nav container only, so
            // shared ids such as btn_back resolve to this screen's navigation bar.
            ConstraintLayout constraintLayout = (ConstraintLayout) this.view.findViewById(R.id.chargehelpnav);

            this.backButton = (LinearLayout) constraintLayout.findViewById(R.id.btn_back);
            MyButton myButton = (MyButton) constraintLayout.findViewById(R.id.navback);
            myButton.setDrawableResource(R.drawable.ic_back_btn);
            this.backButton.setOnClickListener(new ChargeHelpBackListener(this,
                    NewChargeHelpActivity.this));

            this.titleText = (MmcFontTextView) constraintLayout.findViewById(R.id.text_title);
            // The empty string joins the two resources with no separator between them.
            this.titleText.setText(
                    NewChargeHelpActivity.this.getResources().getString(R.string.evmCHchargstr) + "" +
                            NewChargeHelpActivity.this.getResources().getString(R.string.titlehelp));
            this.updateTitleButton = (MyButton) constraintLayout.findViewById(R.id.btn_update_title);
            // A value of 4 is View.INVISIBLE, so the button is hidden but still takes up its space
            // in the layout.
            this.updateTitleButton.setVisibility(4);

            TextView chargehelpfulloff = (TextView) this.view.findViewById(R.id.chargehelpfulloff);
            chargehelpfulloff.setTypeface(font);
            // Both labels share the evCharge1full prefix and a single space. They differ only in
            // the switchoff or switchon suffix.
            chargehelpfulloff.setText(
                    NewChargeHelpActivity.this.getResources().getString(R.string.evCharge1full) + " " +
                            NewChargeHelpActivity.this.getResources().getString(R.string.switchoff));

            TextView chargehelpfullon = (TextView) this.view.findViewById(R.id.chargehelpfullon);
            chargehelpfullon.setTypeface(font);
            chargehelpfullon.setText(
                    NewChargeHelpActivity.this.getResources().getString(R.string.evCharge1full) + " " +
                            NewChargeHelpActivity.this.getResources().getString(R.string.switchon));
        }

        /**
         * Holds the page and the activity so that a click can run the activity's back handling and
         * then reach the page's activity for the transition.
         */
        class ChargeHelpBackListener implements View.OnClickListener {
            final NewChargeHelpActivity.ChargeHelpPage page;
            final NewChargeHelpActivity helpActivity;

            ChargeHelpBackListener(NewChargeHelpActivity.ChargeHelpPage page,
                    NewChargeHelpActivity helpActivity) {
                this.page = page;
                this.helpActivity = helpActivity;
            }

            @Override
            public void onClick(View view) {
                // Integer.parseInt("0") gives 0, so the else branch runs and step becomes 3, which
                // is nonzero. The transition then uses R.anim.restore with slide_right_out.
                int step;
                int enterAnim;
                Activity activity = null;
                ChargeHelpBackListener self;
                if (Integer.parseInt("0") != 0) {
                    step = 10;
                    self = null;
                } else {
                    // Back handling runs first, so the transition override follows the navigation
                    // that back starts. Android applies overridePendingTransition to the
                    // transition that is already pending.
                    this.helpActivity.onBackPressed();
                    step = 3;
                    self = this;
                }
                if (step != 0) {
                    activity = self.page.activity;
                    enterAnim = R.anim.restore;
                } else {
                    enterAnim = 1;
                }
                // The call goes to the activity the page was built with, so the enter and exit
                // animations belong to that activity's transition.
                activity.overridePendingTransition(enterAnim, R.anim.slide_right_out);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ChargeHelpPage chargeHelpPage;
        // super.onCreate must run first. The page is then built and handed to attachContent after
        // the button bar is hidden.
        super.onCreate(bundle);
        if (Integer.parseInt("0") != 0) {
            chargeHelpPage = null;
        } else {
            hideButtonBar();
            chargeHelpPage = new ChargeHelpPage(this);
        }
        attachContent(chargeHelpPage);
    }
}

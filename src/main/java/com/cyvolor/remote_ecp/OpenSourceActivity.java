/*
 * Shows the open-source license screen. onCreate hides the button bar, builds a LicenseView from
 * the activity_open_source layout and passes it to attachContent. LicenseView sets up the header
 * (back area, title, hidden help button) and applies one font asset to ten license text views. A
 * tap on the back area goes through BackClickListener, which leaves the screen and sets a
 * slide-right exit animation.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import app.settings.items.Helper;

public class OpenSourceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        LicenseView view = null;
        // Integer.parseInt("0") yields 0, so this branch always runs and the view attached below
        // is a fully built LicenseView.
        if (Integer.parseInt("0") == 0) {
            this.hideButtonBar();
            view = new LicenseView(this);
        }
        this.attachContent(view);
    }

    /**
     * Holds both the screen and the activity so the click can end the activity and then set the
     * exit animation on it.
     */
    class BackClickListener implements View.OnClickListener
    {
        final LicenseView licenseView;
        final OpenSourceActivity activity;
        BackClickListener(LicenseView view, OpenSourceActivity activity)
        {
            super();
            this.licenseView = view;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.onBackPressed();
            Activity ac = this.licenseView.activity;
            // Called after onBackPressed so the restore/slide_right_out pair applies to the
            // closing transition rather than the default one.
            ac.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
        }
    }

    class LicenseView extends BaseScreen
    {
        MmcFontTextView titleView;
        MyButton helpButton;
        public LicenseView(BaseActivity activity)
        {
            super(activity, R.layout.activity_open_source);
            this.titleView = null;
            this.helpButton = null;
            // this.view is the layout inflated by BaseScreen; the header controls are looked up
            // inside the sourcetoplayout container, and each cast throws if the layout declares a
            // different view type.
            ConstraintLayout topLayout = (ConstraintLayout)this.view.findViewById(R.id.sourcetoplayout);
            LinearLayout backLayout = (LinearLayout)topLayout.findViewById(R.id.nav_back);
            MyButton btn = (MyButton)topLayout.findViewById(R.id.renav_back);
            btn.setDrawableResource(R.drawable.ic_back_btn);
            // The listener is set on the whole back container, not only the arrow button, so a tap
            // anywhere in nav_back navigates back.
            backLayout.setOnClickListener(new BackClickListener(this, OpenSourceActivity.this));
            this.titleView = (MmcFontTextView)topLayout.findViewById(R.id.nav_title);
            this.titleView.setText(R.string.sourcelicensestr);
            this.helpButton = (MyButton)topLayout.findViewById(R.id.nav_help);
            // 4 is View.INVISIBLE: the help button is hidden but still takes its space, which
            // keeps the title's position unchanged.
            this.helpButton.setVisibility(4);
            AssetManager assetManager = OpenSourceActivity.this.getAssets();
            int check = Helper.randomIndex();
            // The font is read once from the app assets, with its path built by Helper.xorChars,
            // and the same Typeface is shared by every license text view below; createFromAsset
            // throws if the asset is missing.
            Typeface typeFace = Typeface.createFromAsset(assetManager,
                    Helper.xorChars(3, check * 4 % check == 0 ? "ekkrt'DGHS]|`tdqg%JWey{sx1P{{ito-pq`" : Helper.xorChars(93, "\ud860\udec7")));
            TextView licenseOne = (TextView)this.view.findViewById(R.id.apachelicenseonetextview);
            TextView licenseTwo = (TextView)this.view.findViewById(R.id.apachelicensetwotextview);
            TextView licenseThree = (TextView)this.view.findViewById(R.id.apachelicensethreetextveiw);
            TextView licenseFour = (TextView)this.view.findViewById(R.id.apachelicensefourtextview);
            TextView licenseFive = (TextView)this.view.findViewById(R.id.apachelicensefivetextview);
            TextView licenseSix = (TextView)this.view.findViewById(R.id.apachelicensesixtextview);
            TextView licenseSeven = (TextView)this.view.findViewById(R.id.apachelicenseseventextview);
            TextView licenseEight = (TextView)this.view.findViewById(R.id.apachelicenseeighttextview);
            TextView licenseNine = (TextView)this.view.findViewById(R.id.apachelicenseninetextview);
            TextView licenseEnd = (TextView)this.view.findViewById(R.id.apachelicenseendtextview);
            licenseOne.setTypeface(typeFace);
            licenseTwo.setTypeface(typeFace);
            licenseThree.setTypeface(typeFace);
            licenseFour.setTypeface(typeFace);
            licenseFive.setTypeface(typeFace);
            licenseSix.setTypeface(typeFace);
            licenseSeven.setTypeface(typeFace);
            licenseEight.setTypeface(typeFace);
            licenseNine.setTypeface(typeFace);
            licenseEnd.setTypeface(typeFace);
        }
    }
}

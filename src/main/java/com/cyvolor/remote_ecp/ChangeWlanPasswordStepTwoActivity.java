/*
 * Shows the second step of the WLAN password change, between step one and step three. onCreate
 * builds a StepTwoLayout panel whose constructor finds the title and message views, gives both a
 * typeface loaded from assets, wires the two buttons and posts an ImageLayoutUpdater to size the
 * images. Each button starts its neighbouring step, sets a direction-specific transition and
 * finishes this activity, so steps do not pile up on the back stack.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;

import res.AnimIds;
import res.ButtonDimens;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import strings.StringPool;

public class ChangeWlanPasswordStepTwoActivity extends BaseActivity {
    /** Panel for the second step of changing the WLAN password. */
    class StepTwoLayout extends BasePanel {

        /**
         * Package-private so ImageLayoutUpdater can use them: it assigns photoView and logoView
         * itself and reads messageView, which this constructor sets.
         */
        ImageView photoView;
        TextView messageView;
        ImageView logoView;
        private MyButton backButton;
        private MyButton nextButton;
        private TextView titleView;

        public StepTwoLayout(BaseActivity baseActivity) {
            super(baseActivity, LayoutIds.changeWlanPasswordStepTwo);
            AssetManager assets = ChangeWlanPasswordStepTwoActivity.this.getAssets();
            int seed = StringPool.seed();
            // The font path comes from StringPool.decode; which encoded argument it receives
            // depends on seed, and the modulus needs a nonzero seed.
            Typeface typeface = Typeface.createFromAsset(assets, StringPool.decode(6, (seed * 5) % seed != 0 ? StringPool.decode(24, "UM_cQI[g") : "`hf}y$A@MP@c}wavb&GXhz~t}2Mdfjqh(s|o"));
            titleView = (TextView) rootView.findViewById(ViewIds.titleText);
            messageView = (TextView) rootView.findViewById(ViewIds.messageText);
            messageView.setTypeface(typeface);
            titleView.setTypeface(typeface);
            // Posted rather than run now, so it executes on the UI thread after this constructor
            // and the current layout work finish, when the image heights it scales from are
            // expected to be known.
            rootView.post(new ImageLayoutUpdater(StepTwoLayout.this, ChangeWlanPasswordStepTwoActivity.this));
            backButton = (MyButton) rootView.findViewById(ViewIds.backButton);
            backButton.setImageResources(ButtonDimens.backButtonImage, ButtonDimens.backButtonImage);
            backButton.setText(StringIds.backLabel);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // parseInt of "0" is 0, so the else branch always builds the intent for step
                    // one and the next check always starts it.
                    if (Integer.parseInt("0") != 0) {
                        intent = null;
                    } else {
                        intent = new Intent(ChangeWlanPasswordStepTwoActivity.this, ChangeWlanPasswordStepOneActivity.class);
                    }
                    if (Integer.parseInt("0") != 0) {
                    } else {
                        outerActivity().startActivity(intent);
                    }
                    // Set right after startActivity and before finish, where Android applies an
                    // override; the back animations mark this as a backward move.
                    StepTwoLayout.this.activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                    ChangeWlanPasswordStepTwoActivity.this.finish();
                }
            });
            nextButton = (MyButton) rootView.findViewById(ViewIds.nextButton);
            nextButton.setImageResources(ButtonDimens.nextButtonImage, ButtonDimens.nextButtonImage);
            nextButton.setText(StringIds.nextLabel);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (Integer.parseInt("0") != 0) {
                        intent = null;
                    } else {
                        intent = new Intent(ChangeWlanPasswordStepTwoActivity.this, ChangeWlanPasswordStepThreeActivity.class);
                    }
                    if (Integer.parseInt("0") != 0) {
                    } else {
                        outerActivity().startActivity(intent);
                    }
                    StepTwoLayout.this.activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
                    ChangeWlanPasswordStepTwoActivity.this.finish();
                }
            });
        }

        /**
         * Gives the anonymous listeners the enclosing activity, since this inside them is the
         * listener.
         */
        final ChangeWlanPasswordStepTwoActivity outerActivity() {
            return ChangeWlanPasswordStepTwoActivity.this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StepTwoLayout layout;
        super.onCreate(savedInstanceState);
        if (Integer.parseInt("0") != 0) {
            layout = null;
        } else {
            // prepareLayout runs after super.onCreate and before the panel is built; the parseInt
            // test is always false, so setPanel never receives null.
            prepareLayout();
            StepTwoLayout created = new StepTwoLayout(this);
            layout = created;
        }
        setPanel(layout);
    }
}

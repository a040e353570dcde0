/*
 * Shows a get-started screen and moves the user back or forward from it. onCreate builds a
 * GetStartedView panel, which fills the title, back and next controls from resources. Both the
 * back button and the system back key go to Login_Sel with the back animations, while next opens
 * StepOneActivity with the forward animations. Each route then finishes this activity.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.u0_2;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;

import res.AnimIds;
import res.ButtonDimens;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class GetStartedActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // parseInt("0") is 0, so the Intent for Login_Sel is always built and started, and the
        // back_enter and back_exit animations are always chosen.
        startActivity(Integer.parseInt("0") != 0 ? null : new Intent().setClass(this, Login_Sel.class));
        overridePendingTransition(Integer.parseInt("0") != 0 ? 1 : AnimIds.back_enter, Integer.parseInt("0") != 0 ? 1 : AnimIds.back_exit);
        // Finishing the activity removes this screen, so returning from Login_Sel does not land on
        // it again.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GetStartedView getStartedView;
        if (Integer.parseInt("0") != 0) {
            getStartedView = null;
        } else {
            // initActivity runs before the panel is created, and setContentPanel then receives the
            // new GetStartedView.
            initActivity();
            getStartedView = new GetStartedView(this);
        }
        setContentPanel(getStartedView);
    }

    class GetStartedView extends BasePanel {
        private MyButton backButton;
        private TextView titleText;
        private MyButton nextButton;

        public GetStartedView(BaseActivity activity) {
            super(activity, LayoutIds.get_started);

            AssetManager assets = GetStartedActivity.this.getAssets();
            // The font asset name comes from u0_2.b using this key, and the typeface is applied
            // only to the title text.
            int key = u0_2.a();
            Typeface typeface = Typeface.createFromAsset(assets,
                    u0_2.b(key * 2 % key != 0 ? u0_2.b("prmu}tizy{e}|~", 97)
                    : "", 75));
            TextView textView = (TextView) this.rootView.findViewById(ViewIds.title_text);
            this.titleText = textView;
            textView.setTypeface(typeface);
            MyButton myButton = (MyButton) this.rootView.findViewById(ViewIds.back_button);
            this.backButton = myButton;
            myButton.setImages(ButtonDimens.back_button_image, ButtonDimens.back_button_image);
            this.backButton.setText(GetStartedActivity.this.getResources().getString(StringIds.back_label));
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delegates to onBackPressed so the button and the system back key share one
                    // route.
                    GetStartedActivity.this.onBackPressed();
                }
            });
            MyButton myButton2 = (MyButton) this.rootView.findViewById(ViewIds.next_button);
            this.nextButton = myButton2;
            myButton2.setImages(ButtonDimens.next_button_image, ButtonDimens.next_button_image);
            this.nextButton.setText(GetStartedActivity.this.getResources().getString(StringIds.next_label));
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GetStartedActivity.this, StepOneActivity.class);
                    String str = "0";
                    int parseInt = Integer.parseInt("0");
                    Activity activity = null;
                    String str2;
                    int i;
                    GetStartedView getStartedView;
                    // parseInt is 0: getStartedView is this panel, i is 12 and str2 is "37";
                    // because i is non-zero, StepOneActivity starts and i2 resets to 0.
                    if (parseInt != 0) {
                        str2 = "0";
                        i = 6;
                        intent = null;
                        getStartedView = null;
                    } else {
                        getStartedView = GetStartedView.this;
                        i = 12;
                        str2 = "37";
                    }
                    int i2;
                    if (i != 0) {
                        getStartedView.outerActivity().startActivity(intent);
                        i2 = 0;
                    } else {
                        i2 = i + 6;
                        str = str2;
                    }
                    // str is still "0", so activity is the outer activity and i2 becomes 13, which
                    // enables the forward transition right after startActivity.
                    if (Integer.parseInt(str) != 0) {
                        i2 += 7;
                    } else {
                        activity = GetStartedActivity.this;
                        i2 += 13;
                    }
                    if (i2 != 0) {
                        activity.overridePendingTransition(AnimIds.forward_enter, AnimIds.forward_exit);
                    }
                    // Finishing after the transition is set removes this screen from the back
                    // stack.
                    GetStartedActivity.this.finish();
                }
            });
        }

        /**
         * Gives the anonymous listener a typed handle to the enclosing activity for startActivity.
         */
        final GetStartedActivity outerActivity() {
            return GetStartedActivity.this;
        }
    }
}

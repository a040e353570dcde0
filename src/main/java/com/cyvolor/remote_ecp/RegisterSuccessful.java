/*
 * Shows the registration success screen and returns to the main screen when OK is pressed.
 * onCreate hides the button bar and attaches SuccessLayout. SuccessLayout loads a font from the
 * app assets and applies it to the title and detail texts. It also gives the OK button the
 * localized evOK label and red drawables. The click handler starts FrmMain, finishes this
 * activity, and then sets a restore and slide-top-out animation on the layout's activity.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.settings.items.Helper;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

public class RegisterSuccessful extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SuccessLayout SuccessLayout;
        if(0!=Integer.parseInt("0"))
        {
            SuccessLayout=null;
        }
        else
        {
            hideButtonBar();
            SuccessLayout = new SuccessLayout(this);
        }
        attachContent(SuccessLayout);

    }

    class SuccessLayout extends BaseScreen {
        private MyButton okButton;
        private TextView registrationTitle;
        private TextView detailText;

        public SuccessLayout(BaseActivity activity) {
            super(activity, R.layout.activity_register_successful);

            // The label is read through the enclosing activity's resources, so it follows the
            // device locale.
            String okText = RegisterSuccessful.this.getResources().getString(R.string.evOK);
            AssetManager assets = RegisterSuccessful.this.getAssets();
            int key = Helper.getKey();
            // The asset path comes from Helper.xorChars at run time, and key picks the inner
            // argument. Typeface.createFromAsset throws a RuntimeException if no asset exists at
            // that path, and that would abort onCreate.
            Typeface typeface = Typeface.createFromAsset(assets, Helper.xorChars(82, key * 4 % key == 0 ? "" : Helper.xorChars(120, "")));

            // Both views come from the inflated view of BaseScreen. Their ids must exist in
            // activity_register_successful, or the setTypeface calls below fail with a
            // NullPointerException.
            registrationTitle = (TextView) view.findViewById(R.id.registratio);
            detailText = (TextView) view.findViewById(R.id.register_success_detail);
            registrationTitle.setTypeface(typeface);
            detailText.setTypeface(typeface);
            
            okButton = (MyButton) view.findViewById(R.id.registerOK);
            okButton.setText(okText);
            okButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
            okButton.setClickDrawble(R.drawable.ic_img_manual_climate_on_white);
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if(0!=Integer.parseInt("0"))
                    {
                        intent=null;
                    }
                    else
                    {
                        intent = new Intent();
                    }
                    if(0!=Integer.parseInt("0"))
                    {

                    }
                    else
                    {
                        intent.setClass(RegisterSuccessful.this, FrmMain.class);
                    }
                    if(0!=Integer.parseInt("0"))
                    {

                    }
                    else
                    {
                        outerActivity().startActivity(intent);
                    }
                    String str="0";
                    Activity activity=null;
                    if(0!=Integer.parseInt(str))
                    {
                        str="0";
                        activity=null;
                    }
                    else
                    {
                        activity = RegisterSuccessful.this;
                    }
                    if(0!=Integer.parseInt(str))
                    {

                    }
                    else
                    {
                        // finish runs before overridePendingTransition. Android accepts that call
                        // right after finish, so the slide-top-out animation plays as this screen
                        // closes.
                        activity.finish();
                    }
                    if(0!=Integer.parseInt(str))
                    {
                        activity=null;
                        str="0";
                    }
                    else
                    {
                        activity = SuccessLayout.this.activity;
                    }
                    if(0!=Integer.parseInt(str))
                    {

                    }
                    else
                    {
                        // SuccessLayout.this.activity is the BaseActivity passed to the
                        // constructor, which here is the same RegisterSuccessful instance that was
                        // just finished.
                        activity.overridePendingTransition(R.anim.restore, R.anim.slide_top_out);
                    }
                }
            });
        }

        final RegisterSuccessful outerActivity() {
            return RegisterSuccessful.this;
        }
    }

}

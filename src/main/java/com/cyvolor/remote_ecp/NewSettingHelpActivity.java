/*
 * Shows the settings help page: onCreate hides the button bar, builds a SettingHelpView and
 * attaches it as the activity's content. The view's constructor does all the wiring in one pass.
 * It loads a typeface from the app assets and applies it to ten title and ten content text views,
 * then sets up the top bar. There the back button gets a SettingHelpBackListener, the title is
 * built from two string resources, and the update button is hidden. Nothing is refreshed after
 * construction.
 */
package com.cyvolor.remote_ecp;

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

public class NewSettingHelpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show the setting help screen as content
        NewSettingHelpActivity.SettingHelpView settingHelpView;
        // Integer.parseInt("0") gives 0, so the else branch is taken on every call: the button bar
        // is hidden before the screen is built, and attachContent receives a non-null view.
        if (Integer.parseInt("0") != 0) {
            settingHelpView = null;
        } else {
            this.hideButtonBar();
            settingHelpView = new NewSettingHelpActivity.SettingHelpView(this);
        }
        this.attachContent(settingHelpView);
    }


    /**
     * Inner, not static, so it reaches the enclosing activity's assets and resources through
     * NewSettingHelpActivity.this; its three fields stay null until the constructor finishes.
     */
    class SettingHelpView extends BaseScreen {

        LinearLayout backButton = null;
        MmcFontTextView titleText = null;
        MyButton updateTitleButton = null;

        public SettingHelpView(BaseActivity activity) {
            super(activity, R.layout.activity_new_setting_help);
            AssetManager assetManager = NewSettingHelpActivity.this.getAssets();

            int base = u1.a();
            // One Typeface is created and shared by all twenty text views below; createFromAsset
            // throws a RuntimeException if the asset cannot be loaded, which aborts building the
            // screen.
            Typeface custom_font = Typeface.createFromAsset(assetManager,
                    u1.b(base * 3 % base != 0 ? u1.b("", 15) : "", 178));
            // findViewById returns null for an id absent from the layout, so every one of these
            // twenty ids must exist or the setTypeface calls below throw NullPointerException.
            TextView helpT1=(TextView)view.findViewById(R.id.set_help_t1);
            TextView helpT2=(TextView)view.findViewById(R.id.set_help_t2);
            TextView helpT3=(TextView)view.findViewById(R.id.set_help_t3);
            TextView helpT4=(TextView)view.findViewById(R.id.set_help_t4);
            TextView helpT5=(TextView)view.findViewById(R.id.set_help_t5);
            TextView helpT6=(TextView)view.findViewById(R.id.set_help_t6);
            TextView helpT7=(TextView)view.findViewById(R.id.set_help_t7);
            TextView helpT8=(TextView)view.findViewById(R.id.set_help_t8);
            TextView helpT9=(TextView)view.findViewById(R.id.set_help_t9);
            TextView helpT10=(TextView)view.findViewById(R.id.set_help_t10);

            TextView helpC1=(TextView)view.findViewById(R.id.set_help_c1);
            TextView helpC2=(TextView)view.findViewById(R.id.set_help_c2);
            TextView helpC3=(TextView)view.findViewById(R.id.set_help_c3);
            TextView helpC4=(TextView)view.findViewById(R.id.set_help_c4);
            TextView helpC5=(TextView)view.findViewById(R.id.set_help_c5);
            TextView helpC6=(TextView)view.findViewById(R.id.set_help_c6);
            TextView helpC7=(TextView)view.findViewById(R.id.set_help_c7);
            TextView helpC8=(TextView)view.findViewById(R.id.set_help_c8);
            TextView helpC9=(TextView)view.findViewById(R.id.set_help_c9);
            TextView helpC10=(TextView)view.findViewById(R.id.set_help_c10);

            helpT1.setTypeface(custom_font); helpT2.setTypeface(custom_font);
            helpT3.setTypeface(custom_font); helpT4.setTypeface(custom_font);
            helpT5.setTypeface(custom_font); helpT6.setTypeface(custom_font);
            helpT7.setTypeface(custom_font); helpT8.setTypeface(custom_font);
            helpT9.setTypeface(custom_font); helpT10.setTypeface(custom_font);

            helpC1.setTypeface(custom_font); helpC2.setTypeface(custom_font);
            helpC3.setTypeface(custom_font); helpC4.setTypeface(custom_font);
            helpC5.setTypeface(custom_font); helpC6.setTypeface(custom_font);
            helpC7.setTypeface(custom_font); helpC8.setTypeface(custom_font);
            helpC9.setTypeface(custom_font); helpC10.setTypeface(custom_font);





            ConstraintLayout topnav = (ConstraintLayout)view.findViewById(R.id.settinghelptoplayotu);
            // These lookups search only inside the top bar layout, so ids such as btn_back and
            // text_title resolve to that bar's views.
            backButton = (LinearLayout) topnav.findViewById(R.id.btn_back);
            MyButton navback = (MyButton) topnav.findViewById(R.id.navback);
            navback.setDrawableResource(R.drawable.ic_back_btn);
            backButton.setOnClickListener(new SettingHelpBackListener(this, NewSettingHelpActivity.this));

            titleText = (MmcFontTextView) topnav.findViewById(R.id.text_title);

            // The title is the settings label followed directly by the help label with no
            // separator, so any spacing has to come from the string resources.
            String configStrTitle = NewSettingHelpActivity.this.getResources().getString(R.string.evmCHsetstr) + "";
            String configHelpStrTitle = NewSettingHelpActivity.this.getResources().getString(R.string.titlehelp);
            String tableTitleText = configStrTitle + configHelpStrTitle;
            titleText.setText(tableTitleText);

            updateTitleButton = (MyButton) topnav.findViewById(R.id.btn_update_title);
            // INVISIBLE rather than GONE keeps the button's space in the bar, so the title stays
            // where the layout places it.
            updateTitleButton.setVisibility(View.INVISIBLE);

        }
    }

}

/*
 * Shows the status help page: onCreate hides the button bar, builds a StatusHelpView and attaches
 * it as content. The view's constructor loads a typeface from the app assets and applies it to
 * five status text views and to eight title/value pairs, whose views it stores in fields of the
 * enclosing activity. It then wires the top bar the same way as the settings help page: back
 * button with a StatusHelpBackListener, title from two string resources, update button hidden.
 * Last, for one device language it rewrites the eight pairs so titles come from string resources
 * and value cells become solid colour blocks.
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

import app.settings.items.Helper;

import java.util.Locale;

public class NewStatusHelpActivity extends BaseActivity {


    /**
     * Eight title/value pairs, filled by the StatusHelpView constructor; they stay null until that
     * constructor has run, and nothing else in this class writes them.
     */
    TextView info1Title = null;
    TextView info1Value = null;
    TextView info2Title = null;
    TextView info2Value = null;

    TextView info3Title = null;
    TextView info3Value = null;

    TextView info4Title = null;
    TextView info4Value = null;


    TextView info5Title = null;
    TextView info5Value = null;

    TextView info6Title = null;
    TextView info6Value = null;


    TextView info7Title = null;
    TextView info7Value = null;

    TextView info8Title = null;
    TextView info8Value = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show the status help screen as content
        NewStatusHelpActivity.StatusHelpView statusHelpView;
        // parseInt gives 0, so the else branch always runs and attachContent gets a built view.
        if (Integer.parseInt("0") != 0) {
            statusHelpView = null;
        } else {
            this.hideButtonBar();
            statusHelpView = new NewStatusHelpActivity.StatusHelpView(this);
        }
        this.attachContent(statusHelpView);
    }


    /**
     * Inner class so it can read assets, resources and the info fields of the enclosing activity.
     */
    class StatusHelpView extends BaseScreen {

        LinearLayout backButton = null;
        MmcFontTextView titleText = null;
        MyButton updateTitleButton = null;

        public StatusHelpView(BaseActivity activity) {
            super(activity, R.layout.activity_new_status_help);
            AssetManager assetManager = NewStatusHelpActivity.this.getAssets();

            int base = u1.a();
            // A single Typeface serves all twenty-one text views below; createFromAsset throws a
            // RuntimeException if the asset cannot be loaded.
            Typeface custom_font = Typeface.createFromAsset(assetManager,
                    u1.b(base * 2 % base == 0 ? "" : Helper.xorChars(58, ""), 4));



            // Only status_tv3 to status_tv7 are restyled here; each id must exist in the layout,
            // since a null from findViewById would fail at setTypeface.
            TextView statusTV3=(TextView)view.findViewById(R.id.status_tv3);
            TextView statusTV4=(TextView)view.findViewById(R.id.status_tv4);
            TextView statusTV5=(TextView)view.findViewById(R.id.status_tv5);
            TextView statusTV6=(TextView)view.findViewById(R.id.status_tv6);
            TextView statusTV7=(TextView)view.findViewById(R.id.status_tv7);

            statusTV3.setTypeface(custom_font); statusTV4.setTypeface(custom_font);
            statusTV5.setTypeface(custom_font); statusTV6.setTypeface(custom_font);
            statusTV7.setTypeface(custom_font);


            // Suffix _1 is the title view and _2 the value view of each pair; the views are
            // written to the activity's fields so they outlive this constructor.
            info1Title = (TextView) view.findViewById(R.id.stu2info1_1);
            info1Value = (TextView) view.findViewById(R.id.stu2info1_2);
            info2Title = (TextView) view.findViewById(R.id.stu2info2_1);
            info2Value = (TextView) view.findViewById(R.id.stu2info2_2);
            info3Title = (TextView) view.findViewById(R.id.stu2info3_1);
            info3Value = (TextView) view.findViewById(R.id.stu2info3_2);
            info4Title = (TextView) view.findViewById(R.id.stu2info4_1);
            info4Value = (TextView) view.findViewById(R.id.stu2info4_2);

            info5Title = (TextView) view.findViewById(R.id.stu2info5_1);
            info5Value = (TextView) view.findViewById(R.id.stu2info5_2);
            info6Title = (TextView) view.findViewById(R.id.stu2info6_1);
            info6Value = (TextView) view.findViewById(R.id.stu2info6_2);
            info7Title = (TextView) view.findViewById(R.id.stu2info7_1);
            info7Value = (TextView) view.findViewById(R.id.stu2info7_2);
            info8Title = (TextView) view.findViewById(R.id.stu2info8_1);
            info8Value = (TextView) view.findViewById(R.id.stu2info8_2);



            info1Title.setTypeface(custom_font);
            info1Value.setTypeface(custom_font);

            info2Title.setTypeface(custom_font);
            info2Value.setTypeface(custom_font);

            info3Title.setTypeface(custom_font);
            info3Value.setTypeface(custom_font);
            info4Title.setTypeface(custom_font);
            info4Value.setTypeface(custom_font);

            info5Title.setTypeface(custom_font);
            info5Value.setTypeface(custom_font);

            info6Title.setTypeface(custom_font);
            info6Value.setTypeface(custom_font);
            info7Title.setTypeface(custom_font);
            info7Value.setTypeface(custom_font);

            info8Title.setTypeface(custom_font);
            info8Value.setTypeface(custom_font);



            // Top bar wiring matches the settings help page, but the bar is found by statushelpnav
            // and the back button gets a StatusHelpBackListener.
            ConstraintLayout topnav = (ConstraintLayout)view.findViewById(R.id.statushelpnav);
            backButton = (LinearLayout) topnav.findViewById(R.id.btn_back);
            MyButton navback = (MyButton) topnav.findViewById(R.id.navback);
            navback.setDrawableResource(R.drawable.ic_back_btn);
            backButton.setOnClickListener(new StatusHelpBackListener(this, NewStatusHelpActivity.this));

            titleText = (MmcFontTextView) topnav.findViewById(R.id.text_title);

            // The title is the status label followed directly by the help label, with no separator
            // between them.
            String configStrTitle = NewStatusHelpActivity.this.getResources().getString(R.string.evmCHstatusstr) + "";
            String configHelpStrTitle = NewStatusHelpActivity.this.getResources().getString(R.string.titlehelp);
            String tableTitleText = configStrTitle + configHelpStrTitle;
            titleText.setText(tableTitleText);

            updateTitleButton = (MyButton) topnav.findViewById(R.id.btn_update_title);
            updateTitleButton.setVisibility(View.INVISIBLE);




            // The language code is trimmed before comparing, and String.equals makes the match
            // exact and case-sensitive; every other language leaves the layout's texts as they
            // are.
            if(Locale.getDefault().getLanguage() != null) {
                String strLang = Locale.getDefault().getLanguage().trim();
                int langBase = u1.a();
                // for one language, clear the value texts and fill the value cells with the title text colour
                if (strLang.equals(u1.b(langBase * 4 % langBase == 0 ? "" : u1.b("", 72), 27)))
                {
                    // Only info1Value is checked; once it is non-null the other fifteen pair views
                    // are used without checks, so all must be present in the layout.
                    if (info1Value != null) {

                        info1Value.setText("");
                        info2Value.setText("");
                        info3Value.setText("");
                        info4Value.setText("");
                        info5Value.setText("");
                        info6Value.setText("");
                        info7Value.setText("");
                        info8Value.setText("");

                        // Titles are replaced from the stu2info1str to stu2info8str resources,
                        // overriding whatever text the layout gave them.
                        info1Title.setText(R.string.stu2info1str);
                        info2Title.setText(R.string.stu2info2str);
                        info3Title.setText(R.string.stu2info3str);
                        info4Title.setText(R.string.stu2info4str);
                        info5Title.setText(R.string.stu2info5str);
                        info6Title.setText(R.string.stu2info6str);
                        info7Title.setText(R.string.stu2info7str);
                        info8Title.setText(R.string.stu2info8str);

                        // getCurrentTextColor returns the title's current ARGB text colour, so
                        // each value cell becomes a solid block in its title's colour; with the
                        // value text cleared above, nothing is drawn over it.
                        info1Value.setBackgroundColor(info1Title.getCurrentTextColor());
                        info2Value.setBackgroundColor(info2Title.getCurrentTextColor());
                        info3Value.setBackgroundColor(info3Title.getCurrentTextColor());
                        info4Value.setBackgroundColor(info4Title.getCurrentTextColor());
                        info5Value.setBackgroundColor(info5Title.getCurrentTextColor());
                        info6Value.setBackgroundColor(info6Title.getCurrentTextColor());
                        info7Value.setBackgroundColor(info7Title.getCurrentTextColor());
                        info8Value.setBackgroundColor(info8Title.getCurrentTextColor());

                    }
                }
            }

        }
    }
}

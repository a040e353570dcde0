/*
 * Shows the help menu. onCreate hides the button bar and attaches a HelpPage. The page puts a
 * close icon and HelpBackListener on the back control, titles the bar and hides the update button.
 * It makes five cells open the communication, climate, charge, status and settings help
 * activities, each with a slide-left-in and disappear transition. One arrow icon, chosen from the
 * device's default locale language, is set on every cell.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import app.settings.items.Helper;

import java.util.Locale;

public class NewHelpAvtivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseScreen content = null ;
        // Parsing "0" yields 0, so the button bar is always hidden and the page is always
        // attached.
        if(Integer.parseInt("0") == 0){
            hideButtonBar();

            content = new HelpPage(this);
        }
        attachContent(content);
    }

    
    class HelpPage extends BaseScreen {

        LinearLayout backLayout = null;
        MmcFontTextView titleText = null;
        MyButton updateTitleButton = null;

        public HelpPage(BaseActivity ParentActivity) {
            super(ParentActivity, R.layout.activity_new_help_avtivity);
            ConstraintLayout navLayout = (ConstraintLayout) view.findViewById(R.id.helpnavlayout);
            backLayout = navLayout.findViewById(R.id.btn_back);
            MyButton backBtn =  navLayout.findViewById(R.id.navback);
            // The close icon is used here, as on the full-charge page. The communication page uses
            // the back icon instead.
            backBtn.setDrawableResource(R.drawable.ic_close_btn);
            // Both the page and the activity are passed: the listener goes back through the
            // activity and animates through the page's activity field.
            backLayout.setOnClickListener(new HelpBackListener(this, NewHelpAvtivity.this));

            titleText = (MmcFontTextView) navLayout.findViewById(R.id.text_title);
            // The title is set from a single resource id, unlike the child pages, which join two
            // strings.
            titleText.setText(R.string.titlehelp);
            updateTitleButton = (MyButton) navLayout.findViewById(R.id.btn_update_title);
            updateTitleButton.setVisibility(View.INVISIBLE);


            RelativeLayout firstCell = view.findViewById(R.id.helpfirstcell);
            // Each cell follows the same pattern: start the target activity from the enclosing
            // activity, then override its transition.
            firstCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHelpAvtivity.this, NewCommunicationHelpActivity.class);
                    outerActivity().startActivity(intent);
                    // This call must follow startActivity so the pair applies to this launch.
                    // Parsing "0" makes slide_left_in the enter animation every time.
                    activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 - 1 : R.anim.slide_left_in, R.anim.disappear);
                }
            });
            // The arrow views are looked up next to their cells but get their icon only at the
            // end, once the locale check has chosen it.
            ImageView firstCellRight = (ImageView) view.findViewById(R.id.helpfirstcellright);



            RelativeLayout helptwocell = view.findViewById(R.id.helptwocell);
            helptwocell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHelpAvtivity.this, NewClimateHelpActivity.class);
                    outerActivity().startActivity(intent);
                    activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 - 1 : R.anim.slide_left_in, R.anim.disappear);
                }
            });
            ImageView twoCellRight = view.findViewById(R.id.helpthreecellright);


            RelativeLayout threecell = view.findViewById(R.id.helpthreecell);
            threecell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHelpAvtivity.this, NewChargeHelpActivity.class);
                    outerActivity().startActivity(intent);
                    activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 - 1 : R.anim.slide_left_in, R.anim.disappear);
                }
            });
            ImageView threecellright = view.findViewById(R.id.helptwocellright);


            RelativeLayout fourcell = view.findViewById(R.id.helpfourcell);
            fourcell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHelpAvtivity.this, NewStatusHelpActivity.class);
                    outerActivity().startActivity(intent);
                    activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 - 1 : R.anim.slide_left_in, R.anim.disappear);
                }
            });
            ImageView fourcellright = (ImageView) view.findViewById(R.id.helpfourcellright);


            RelativeLayout fivecell = view.findViewById(R.id.helpfivecell);
            fivecell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewHelpAvtivity.this, NewSettingHelpActivity.class);
                    outerActivity().startActivity(intent);
                    activity.overridePendingTransition(Integer.parseInt("0") != 0 ? 1 - 1 : R.anim.slide_left_in, R.anim.disappear);
                }
            });
            ImageView fivecellright = (ImageView) view.findViewById(R.id.helpfivecellright);

            // This is the default arrow. It is replaced only when the trimmed default language
            // equals the string from Helper.decode.
            int arrowIcon = R.drawable.right_indicate;
            // The language is trimmed before comparing, and the comparison with equals is
            // case-sensitive.
            if (Locale.getDefault().getLanguage() != null) {
                String lang = Locale.getDefault().getLanguage().trim();
                int seed = Helper.seed();
                // The first literal is decoded whenever seed is nonzero, because seed*5 % seed is
                // then 0.
                if (lang.equals(Helper.decode(-48, seed * 5 % seed == 0 ? "1#" : Helper.decode(9, "\ud834\ude85")))) {
                    arrowIcon = R.drawable.ic_right_indicate_ar;
                }
            }

            // All five arrows get the same resource id, so they always match each other.
            firstCellRight.setBackgroundResource(arrowIcon);
            twoCellRight.setBackgroundResource(arrowIcon);
            threecellright.setBackgroundResource(arrowIcon);
            fourcellright.setBackgroundResource(arrowIcon);
            fivecellright.setBackgroundResource(arrowIcon);
        }

        /**
         * This gives the anonymous click listeners the enclosing activity, since this inside them
         * refers to the listener itself.
         */
        final NewHelpAvtivity outerActivity() {
            return NewHelpAvtivity.this;
        }
    }

}

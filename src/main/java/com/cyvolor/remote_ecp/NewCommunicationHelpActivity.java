/*
 * Shows the communication help screen. onCreate hides the button bar, builds a
 * CommunicationHelpPage and attaches it as content. The page inflates its layout and wires the
 * back control to CommunicationHelpBackListener. It titles the navigation bar and hides the update
 * button. It shows the last update time, formatted through ChargeScheduleFormatter and
 * RemoteSettings, and applies a font loaded from the app's assets to two help texts.
 */
package com.cyvolor.remote_ecp;

import adapter.AppException;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import app.settings.items.Helper;

public class NewCommunicationHelpActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // AppException from the base setup or from page construction lands in the empty catch
            // below, and the screen is then left without attached content.
            super.onCreate(savedInstanceState);

            BaseScreen content = null ;
            // Parsing "0" yields 0, so this branch always runs and content is never null when it
            // is attached.
            if(Integer.parseInt("0") == 0){
                hideButtonBar();

                content = new CommunicationHelpPage(this);
            }
            attachContent(content);
        } catch (AppException userException) {
        }
    }
    
    
    /**
     * This is an inner class, so it can reach the enclosing activity's assets and resources.
     * CommunicationHelpBackListener later reads this page's activity field to set animations.
     */
    class CommunicationHelpPage extends BaseScreen {
        LinearLayout backLayout = null;
        MmcFontTextView titleText = null;
        MyButton updateTitleButton = null;
        MmcFontTextView updateTimeText = null;
        private TextView helpCommTwoText;
        private TextView helpCommLastText;

        public CommunicationHelpPage(BaseActivity ParentActivity) {
            // The layout id goes to the superclass. The navigation controls below are searched
            // inside navLayout, and the body texts directly in view.
            super(ParentActivity, R.layout.activity_new_communication_help);
            
            ConstraintLayout navLayout = (ConstraintLayout) view.findViewById(R.id.communicationhelpnav);
            AssetManager am = NewCommunicationHelpActivity.this.getAssets();
            int seed = u1.a();
            // The font path comes from u1.b with a literal and a shift of -4. The first literal is
            // chosen for any nonzero seed, because seed*4 is then a multiple of seed.
            Typeface typeface = Typeface.createFromAsset(am, u1.b(seed * 4 % seed == 0 ? ":20+s.ONGZVugm\u007fhx<QNbppzw8[r|pov2ijy" : Helper.decode(110, "\ud873\udedc"), -4));


            backLayout = (LinearLayout) navLayout.findViewById(R.id.btn_back);
            MyButton backBtn =  navLayout.findViewById(R.id.navback);
            // The back icon and listener are set only when the navigation layout holds btn_back.
            if (backLayout != null) {
                backBtn.setDrawableResource(R.drawable.ic_back_btn);
                backLayout.setOnClickListener(new CommunicationHelpBackListener(this, NewCommunicationHelpActivity.this));
            }

            titleText = (MmcFontTextView) navLayout.findViewById(R.id.text_title);
            // The title reads as the communication string, a hyphen, then the help title string.
            titleText.setText(NewCommunicationHelpActivity.this.getResources().getString(R.string.communicationstr) + "-" + NewCommunicationHelpActivity.this.getResources().getString(R.string.titlehelp));
            updateTitleButton = (MyButton) navLayout.findViewById(R.id.btn_update_title);
            // INVISIBLE keeps the button's space in the navigation bar, unlike GONE, so the title
            // position does not shift.
            updateTitleButton.setVisibility(View.INVISIBLE);


            updateTimeText = (MmcFontTextView)view.findViewById(R.id.comUpdateTime);
            updateTimeText.setText(getUpdateTime());


            helpCommTwoText = view.findViewById(R.id.help_comm_two_textview);
            // Only these two texts get the asset font. The rest keep the layout's styling.
            helpCommTwoText.setTypeface(typeface);

            helpCommLastText = view.findViewById(R.id.help_comm_help_last);
            helpCommLastText.setTypeface(typeface);
        }

        /**
         * Returns the stored update time as text from RemoteSettings.formatUpdateTime. The offset
         * is always tableOffset, because parsing "0" gives 0.
         */
        private String getUpdateTime() {
            int offset = Integer.parseInt("0") != 0 ? 1 : ChargeScheduleFormatter.tableOffset;
            short secondaryOffset = ChargeScheduleFormatter.secondaryOffset;
            byte[] table = ChargeScheduleFormatter.dataTable;
            // The table entries are read but not used.
            byte first = table[offset];
            byte second = table[offset + 1];
            byte third = table[offset + 2];
            byte fourth = table[offset + 3];
            byte fifth = table[offset + 4];
            // The saved time is loaded through the page's activity as context, then formatted for
            // display.
            return RemoteSettings.formatUpdateTime(ChargeScheduleFormatter.loadUpdateTime(activity));

        }

    }


}

/*
 * Activity that shows two version strings inside a single VersionPanel. onCreate calls setupScreen
 * and then builds the panel. The panel constructor sets up the title and top bar and wires the
 * back control. populate fills in the version texts and aligns them to the start or end edge
 * depending on the device language. The back listener closes the activity and applies a slide-out
 * animation.
 */
package com.cyvolor.remote_ecp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.u0_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;

import java.util.Locale;

import res.ButtonDimens;
import res.DimenRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import util.ByteUtil;
import util.DebugLog;

import util.ByteArrayOps;
import util.TimeFormatter;

import strings.StringPool;

public class BxShowAllVersion extends BaseActivity {

    /**
     * Its constructor only builds static chrome; the version values are read later, in populate,
     * so they reflect whatever state exists at that point.
     */
    class VersionPanel extends BasePanel {
        MmcFontTextView summaryView = null;
        MyButton detailButton = null;

        public VersionPanel(BaseActivity parent) {
            super(parent, LayoutIds.show_all_version);

            MmcFontTextView titleText = (MmcFontTextView)rootView.findViewById(ViewIds.title_text);
            if(DebugLog.enabled) {
                int key = StringPool.key();
                titleText.setText(titleText.getText() + (StringPool.decode(49, key * 2 % key != 0 ? StringPool.decode(91, "") : "")));
            }
            // The title is start-aligned by default. It switches to end-aligned only when the
            // trimmed default language equals the decoded pooled string.
            int titleGravity = Gravity.START | Gravity.CENTER_VERTICAL;
            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                int key = StringPool.key();
                if (language.equals(StringPool.decode(-39, key * 4 % key != 0 ? StringPool.decode(24, "") : ""))) {
                    titleGravity = Gravity.END | Gravity.CENTER_VERTICAL;
                }
            }
            titleText.setGravity(titleGravity);

            ConstraintLayout blueBar = (ConstraintLayout)rootView.findViewById(ViewIds.blue_bar);
            // Only an exact 2688x1280 screen gets the extra top margin from the
            // blue_bar_top_margin dimension; every other size keeps the layout's margin.
            if(screenWidth() == 2688 && screenHeight() == 1280)
            {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)blueBar.getLayoutParams();
                params.topMargin = (int)(activity.getResources().getDimension(DimenRes.blue_bar_top_margin));
                blueBar.setLayoutParams(params);
            }
            LinearLayout backLayout = (LinearLayout)blueBar.findViewById(ViewIds.back_layout);
            MyButton backButton = (MyButton)blueBar.findViewById(ViewIds.back_button);
            backButton.setImage(ButtonDimens.back_icon);
            // The listener is set on the surrounding layout rather than on the button, so a tap
            // anywhere in backLayout goes back.
            backLayout.setOnClickListener(new BackButtonListener(this, BxShowAllVersion.this));

            summaryView = (MmcFontTextView)blueBar.findViewById(ViewIds.bar_text);
            String str = BxShowAllVersion.this.getResources().getString(StringIds.show_all_version_title);
            summaryView.setText(str);

            detailButton = (MyButton)blueBar.findViewById(ViewIds.bar_button);
            // 4 is View.INVISIBLE, so the button still takes up its space in the bar.
            detailButton.setVisibility(4); //Hidden
        }

        @Override
        public void populate() {
            MmcFontTextView sltVersion = (MmcFontTextView) rootView.findViewById(ViewIds.slt_version);
            // The text is built from the first ten bytes, each cast to a char in order, and the
            // empty appends add nothing. A result shorter than ten bytes would throw
            // ArrayIndexOutOfBoundsException.
            byte[] sltArr = ByteUtil.toBytes(ByteArrayOps.versionValue, 10);
            String sltString = (Integer.parseInt("0") != 0 ? null : new StringBuilder())
                    .append((char) sltArr[0])
                    .append((Integer.parseInt("0") != 0 ? null : ""))
                    .append((char) sltArr[1])
                    .append((char) sltArr[2])
                    .append((char) sltArr[3])
                    .append((Integer.parseInt("0") != 0 ? null : ""))
                    .append((char) sltArr[4])
                    .append((Integer.parseInt("0") != 0 ? null : ""))
                    .append((char) sltArr[5])
                    .append((Integer.parseInt("0") != 0 ? null : ""))
                    .append((char) sltArr[6])
                    .append((Integer.parseInt("0") != 0 ? null : ""))
                    .append((char) sltArr[7])
                    .append((char) sltArr[8])
                    .append((char) sltArr[9])
                    .toString();
            sltVersion.setText(sltString);

            MmcFontTextView appVersion = (MmcFontTextView)rootView.findViewById(ViewIds.app_version);
            String aviveString = "";
            // TimeFormatter.isPrimary chooses which index of statusBytes is shown.
            if(TimeFormatter.isPrimary()) {
                byte value = ByteArrayOps.statusBytes[ByteArrayOps.primaryIndex];
                // Java bytes are signed, so negative values also pass this check; a value of 3 or
                // more leaves the text empty.
                if(value < 3) {
                    // Produces the decimal text of the byte, for example 2 becomes "2" and -1
                    // becomes "-1".
                    aviveString += (Integer.parseInt("0") != 0 ? null : (new StringBuilder())).append(value) + (Integer.parseInt("0") != 0 ? null : "");
                }
            }
            else {
                byte value = ByteArrayOps.statusBytes[ByteArrayOps.secondaryIndex];
                if (value < 3) {
                    aviveString += (Integer.parseInt("0") != 0 ? null : (new StringBuilder())).append(value) + (Integer.parseInt("0") != 0 ? null : "");
                }
            }
            appVersion.setText(aviveString);

            // When set, both texts are replaced by fixed pooled strings, overwriting what was
            // computed above.
            if(TimeFormatter.overrideVersions)
            {
                int key = StringPool.key();
                sltVersion.setText(StringPool.decode(140, key * 2 % key == 0 ? "" : StringPool.decode(87, "")));
                int key2 = StringPool.key();
                appVersion.setText(StringPool.decode(188, key2 * 4 % key2 != 0 ? u0_2.b("", 4) : ""));
            }

            // Uses the same language rule as the title, applied to both version fields together.
            int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage();
                language = Integer.parseInt("0") != 0 ? language : language.trim();
                int key = StringPool.key();
                if (language.equals(StringPool.decode(Integer.parseInt("0") != 0 ? 0 : 7 * 47, key * 3 % key != 0 ? u0_2.b("", 5) : ""))) {
                    gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                }
            }
            sltVersion.setGravity(gravity);
            appVersion.setGravity(gravity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VersionPanel panel;
        if (Integer.parseInt("0") != 0) {
            panel = null;
        } else {
            // setupScreen runs before the panel is constructed, and setPanel receives the finished
            // panel.
            setupScreen();
            panel = new BxShowAllVersion.VersionPanel(this);
        }
        setPanel(panel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumePanel is called after the base onResume each time the activity comes back to the
        // foreground.
        resumePanel();
    }

    /**
     * Static nested class, so it keeps the panel and activity only through these two fields.
     */
    static class BackButtonListener implements View.OnClickListener {
        final BxShowAllVersion.VersionPanel panel;
        final BxShowAllVersion owner;

        BackButtonListener(BxShowAllVersion.VersionPanel panel, BxShowAllVersion owner) {
            this.panel = panel;
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.onBackPressed();
            // overridePendingTransition has to follow the call that finishes or starts an
            // activity, which is why it comes after onBackPressed.
            panel.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
        }
    }
}

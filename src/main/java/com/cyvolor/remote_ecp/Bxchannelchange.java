/*
 * Lets the user pick one of two channel options and send the choice as a configuration frame. On
 * creation the stored value is read into savedChannel and copied into selectedChannel. The inner
 * page lists the options and repaints rows after each tap. The OK button is enabled only while the
 * picked value differs from the stored one. Pressing it builds a config frame from selectedChannel
 * and hands it to EcuRequest.
 */
package com.cyvolor.remote_ecp;

import adapter.IndexException;
import adapter.ParseException;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.WifiHelper;

import app.schedule.ChargeScheduleFormatter;

import app.settings.items.ChannelItem;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import java.util.ArrayList;

public class Bxchannelchange extends BaseActivity {
    /**
     * Channel currently picked in the list; starts equal to savedChannel and changes on each row
     * selection or click.
     */
    int selectedChannel;
    /**
     * Value read from the frame table at the lower D3 offset; the OK button compares
     * selectedChannel against it to decide whether there is anything to send.
     */
    private int savedChannel = -1;
    /**
     * Assigned in onCreate only after the page is attached, so page code must tolerate it being
     * null until then.
     */
    MyButton okButton;

    @Override
    public void onBleStateChanged(boolean enabled) {
        // Only a transition to enabled triggers work; disabling is ignored.
        if (enabled) {
            WifiHelper.disableConfiguredNetwork(this);
            refreshContent();
        }
    }

    @Override
    public void onResumeHook() {
        // Any resume through the base class hook closes this screen, so it does not persist across
        // a pause and resume.
        this.finish();
    }

    @Override
    public void onPauseHook() {
        this.finish();
    }

    protected void sendChannel() {
        // The int is narrowed to a byte for the frame; the two channel values used here both fit
        // in a byte.
        EcuRequest.handleResponse(CommandFrames.buildConfigFrame((byte) this.selectedChannel));
    }

    /**
     * Builds the channel list and owns the highlight and OK-button state logic, reaching activity
     * fields through outer().
     */
    class ChannelListPage extends BaseScreen {
        MmcFontTextView title = null;
        MyButton helpButton = null;

        public ChannelListPage(BaseActivity owner) {
            super(owner, R.layout.bxchannelchange);

            // Header widgets are looked up inside the top constraint layout rather than the whole
            // view.
            ConstraintLayout TopLabel = (ConstraintLayout) view.findViewById(R.id.channelfirstlayout);
            LinearLayout txtLayout = (LinearLayout) TopLabel.findViewById(R.id.nav_back);
            MyButton deBack = (MyButton) TopLabel.findViewById(R.id.renav_back);
            deBack.setDrawableResource(R.drawable.ic_back_btn);
            txtLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bxchannelchange.this.onBackPressed();
                    // Runs after onBackPressed so the slide-right exit animation replaces the
                    // default transition.
                    ChannelListPage.this.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
                }
            });
            title = (MmcFontTextView) TopLabel.findViewById(R.id.nav_title);
            String channel = outer().getResources().getString(R.string.setany);
            title.setText(channel);
            helpButton = (MyButton) TopLabel.findViewById(R.id.nav_help);
            // INVISIBLE keeps the help button's space in the header while hiding it.
            helpButton.setVisibility(View.INVISIBLE);
        }

        private ArrayList<SettingItem> channels;
        ListView channelList;
        /**
         * Created on the thread that builds the page; used to retry highlighting until row views
         * exist.
         */
        Handler handler = new Handler();

        private void loadChannels(final Activity activity) {
            this.channels = new ArrayList<SettingItem>();
            addChannel(R.string.channel_3, 0);
            addChannel(R.string.channel_8, 1);
            // The list always holds the two entries just added, so the else branch that finishes
            // the activity is reached only if adding fails.
            if(this.channels != null && this.channels.size() > 0) {
                SettingsAdapter adapter = new SettingsAdapter(activity, this.channels);
                this.channelList = (ListView) view.findViewById(R.id.vlistChannelChange);
                this.channelList.setAdapter(adapter);
                // Both selection (e.g. keyboard focus) and clicks feed onChannelSelected, so
                // either input path updates the choice.
                this.channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        try {
                            onChannelSelected(parent, view, pos);
                        } catch (IndexException e) {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Parsing "0" yields zero, so the anonymous click listener is the one installed.
                this.channelList.setOnItemClickListener((Integer.parseInt("0") != 0 ? null
                        : new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        try {
                            onChannelSelected(parent, view, pos);
                        } catch (IndexException e) {
                        }
                    }
                }));
                this.updateHighlight();
            } else {
                outer().finish();
            }
        }

        @Override
        public void onInit() {
            // Re-reads the stored value so the list starts from it even if it changed since
            // onCreate.
            outer().savedChannel = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerD3);
            outer().selectedChannel = this.outer().savedChannel;
            loadChannels(activity);
        }

        void addChannel(int labelRes, int channel) {
            SettingItem item = new ChannelItem(labelRes,channel);
            this.channels.add(item);
        }

        void updateHighlight() {
            // Repaints every row: the row whose getHeight() equals selectedChannel gets the
            // enabled colour and white text, all others white with black text.
            for(int i = 0; i < this.channels.size(); i++) {
                SettingItem item = this.channels.get(i);
                View view = item.getView();
                // If any row view is not yet built, schedules another full pass in 10 ms and
                // stops; updateButtons then runs only on the pass that reaches every row.
                if(view == null) {
                    Runnable task = null;
                    // Row views may not exist yet; retry shortly
                    handler.postDelayed((Integer.parseInt("0") != 0 ? task
                            : new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateHighlight();
                            } catch (IndexException e) {
                            }
                        }
                    }), 10);
                    break;
                }
                RelativeLayout setRl = (RelativeLayout) view.findViewById(R.id.blankrl);
                MmcFontTextView channelText = (MmcFontTextView) view.findViewById(R.id.chanellText);
                boolean isCurrent = item.getHeight() == outer().selectedChannel;
                if(isCurrent) {
                    setRl.setBackgroundColor(outer().getResources().getColor(R.color.seletor_enable));
                    channelText.setTextColors(outer().getResources().getColor(R.color.white), outer().getResources().getColor(R.color.white));
                    // A picked row that differs from the stored value is marked selected on the
                    // item; if it equals the stored value, only the view is marked selected.
                    if((Integer.parseInt("0") != 0 ? 1 : outer().selectedChannel) != outer().savedChannel) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                        view.setSelected(true);
                    }
                } else {
                    setRl.setBackgroundColor(outer().getResources().getColor(R.color.white));
                    channelText.setTextColors(outer().getResources().getColor(R.color.black), outer().getResources().getColor(R.color.black));
                    item.setSelected(false);
                    view.setSelected(false);
                }
            }

            this.updateButtons();
        }

        void onChannelSelected(AdapterView<?> parent, View view, int pos) {
            SettingItem item = this.channels.get(pos);
            if(Integer.parseInt("0") == 0) {
                // Records the item's getHeight() value as the new pick before the row is notified
                // and the highlight is redrawn.
                outer().selectedChannel = item.getHeight();
            }

            item.notifyChanged();
            this.updateHighlight();
        }

        void updateButtons() {
            // Example: saved 1 and selected 0 differ, so the button is enabled with shadow type 3
            // and the red drawable; equal values give disabled, shadow 2 and gray.
            if(outer().selectedChannel != outer().savedChannel) {
                // Null while onCreate has not yet looked the button up; returning here leaves its
                // state to a later call.
                if(outer().okButton == null) {
                    return;
                }

                outer().okButton.setEnabled(true);
                outer().okButton.setShadowtype(3);
                outer().okButton.setDrawableResource(R.drawable.btn_big_red);
            } else {
                if(outer().okButton == null) {
                    return;
                }

                outer().okButton.setEnabled(false);
                outer().okButton.setShadowtype(2);
                outer().okButton.setDrawableResource(R.drawable.btn_big_gray);
            }
        }

        private Bxchannelchange outer() {
            return Bxchannelchange.this;
        }
    }

    @Override
    public void onCreate(Bundle INS) {
        super.onCreate(INS);

        // Both fields start from the same stored byte, so the OK button begins disabled once
        // updateButtons runs.
        this.savedChannel = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerD3);

        this.selectedChannel = this.savedChannel;

        // Bar and layout setup run before the page is attached so the page has its container.
        hideButtonBar();
        onLayoutReady();
        ChannelListPage p = new ChannelListPage(this);
        attachContent(p);
        // Looked up after attachContent, since the button belongs to the attached content.
        okButton = (MyButton) findViewById(R.id.btnOk_channel);
        okButton.setText(R.string.setSend);
        okButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendChannel();
                } catch (ParseException e) {
                }
            }
        });
    }
}

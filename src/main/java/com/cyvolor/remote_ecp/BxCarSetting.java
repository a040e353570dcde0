/*
 * Shows the vehicle settings menu: onCreate attaches a CarSettingPage, whose onInit either closes
 * the activity or fills a list with one arrow row per active settings group reported by
 * RemoteSettings. Tapping a row starts BxCarSetGroup_16MY for that group, with the row's title and
 * height in the extras. The back button leaves with a custom transition. The title bar's update
 * button calls logSystemInfo. That method reads the shared ChargeScheduleFormatter.scheduleData
 * array and shows either a notice or a confirmation whose positive button sends a command frame
 * and records a pending command through PacketSession.
 */
package com.cyvolor.remote_ecp;

import adapter.AdapterException;
import adapter.AdapterFailure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.PacketSession;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

import app.settings.items.ArrowItem;
import app.settings.items.Helper;
import app.settings.items.ItemChangeListener;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;

import java.util.ArrayList;

public class BxCarSetting extends BaseActivity {

    /**
     * Holds only the dialog built in the zero-state branch of logSystemInfo. Its negative listener
     * reads this field when tapped, so it dismisses whichever dialog was stored here last.
     */
    CustomAlertDialog dialog;

    /**
     * Every Integer.parseInt("0") == 0 test in this class holds, so each guarded block always
     * runs. Here the button bar is hidden and the page is built before attachContent. An
     * AdapterException is swallowed and leaves the activity without attached content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            BaseScreen screen = null;
            if (Integer.parseInt("0") == 0) {
                this.hideButtonBar();
                screen = new CarSettingPage(this);
            }
            this.attachContent(screen);

        } catch (AdapterException e) {
        }
    }

    /**
     * Chooses the dialog from the byte at bxStateIndex. Any nonzero value gets a notice whose two
     * buttons have empty callbacks and which lives only in a local variable. Zero gets the
     * confirmation stored in the field.
     */
    @Override
    public void logSystemInfo() {
        if (ChargeScheduleFormatter.scheduleData[ChargeScheduleFormatter.bxStateIndex] != 0) {
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            if (Integer.parseInt("0") == 0) {
                dialog.buildConfirmDialog(0, R.string.AcsettingARM, true);
            }
            if (Integer.parseInt("0") == 0) {
                dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
            }
            dialog.setNegativeListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                }
            });
            dialog.show();
        } else {
            dialog = new CustomAlertDialog(this);
            if (Integer.parseInt("0") == 0) {
                dialog.buildConfirmDialog(0, R.string.EVInitInfo, false);
            }
            if (Integer.parseInt("0") == 0) {
                dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                        // Sends the set frame built from bytes -2 and 0 through EcuRequest, then
                        // registers 66 with argument 0 as the pending command in PacketSession.
                        EcuRequest.handleResponse(CommandFrames.buildSetFrame((byte) -2, (byte) 0));
                        PacketSession.setPendingCommand((byte) 66, (byte) 0);
                    }
                });
            }
            if (Integer.parseInt("0") == 0) {
                dialog.setNegativeListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                        try {
                            dialog.dismiss();
                        } catch (AdapterException e) {
                        }
                    }
                });
            }
            if (Integer.parseInt("0") == 0) {
                dialog.initHandler();
            }
            dialog.show();
        }
    }

    /**
     * Screen that owns the title bar and the group list. items is null until buildItems runs in
     * onInit, and both bindList and the row click handler index into it.
     */
    class CarSettingPage extends BaseScreen {
        private LinearLayout backButton = null;
        private MyButton updateButton = null;
        private MmcFontTextView titleText = null;
        private ArrayList<SettingItem> items;

        /**
         * Wires only the top bar from carsettingtoplayout: back goes through BackClickListener,
         * and the update button is labelled EVInit with red state colours and opens logSystemInfo.
         * The list itself is filled later, in onInit.
         */
        public CarSettingPage(BaseActivity activity) {
            super(activity, R.layout.bxcarsettingmain);
            ConstraintLayout topLayout = (ConstraintLayout) this.view.findViewById(R.id.carsettingtoplayout);
            this.backButton = (LinearLayout) topLayout.findViewById(R.id.btn_back);
            MyButton navback = (MyButton) topLayout.findViewById(R.id.navback);
            navback.setDrawableResource(R.drawable.ic_back_btn);
            this.backButton.setOnClickListener(new BackClickListener(this, BxCarSetting.this));
            this.titleText = (MmcFontTextView) topLayout.findViewById(R.id.text_title);
            this.titleText.setText(BxCarSetting.this.getResources().getString(R.string.setcarset));
            this.updateButton = (MyButton) topLayout.findViewById(R.id.btn_update_title);
            this.updateButton.clearCustomBackground();
            this.updateButton.setText(BxCarSetting.this.getResources().getString(R.string.EVInit));
            this.updateButton.setEnabled(true);
            this.updateButton.setStateResources(R.color.transparent, BxCarSetting.this.getResources().getColor(R.color.clearbtnred), R.color.transparent,
                    BxCarSetting.this.getResources().getColor(R.color.clearbtnred));
            this.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An AdapterFailure from logSystemInfo is swallowed, so a failed tap shows
                    // nothing.
                    try {
                        if (Integer.parseInt("0") == 0) {
                            BxCarSetting.this.logSystemInfo();
                        }
                    } catch (AdapterFailure e) {
                    }
                }
            });
        }

        @Override
        public void onInit() {
            // Type values 1 and 3 close the screen at once without building any rows.
            byte lastLatch = ChargeScheduleFormatter.scheduleData[ChargeScheduleFormatter.bxTypeIndex];
            if (lastLatch == 1 || lastLatch == 3) {
                BxCarSetting.this.finish();
            } else {
                this.buildItems();
                // An empty list also closes the screen. For example, type 2 with no active slot
                // reaches here with size 0 and finishes.
                if (this.items != null && this.items.size() > 0) {
                    this.bindList();
                } else {
                    BxCarSetting.this.finish();
                }
            }
        }

        private void bindList() {
            if (this.items != null) {
                SettingsAdapter adapter = new SettingsAdapter(this.activity, this.items);
                ListView vlist = (ListView) BxCarSetting.this.findViewById(R.id.vlist);
                vlist.setAdapter(adapter);
                // Rows map one-to-one onto items by position, so tapping position p calls
                // notifyChanged on items.get(p). buildItems gave each item the listener that opens
                // the group screen.
                vlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        SettingItem settingItem = null;
                        if (Integer.parseInt("0") == 0) {
                            settingItem = CarSettingPage.this.items.get(position);
                        }
                        settingItem.notifyChanged();
                    }
                });
            }
        }

        /**
         * Walks slots 0 to 9 and adds an ArrowItem only for slots that RemoteSettings reports
         * active, keeping slot order. List position therefore differs from slot number when slots
         * are skipped. For example, active slots 2 and 5 become positions 0 and 1, titled
         * setFuncGroup03 and setFuncGroup06, while each ArrowItem still carries its slot index.
         */
        private void buildItems() {

            int[] titleIds = null;
            if (Integer.parseInt("0") == 0) {
                this.items = new ArrayList<>();
                // Ten title ids, one per slot index, matching the loop bound below.
                titleIds = new int[10];
            }
            titleIds[0] = R.string.setFuncGroup01;
            titleIds[1] = R.string.setFuncGroup02;
            titleIds[2] = R.string.setFuncGroup03;
            titleIds[3] = R.string.setFuncGroup04;
            titleIds[4] = R.string.setFuncGroup05;
            titleIds[5] = R.string.setFuncGroup06;
            titleIds[6] = R.string.setFuncGroup07;
            titleIds[7] = R.string.setFuncGroup08;
            titleIds[8] = R.string.setFuncGroup09;
            titleIds[9] = R.string.setFuncGroup10;
            for (int i = 0; i < 10; i++) {
                if (RemoteSettings.hasActiveSlot(i)){
                    SettingItem item = null;
                    if(Integer.parseInt("0") == 0){
                        item = new ArrowItem(titleIds[i], i);
                    }
                    if (Integer.parseInt("0") == 0) {
                        item.setListener(new ItemChangeListener() {
                            @Override
                            public void onChanged(final SettingItem item1) {
                                // The listener receives the tapped item as item1 and reads its
                                // values at tap time, not when the row was built.
                                Intent intent = new Intent(CarSettingPage.this.activity, BxCarSetGroup_16MY.class);
                                Bundle bundle = null;
                                // the bundle keys are decoded at runtime
                                if (Integer.parseInt("0") == 0) {
                                    bundle = new Bundle();
                                    int intKeySeed = u1.a();
                                    String intKey = intKeySeed * 5 % intKeySeed == 0 ? "PJIEHYQ" : u1.b("0;1*40?&83;\";7", 33);
                                    // Puts the item's height as an int extra here and the resolved
                                    // title text as a string extra below. The receiving screen can
                                    // only read them under the same runtime-computed keys.
                                    bundle.putInt(u1.b(intKey, 23), item1.getHeight());
                                }
                                if (Integer.parseInt("0") == 0) {
                                    int stringKeySeed = u1.a();
                                    String stringKey = stringKeySeed * 2 % stringKeySeed != 0 ? Helper.xorChars(126, "oo.75-23(2?") : "\u0017-1*\"";
                                    bundle.putString(u1.b(stringKey, 867), CarSettingPage.this.activity.getString(item1.getTitleId()));
                                }
                                if (Integer.parseInt("0") == 0) {
                                    intent.putExtras(bundle);
                                }
                                if (Integer.parseInt("0") == 0) {
                                    // Request code 101 identifies this launch in the result
                                    // delivered back to this activity.
                                    CarSettingPage.this.activity.startActivityForResult(intent, 101);
                                }
                                if (Integer.parseInt("0") == 0) {
                                    // Follows startActivityForResult so the slide-left transition
                                    // applies to the screen just started.
                                    CarSettingPage.this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                                }
                            }
                        });
                    }
                    this.items.add(item);
                }
            }
        }
    }

    /**
     * Holds the page to reach its activity, and the outer activity to call onBackPressed.
     */
    static class BackClickListener implements View.OnClickListener {
        final BxCarSetting.CarSettingPage page;
        final BxCarSetting setting;

        BackClickListener(BxCarSetting.CarSettingPage page, BxCarSetting setting) {
            this.page = page;
            this.setting = setting;
        }

        @Override
        public void onClick(View v) {
            Activity activity = null;
            int i = 15;
            BackClickListener backClickListener = this;
            // The test is false, so i stays 15, backClickListener stays this, and onBackPressed
            // runs.
            if (Integer.parseInt("0") != 0) {
                i = 13;
                backClickListener = null;
            } else {
                this.setting.onBackPressed();
            }
            int i2;
            // With i at 15 this branch always runs, taking the page's activity and restore as the
            // enter animation.
            if (i != 0) {
                activity = backClickListener.page.activity;
                i2 = R.anim.restore;
            } else {
                i2 = 1;
            }
            // Runs after onBackPressed so the restore and slide_right_out pair replaces the
            // default transition of the finish that the back press starts.
            activity.overridePendingTransition(i2, R.anim.slide_right_out);
        }
    }
}

package com.cyvolor.remote_ecp;

import adapter.AdapterException;
import adapter.DialogException;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.PacketSender;
import app.command.PacketSession;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import app.settings.items.ItemChangeListener;
import app.settings.items.NormalItem;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;
import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

import java.util.ArrayList;

/**
 * Car settings screen.
 */
public class BxCarSetting_16MY extends BaseActivity {
    CustomAlertDialog dialog;

    /**
     * Shows the reset confirmation dialog.
     */
    @Override
    public void logSystemInfo() {
        this.dialog = new CustomAlertDialog(this);
        this.dialog.buildConfirmDialog(0, com.cyvolor.remote_ecp.R.string.EVInitInfo, false);

        this.dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
            @Override
            public void onAction() {

                PacketSender.handleResponse(CommandFrames.buildSetFrame((byte) -2, (byte) 0));

                PacketSession.setPendingCommand((byte) 66, (byte) 0);
            }
        });

        this.dialog.setNegativeListener(new CustomAlertDialog.DialogCallback() {
            @Override
            public void onAction() {
                try {
                    dialog.dismiss();
                } catch (DialogException ignored) {}
            }
        });

        this.dialog.initHandler();
        this.dialog.show();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideButtonBar();

        this.attachContent(new CarSettingScreen(this));
        this.setTitle(this.getString(com.cyvolor.remote_ecp.R.string.setcarset));
    }

    /**
     * Screen for car settings.
     */
    class CarSettingScreen extends BaseScreen {
        private MyButton backButton = null;
        private MyButton resetButton = null;
        private MmcFontTextView titleView = null;

        private ArrayList<SettingItem> items;

        /**
         * Creates a new CarSettingScreen.
         *
         * @param context owning activity.
         */
        public CarSettingScreen(BaseActivity context) {
            super(context, com.cyvolor.remote_ecp.R.layout.bxcarsettingmain);
            ConstraintLayout layout = this.view.findViewById(R.id.carsettingtoplayout);

            this.backButton = layout.findViewById(R.id.btn_back);
            this.backButton.setDrawableResource(com.cyvolor.remote_ecp.R.drawable.ic_back_btn);
            this.backButton.setOnClickListener(new BackButtonListener(this, BxCarSetting_16MY.this));

            this.titleView = layout.findViewById(R.id.text_title);
            this.titleView.setText(BxCarSetting_16MY.this.getResources().getString(R.string.setcarset));

            this.resetButton = layout.findViewById(R.id.btn_update_title);
            this.resetButton.clearCustomBackground();
            this.resetButton.setText(BxCarSetting_16MY.this.getResources().getString(R.string.reset));
            this.resetButton.setEnabled(true);
            this.resetButton.setStateResources(R.color.transparent, BxCarSetting_16MY.this.getResources().getColor(R.color.clearbtnred), R.color.transparent, BxCarSetting_16MY.this.getResources().getColor(R.color.clearbtnred));
            this.resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BxCarSetting_16MY.this.logSystemInfo();
                    } catch (AdapterException ignored) {
                    }
                }
            });
        }

        private void setupList() {
            if (this.items != null) {
                SettingsAdapter adapter = new SettingsAdapter(this.activity, this.items);
                ListView list = BxCarSetting_16MY.this.findViewById(R.id.vlist);

                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        items.get(position).notifyChanged();
                    }
                });
            }
        }

        private void buildItems() {
            // group title resources, one per slot
            items = new ArrayList<>();
            int[] group = new int[10];

            group[0] = R.string.setFuncGroup01;
            group[1] = R.string.setFuncGroup02;
            group[2] = R.string.setFuncGroup03;
            group[3] = R.string.setFuncGroup04;
            group[4] = R.string.setFuncGroup05;
            group[5] = R.string.setFuncGroup06;
            group[6] = R.string.setFuncGroup07;
            group[7] = R.string.setFuncGroup08;
            group[8] = R.string.setFuncGroup09;
            group[9] = R.string.setFuncGroup10;

            for (int index = 0; index < group.length; index++) {
                if (RemoteSettings.hasActiveSlot(index)) {
                    SettingItem item = new NormalItem(group[index], index);
                    item.setListener(new ItemChangeListener() {
                        @Override
                        public void onChanged(SettingItem item) {
                            Intent intent = new Intent(activity, BxCarSetGroup_16MY.class);
                            Bundle bundle = new Bundle();

                            int seed = Helper.keySeed();
                            bundle.putInt(Helper.xorChars(2537, seed * 4 % seed == 0 ? "\u000e\u0018\u001b\u0013\u001e\u000b\u0003" : Helper.xorChars(75, "zu\u007f`~fi|bamxeo")), item.getHeight());
                            int seed2 = Helper.keySeed();
                            bundle.putString(Helper.xorChars(387, seed2 * 4 % seed2 == 0 ? "Wmqjb" : Helper.xorChars(102, " #{zp\u007fzyzuad4`n4gehc9ieidm9ea9b22321:3j")), activity.getString(item.getTitleId()));

                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, 101);
                        }
                    });

                    this.items.add(item);
                }
            }
        }

        @Override
        public void onInit() {
            byte lockState = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetP1];

            switch (lockState) {
                case 1:
                case 3:
                    BxCarSetting_16MY.this.finish();
                    return;
            }

            this.buildItems();
            if ((this.items != null) && (this.items.size() > 0)) {
                this.setupList();
            } else {
                BxCarSetting_16MY.this.finish();
            }
        }
    }

    static class BackButtonListener implements View.OnClickListener {
        final BxCarSetting_16MY.CarSettingScreen screen;
        final BxCarSetting_16MY owner;

        BackButtonListener(BxCarSetting_16MY.CarSettingScreen screen, BxCarSetting_16MY owner) {
            this.screen = screen;
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.onBackPressed();
            // Must run after the back press so these animations replace that exit's default
            // transition.
            screen.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
        }
    }
}

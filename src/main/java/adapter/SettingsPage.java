/*
 * Builds the settings screen as a list of rows: each row opens another screen, shows a dialog or
 * starts a device reset when it is tapped. buildItems fills the shared items list from
 * RemoteSettings flags and bytes in ChargeScheduleFormatter.dataTable, and buildList binds that
 * list to the ListView. onInit rebuilds the list and then enables or disables rows based on the
 * code-check value and iMobile_AppGlobalVar.connectionState. Every reset path sends the init
 * frame, clears the stored key, code, name and label buffers, saves them, and then posts message 4
 * so the handler finishes the activity ten seconds later.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.BxCarSetting;
import com.cyvolor.remote_ecp.BxChangePsw;
import com.cyvolor.remote_ecp.BxChangeSSID;
import com.cyvolor.remote_ecp.BxPswOffOn;
import com.cyvolor.remote_ecp.BxRemoveVin;
import com.cyvolor.remote_ecp.BxShowAlarmHistory;
import com.cyvolor.remote_ecp.BxShowAllVersion;
import com.cyvolor.remote_ecp.BxShowWiFiLogs;
import com.cyvolor.remote_ecp.BxAnyConnection;
import com.cyvolor.remote_ecp.Bxchannelchange;
import com.cyvolor.remote_ecp.ChangeWlanPasswordStepOneActivity;
import com.cyvolor.remote_ecp.FrmMain;
import com.cyvolor.remote_ecp.Login_Sel;
import com.cyvolor.remote_ecp.NewHelpAvtivity;
import com.cyvolor.remote_ecp.OpenSourceActivity;
import com.cyvolor.remote_ecp.PowerSupplyStepOneActivity;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;
import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import androidx.appcompat.widget.u1;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.SocketConnection;
import app.command.WifiHelper;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.CheckListener;
import app.settings.items.Helper;
import app.settings.items.ItemChangeListener;
import app.settings.items.SettingItem;
import app.settings.items.SettingsAdapter;
import app.settings.items.SwitchItem;
import app.settings.items.SwitchItemView;

import java.util.ArrayList;
import java.util.List;

public class SettingsPage extends BaseScreen
{
    /**
     * Made once in buildList; onInit hands it each rebuilt items list through setItems, because
     * buildItems replaces items with a new list.
     */
    private SettingsAdapter adapter;
    /**
     * Rows in display order, spacers included; replaced by a new list on every buildItems call, so
     * rows never pile up when onInit runs again.
     */
    private ArrayList<SettingItem> items;

    /**
     * The no-argument Handler uses the Looper of the thread that builds this page, so message 4 is
     * handled there; it is posted by each reset confirmation.
     */
    Handler handler = new Handler () {
        @Override
        public void handleMessage (Message message) {
            super.handleMessage(message);
            // Any other message code is ignored; 4 is the delayed "reset done" signal posted with
            // a 10000 ms delay.
            if (message.what == 4) {
                activity.finish();
            }
        }
    };

    /**
     * Shared by the three reset dialogs; each negative button dismisses whatever this field holds
     * at click time, so opening a chained dialog retargets those dismiss calls to the newest
     * dialog.
     */
    CustomAlertDialog dialog;

    /**
     * buildItems must run before buildList, because buildList reads items and returns without
     * building an adapter while items is still null.
     */
    public SettingsPage (BaseActivity baseActivity)
    {
        super(baseActivity, R.layout.mvsetting);
        buildItems(baseActivity);
        buildList();
    }

    private void buildList ()
    {
        // Guards against a null list; after the constructor's buildItems call the list always
        // exists, so this only matters if the call order changes.
        if (items == null) return;

        adapter = new SettingsAdapter(activity, items);
        ListView listView = (ListView) view.findViewById(R.id.listSetting);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // position indexes straight into items, spacers included, so the adapter rows
                    // must stay in the same order as this list.
                    final SettingItem settingItem = items.get(position);
                    // The row's own notifyChanged handles the tap; a SettingsException thrown
                    // while doing so is caught and dropped so a failing row does not end the click
                    // handler.
                    settingItem.notifyChanged();
                } catch (SettingsException e) {
                }
            }
        });
    }

    /**
     * Called from the constructor and again from every onInit, so the help button listener is set
     * again each time and the whole row list is rebuilt from the current RemoteSettings state.
     */
    private void buildItems (final BaseActivity baseActivity)
    {
        MyButton buttonHelp = view.findViewById(R.id.ssidnavhelp);
        buttonHelp.setDrawableResources(R.drawable.ic_help, R.drawable.ic_help_click);
        buttonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(baseActivity, NewHelpAvtivity.class);
                // Request code 101 is shared by every row that starts a screen for result, so a
                // result handler cannot tell which row started it.
                baseActivity.startActivityForResult(intent, 101);
                activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.disappear);
            }
        });

        // A fresh list each call; onInit depends on this when it passes items back to the adapter.
        items = new ArrayList();

        // In first-run mode an extra exit row and a spacer lead the list; most other rows then
        // ignore taps because their listeners return early when firstRun is set.
        if (RemoteSettings.firstRun) {
            SwitchItem exitItem = new SwitchItem(R.string.exitdemostr, 12);
            exitItem.setMode(1);
            exitItem.setListener(new ItemChangeListener() {
                @Override
                public void onChanged (SettingItem settingItem) {
                    try {
                        // connectionState is reset to 0 before Login_Sel starts, and the current
                        // activity then finishes so it does not stay on the back stack.
                        iMobile_AppGlobalVar.connectionState = 0;
                        Intent i = new Intent(baseActivity, Login_Sel.class);
                        baseActivity.startActivityForResult(i, 101);
                        baseActivity.finish();
                    } catch (SettingsException e) {
                    }
                }
            });
            items.add(exitItem);

            addSpacer();
        }

        // Code-check values used on this page: 0 or 2 mean the passcode switch is shown on, and 1
        // means the passcode can be changed.
        byte codeCheck = RemoteSettings.getCodeCheck();

        SwitchItem useCode = new SwitchItem(R.string.setusepasscode, 0);
        useCode.setMode(0);
        // Example: codeCheck 2 gives opened true, and codeCheck 1 gives false; onInit applies the
        // same rule again to the row built with 0.
        useCode.setOpened(codeCheck == 2 || codeCheck == 0);
        // The check listener is attached only outside first-run, and it tests firstRun again
        // because that static flag can change before the user toggles the switch.
        if (!RemoteSettings.firstRun) {
            useCode.setCheckListener(new CheckListener() {
                @Override
                public void onCheckChanged (boolean isChecked) {
                    if (RemoteSettings.firstRun) return;

                    Intent i = new Intent(baseActivity, BxPswOffOn.class);
                    baseActivity.startActivityForResult(i, 101);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                }
            });
        }
        items.add(useCode);

        SwitchItem changeCode = new SwitchItem(R.string.setpasscode, 1);
        changeCode.setMode(1);
        changeCode.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                // The code check is read again at tap time instead of reusing codeCheck, so a
                // change made on another screen since the list was built is respected.
                byte codeChec = RemoteSettings.getCodeCheck();
                // Only value 1 opens the change screen; 0, 2 or any other value shows the
                // setpasscodedis notice instead.
                if (codeChec == 1) {
                    Intent i = new Intent(baseActivity, BxChangePsw.class);
                    baseActivity.startActivityForResult(i, 101);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                } else {
                    CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.buildConfirmDialog(0, R.string.setpasscodedis, true);
                    dialog.show();
                }
            }
        });
        items.add(changeCode);

        SwitchItem resetItem = new SwitchItem(R.string.setinit, 4);
        resetItem.setMode(1);
        resetItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                byte codeCheck = RemoteSettings.getCodeCheck();
                // With passcode check 0 or 2 the reset runs through the confirmation dialogs in
                // this class; otherwise BxRemoveVin handles it in its own screen.
                if (codeCheck == 2 || codeCheck == 0) {
                    showResetQuestionDialog();
                } else {
                    Intent i = new Intent(baseActivity, BxRemoveVin.class);
                    baseActivity.startActivityForResult(i, 101);
                }
            }
        });
        items.add(resetItem);

        addSpacer();

        SwitchItem ssidItem = new SwitchItem(R.string.setssid, 2);
        ssidItem.setMode(1);
        ssidItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                Intent i = new Intent(baseActivity, BxChangeSSID.class);
                baseActivity.startActivityForResult(i, 101);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
            }
        });
        items.add(ssidItem);

        // Bit 0x04 of this byte decides both whether the WPA row is shown here and which reset
        // message showResetInfoDialog picks.
        byte res11 = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetV0);
        // The WPA row is added when notifications are off, in first-run mode, or when bit 0x04 is
        // set. Example: notifyEnabled true, firstRun false, byte 0x05 gives 0x05 & 4 == 4, so the
        // row is shown; byte 0x03 gives 0, so it is hidden.
        if (!RemoteSettings.notifyEnabled || RemoteSettings.firstRun || !RemoteSettings.firstRun && (res11 & 4) == 4) {
            SwitchItem wpaItem = new SwitchItem(R.string.setwpa, 3);
            wpaItem.setMode(1);
            wpaItem.setListener(new ItemChangeListener() {
                @Override
                public void onChanged (SettingItem settingItem) {
                    try {
                        if (RemoteSettings.firstRun) {
                            return;
                        }
                        Intent i = new Intent(baseActivity, ChangeWlanPasswordStepOneActivity.class);
                        baseActivity.startActivityForResult(i, 101);
                        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                    } catch (SettingsException e) {
                    }
                }
            });
            items.add(wpaItem);
        }
        // The row is always built, but it is added only when shouldNotify returns true, so row
        // positions vary with that flag.
        SwitchItem wifiItem = new SwitchItem(R.string.wifisetting, 5);
        wifiItem.setMode(1);
        wifiItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                Intent i = new Intent(baseActivity, BxAnyConnection.class);
                baseActivity.startActivityForResult(i, 101);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
            }
        });
        if (RemoteSettings.shouldNotify()) {
            items.add(wifiItem);
        }

        SwitchItem anyItem = new SwitchItem(R.string.setany, 6);
        anyItem.setMode(1);
        anyItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                Intent i = new Intent(baseActivity, Bxchannelchange.class);
                baseActivity.startActivityForResult(i, 101);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
            }
        });
        items.add(anyItem);

        addSpacer();

        SwitchItem carItem = new SwitchItem(R.string.setcarset, 7);
        carItem.setMode(1);
        carItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                // Taps are also checked here because onInit enables this row only at that time,
                // and the slot and mode data may have changed since.
                if (isCarSettingAllowed()) {
                    Intent i = new Intent(baseActivity, BxCarSetting.class);
                    baseActivity.startActivityForResult(i, 101);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                }
            }
        });
        items.add(carItem);

        addSpacer();

        // The power row and its trailing spacer appear only when bit 0x10 of the byte at offsetW0
        // is set. Example: 0x30 & 0x10 == 0x10 shows it, and 0x20 hides it.
        boolean showPower =  (FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetW0) & 0x10) == 0x10;
        if (showPower) {
            SwitchItem powerItem = new SwitchItem(R.string.v2hv2l, 13);
            powerItem.setMode(1);
            powerItem.setListener(new ItemChangeListener() {
                @Override
                public void onChanged(SettingItem item) {
                    if (RemoteSettings.firstRun) {
                        return;
                    }
                    Intent intent = new Intent(baseActivity, PowerSupplyStepOneActivity.class);
                    // Started with startActivity rather than for result, unlike most rows, so no
                    // result with code 101 comes back from this screen.
                    baseActivity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                }
            });
            items.add(powerItem);

            addSpacer();
        }

        SwitchItem theftItem = new SwitchItem(R.string.setthefthistory, 8);
        theftItem.setMode(1);
        theftItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                if (RemoteSettings.firstRun) {
                    return;
                }
                Intent i = new Intent(baseActivity, BxShowAlarmHistory.class);
                baseActivity.startActivityForResult(i, 101);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
            }
        });
        items.add(theftItem);

        SwitchItem privacyItem = new SwitchItem(R.string.privacypolicystr, 14);
        privacyItem.setMode(1);
        privacyItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                // Unlike the rows above, this listener does not check firstRun; it calls
                // WifiHelper.disableConfiguredNetwork before opening the link.
                WifiHelper.disableConfiguredNetwork(activity);
                Intent intent = new Intent();
                int seed = u1.a();
                intent.setAction(u1.b(seed * 3 % seed == 0 ? "" : Helper.xorChars(38, ""), 825));
                String host = baseActivity.getString(R.string.privacypolicylink);
                // The link comes from the privacypolicylink string resource and is parsed into the
                // Intent data URI.
                intent.setData(Uri.parse(host));
                baseActivity.startActivity(intent);
            }
        });
        items.add(privacyItem);

        SwitchItem licenseItem = new SwitchItem(R.string.sourcelicensestr, 15);
        licenseItem.setMode(1);
        licenseItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                // The license and version rows also work in first-run mode, since their listeners
                // never check firstRun.
                Intent i = new Intent(baseActivity, OpenSourceActivity.class);
                baseActivity.startActivity(i);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
            }
        });
        items.add(licenseItem);

        SwitchItem versionItem = new SwitchItem(R.string.setver, 9);
        versionItem.setMode(1);
        versionItem.setListener(new ItemChangeListener() {
            @Override
            public void onChanged (SettingItem settingItem) {
                Intent i = new Intent(baseActivity, BxShowAllVersion.class);
                baseActivity.startActivityForResult(i, 101);
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
            }
        });
        items.add(versionItem);

        addSpacer();

        SwitchItem snItem = new SwitchItem(R.string.setspnum, 10);
        byte[] arrayOfBytes = ChargeScheduleFormatter.dataTable;
        int arrayOfBytesDt = ChargeScheduleFormatter.offsetLowerH3;
        // Indexing dataTable at offsetLowerH3 throws ArrayIndexOutOfBoundsException if that offset
        // is past the end of the table.
        byte bLastC = arrayOfBytes[arrayOfBytesDt];
        // The WiFi log row is built only when SocketConnection.debug is true, and its listener
        // uses startActivity without a request code.
        if (SocketConnection.debug){
            SwitchItem snItem2 = new SwitchItem(R.string.wifilog, 11);
            snItem2.setMode(1);
            snItem2.setListener(new ItemChangeListener() {
                @Override
                public void onChanged (SettingItem settingItem) {
                    try {
                        Intent i = new Intent(baseActivity, BxShowWiFiLogs.class);
                        baseActivity.startActivity(i);
                    } catch (SettingsException e) {
                    }
                }
            });
        }
    }

    /**
     * Returns true only when at least one of slots 0 to 9 is active and the byte at offsetP1 is
     * neither 1 nor 3. Example: slot 4 active with byte 2 gives true; the same slot with byte 3
     * gives false; no active slot gives false whatever the byte.
     */
    public boolean isCarSettingAllowed ()
    {
        boolean hasActiveSlot = false;
        // Stops at the first active slot, because one is enough.
        for (int i = 0; i < 10; i++) {
            if (RemoteSettings.hasActiveSlot(i)) {
                hasActiveSlot = true;
                break;
            }
        }
        byte bLastC = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetP1];
        if ((hasActiveSlot) && (bLastC != 1) && (bLastC != 3)) {
            return true;
        }
        return false;
    }

    /**
     * Runs each time the page is shown, so the list reflects any settings changed on screens
     * opened from it.
     */
    @Override
    public void onInit ()
    {
        ((FrmMain) activity).setHeaderTitle(activity.getString(R.string.settingtitle));

        // Rebuilding before the enable pass below is needed, because that pass changes only the
        // new SwitchItem objects now held in items.
        buildItems(activity);
        // The adapter still holds the previous list until setItems is called, and
        // notifyDataSetChanged then redraws the rows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        byte codeCheck = RemoteSettings.getCodeCheck();

        // getHeight() is compared with the numbers each row was built with (0 for useCode, 1 for
        // changeCode, 7 for carItem, and so on); every row that reaches the end of the loop body
        // is disabled.
        for (SettingItem item : items) {
            if (RemoteSettings.firstRun) {
                // In first-run mode, rows 0 to 8 and 13 are disabled, while the exit, privacy,
                // license and version rows (12, 14, 15, 9) stay as built.
                if (item.getHeight() != 0 && item.getHeight() != 1 && item.getHeight() != 4
                        && item.getHeight() != 2 && item.getHeight() != 3 && item.getHeight() != 5
                        && item.getHeight() != 6 && item.getHeight() != 7 && item.getHeight() != 13
                        && item.getHeight() != 8) {
                    continue;
                }
            } else {
                // Outside first-run, row 0 follows the code-check rule, row 1 is enabled only for
                // codeCheck 1, and row 7 needs both a connection and isCarSettingAllowed.
                if (item.getHeight() == 0) {
                    ((SwitchItem) item).setOpened(codeCheck == 2 || codeCheck == 0);
                } else if (item.getHeight() == 1) {
                    ((SwitchItem) item).setEnabled(codeCheck == 1);
                } else if (item.getHeight() == 7) {
                    // With connectionState 0 the car row is always disabled; otherwise the
                    // firstRun test is always false here, because this branch runs only outside
                    // first-run.
                    if (iMobile_AppGlobalVar.connectionState == 0) {
                        ((SwitchItem) item).setEnabled(false);
                    } else {
                        ((SwitchItem) item).setEnabled(RemoteSettings.firstRun || isCarSettingAllowed());
                    }
                }

                // When connected, rows 2, 3, 5, 6 and 13 are enabled and every row skips the final
                // disable.
                if (iMobile_AppGlobalVar.connectionState != 0) {
                    if ((item.getHeight() == 2)
                            || (item.getHeight() == 3)
                            || (item.getHeight() == 5)
                            || (item.getHeight() == 6)
                            || (item.getHeight() == 13))
                    {
                        ((SwitchItem) item).setEnabled(true);
                    }
                    continue;
                }
                // When not connected, only rows 2, 3, 5, 6 and 13 fall through to be disabled.
                // Example: row 5 with connectionState 0 is disabled, while row 8 is left as built.
                if (!((item.getHeight() == 2)
                        || (item.getHeight() == 3)
                        || (item.getHeight() == 5)
                        || (item.getHeight() == 6)
                        || (item.getHeight() == 13))) {
                    continue;
                }
            }
            ((SwitchItem) item).setEnabled(false);
        }
    }

    /**
     * Spacers are SwitchItemView rows with mode 1; they take a list position, so clicks on them
     * still index into items.
     */
    void addSpacer ()
    {
        SwitchItemView spaceItem = new SwitchItemView(0, -2);
        spaceItem.setMode(1);
        items.add(spaceItem);
    }

    /**
     * The message depends on bit 0x04 of the byte at offsetV0 and is never the WPA variant in
     * first-run mode. Confirming resets without removing saved WiFi networks.
     */
    void showResetInfoDialog ()
    {
        byte res = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetV0);
        // Example: byte 0x04 outside first-run gives setinitinfo_wpa; byte 0x00 or any first-run
        // state gives setinitinfo.
        boolean hasWpaInfo = !RemoteSettings.firstRun && (res & 4) == 4;
        dialog = new CustomAlertDialog(activity);
        dialog.buildConfirmDialog(0, hasWpaInfo ? R.string.setinitinfo_wpa : R.string.setinitinfo, false);
        // initHandler is called before the listeners are set and before show, as in the other two
        // reset dialogs.
        dialog.initHandler();
        dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
            @Override
            public void onAction () {
                byte[] bytes3 = CommandFrames.buildInitFrame();
                // The init frame is built and handed to EcuRequest.handleResponse before any local
                // data is cleared.
                EcuRequest.handleResponse(bytes3);

                ActiveSession activeSession = ActiveSession.getInstance();
                // A WiFi suggestion is removed only for a non-empty stored name.
                if (!(RemoteSettings.getName().isEmpty())) {
                    WifiHelper.removeSuggestion(activeSession, RemoteSettings.getName());
                }
                // The key, code, name and label buffers and the dataTable region at offsetL1 are
                // cleared in memory before the save calls, so the saves write the cleared
                // contents.
                ChargeScheduleFormatter.clearRegion(RemoteSettings.keyBuffer, 0, 17);
                ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.dataTable,
                        ChargeScheduleFormatter.offsetL1, 17);
                ChargeScheduleFormatter.clearRegion(RemoteSettings.codeBuffer, 0, 6);
                ChargeScheduleFormatter.clearRegion(RemoteSettings.nameBuffer, 0, 33);
                ChargeScheduleFormatter.clearRegion(RemoteSettings.labelBuffer, 0, 129);
                RemoteSettings.setLabelBuffer("");
                RemoteSettings.setNameBuffer("");
                RemoteSettings.writeSettingsFile(activeSession, "");
                RemoteSettings.saveKeyBuffer(activeSession);
                RemoteSettings.saveSettings(activeSession);
                RemoteSettings.saveNameBuffer(activeSession);
                RemoteSettings.saveLabelBuffer(activeSession);
                RemoteSettings.saveCodeBuffer(activeSession);
                // The activity finishes after 10000 ms through handler message 4, not at once.
                handler.sendEmptyMessageDelayed(4, 10000L);
                WaitDialog.suppressNext();
            }
        });
        dialog.setNegativeListener(new CustomAlertDialog.DialogCallback() {
            @Override
            public void onAction () {
                try {
                    dialog.dismiss();
                } catch (SettingsException e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Reads the mode byte and either resets directly on confirm (mode 0x02) or chains to a second
     * dialog. Any SettingsException thrown while building or showing the dialog is caught, and
     * then nothing is shown.
     */
    void showResetQuestionDialog()
    {
        try {
            dialog = new CustomAlertDialog(activity);
            dialog.buildConfirmDialog(0,R.string.setinitq, false);
            dialog.initHandler();
            // The byte is taken from offsetLowerH3 when shouldNotify is true and from offsetN1
            // otherwise. Example: shouldNotify true and the byte at offsetLowerH3 equal to 2 skips
            // the second dialog.
            byte mode = RemoteSettings.shouldNotify() ? ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerH3] : ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetN1];
            if (mode == 0x02) {
                // This branch repeats the reset steps of showResetInfoDialog, without removing
                // saved networks.
                dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction () {
                        byte[] bytes3 = CommandFrames.buildInitFrame();
                        EcuRequest.handleResponse(bytes3);

                        ActiveSession activeSession = ActiveSession.getInstance();
                        if (!(RemoteSettings.getName().isEmpty()))
                        {
                            WifiHelper.removeSuggestion(activeSession, RemoteSettings.getName());
                        }

                        ChargeScheduleFormatter.clearRegion(RemoteSettings.keyBuffer, 0, 17);
                        ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.dataTable,
                                ChargeScheduleFormatter.offsetL1, 17);
                        ChargeScheduleFormatter.clearRegion(RemoteSettings.codeBuffer, 0, 6);
                        ChargeScheduleFormatter.clearRegion(RemoteSettings.nameBuffer, 0, 33);
                        ChargeScheduleFormatter.clearRegion(RemoteSettings.labelBuffer, 0, 129);
                        RemoteSettings.setLabelBuffer("");
                        RemoteSettings.setNameBuffer("");
                        RemoteSettings.writeSettingsFile(activeSession, "");
                        RemoteSettings.saveKeyBuffer(activeSession);
                        RemoteSettings.saveSettings(activeSession);
                        RemoteSettings.saveNameBuffer(activeSession);
                        RemoteSettings.saveLabelBuffer(activeSession);
                        RemoteSettings.saveCodeBuffer(activeSession);
                        handler.sendEmptyMessageDelayed(4, 10000L);
                        WaitDialog.suppressNext();
                    }
                });
            } else {
                dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction () {
                        // Chosen at tap time: with shouldNotify true the info dialog follows,
                        // otherwise the WPA dialog, which also removes the matching saved network.
                        // Either one replaces the dialog field.
                        if (RemoteSettings.shouldNotify()) {
                            showResetInfoDialog();
                        } else {
                            showResetWpaDialog();
                        }
                    }
                });
            }
            dialog.setNegativeListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction () {
                    try {
                        dialog.dismiss();
                    } catch (SettingsException e) {
                    }
                }
            });

            dialog.show();
        } catch (SettingsException e) {
        }
    }

    /**
     * Confirming runs the same reset as the other dialogs and also removes the saved WiFi network
     * whose SSID equals the stored name.
     */
    void showResetWpaDialog ()
    {
        dialog = new CustomAlertDialog(activity);
        dialog.buildConfirmDialog(0,R.string.setinitinfo_wpa, false);
        dialog.initHandler();
        dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
            @Override
            public void onAction ()
            {
                Context context = ActiveSession.getInstance();
                // checkSelfPermission exists only from API 23, so older devices skip the
                // permission checks.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean granted = false;
                    int seed = Helper.randomIndex();
                    // A result of 0 means granted; the second permission is checked only when the
                    // first is granted, so granted stays false if either is missing.
                    if (context.checkSelfPermission(
                            Helper.xorChars(-60, seed * 5 % seed != 0 ? Helper.xorChars(29, "") : "")) == 0) {
                        int seed2 = Helper.randomIndex();
                        granted = context.checkSelfPermission(
                                Helper.xorChars(1, seed2 * 4 % seed2 == 0 ? "" : u1.b("", 45))) == 0;
                    }
                    // The outcome of the checks does not stop the reset; the frame send and data
                    // clearing below run either way.
                    if (!granted) {
                        // built but never used
                        String[] names = new String[2];
                        int seed3 = Helper.randomIndex();
                        names[0] = Helper.xorChars(57 * 55, seed3 * 2 % seed3 != 0 ? Helper.xorChars(103, "") : "");
                        int seed4 = Helper.randomIndex();
                        names[1] = Helper.xorChars(-15, seed4 * 4 % seed4 != 0 ? Helper.xorChars(27, "") : "");
                    }
                }

                byte[] bytes3 = CommandFrames.buildInitFrame();
                EcuRequest.handleResponse(bytes3);

                // A null WifiManager or a null network list skips removal, and the reset goes on.
                WifiManager wifiManager = WifiHelper.getWifiManager(context);
                List<WifiConfiguration> networks;
                if (wifiManager != null) {
                    networks = wifiManager.getConfiguredNetworks();
                } else {
                    networks = null;
                }
                if (networks != null) {
                    // only the first network whose SSID matches is removed
                    for (WifiConfiguration network : networks) {
                        // Configured SSIDs are compared after stripping their quotes, so they can
                        // match the stored name.
                        String str = WifiHelper.stripQuotes(network.SSID);
                        if (RemoteSettings.getName().equals(str)) {
                            wifiManager.removeNetwork(network.networkId);
                            break;
                        }
                    }
                }
                // Suggestion removal runs after the configured-network pass and only for a
                // non-empty name.
                if (!(RemoteSettings.getName().isEmpty()))
                    WifiHelper.removeSuggestion(context, RemoteSettings.getName());

                ChargeScheduleFormatter.clearRegion(RemoteSettings.keyBuffer, 0, 17);
                ChargeScheduleFormatter.clearRegion(ChargeScheduleFormatter.dataTable,
                        ChargeScheduleFormatter.offsetL1, 17);
                ChargeScheduleFormatter.clearRegion(RemoteSettings.codeBuffer, 0, 6);
                ChargeScheduleFormatter.clearRegion(RemoteSettings.nameBuffer, 0, 33);
                ChargeScheduleFormatter.clearRegion(RemoteSettings.labelBuffer, 0, 129);

                RemoteSettings.setLabelBuffer("");
                RemoteSettings.setNameBuffer("");

                // Context here is the ActiveSession instance, not the activity, for every file
                // write and save.
                RemoteSettings.writeSettingsFile(context, "");
                RemoteSettings.saveKeyBuffer(context);
                RemoteSettings.saveSettings(context);
                RemoteSettings.saveNameBuffer(context);
                RemoteSettings.saveLabelBuffer(context);
                RemoteSettings.saveCodeBuffer(context);

                // As in the other reset paths, the ten-second delayed message 4 finishes the
                // activity once the reset steps are done.
                handler.sendEmptyMessageDelayed(4, 10000L);
                WaitDialog.suppressNext();
            }
        });
        dialog.setNegativeListener(new CustomAlertDialog.DialogCallback()
        {
            @Override
            public void onAction ()
            {
                try {
                    // Dismisses the dialog held in the shared field; a SettingsException from
                    // dismiss is caught and dropped.
                    dialog.dismiss();
                } catch (SettingsException e) {
                }
            }
        });
        dialog.show();
    }
}

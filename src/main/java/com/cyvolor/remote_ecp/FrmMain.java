/*
 * Runs the app's main tabbed screen: a bottom bar with charge, climate, status and settings tabs
 * plus an update button, where each tab swaps a screen object into the shared content area,
 * creating it on first use. onCreate binds the bar's views, sets the label font and click
 * listeners, seeds the schedule buffers on first run, shows the charge tab and replays the last
 * mode level. setMode sends that level to whichever screens exist and turns it into the update
 * button's colour. selectTab repaints only the old and new tab and rejects a repeat selection.
 * Leaving the screen, through back, an activity result or destruction, runs through verifyLaunch
 * or onDestroy, which release the Wi-Fi lock and may wait for a saved network or end the process.
 */
package com.cyvolor.remote_ecp;

import adapter.CarStatusScreen;
import adapter.ChargeHomeScreen;
import adapter.ClimateHomeView;
import adapter.ScreenException;
import adapter.SettingsPage;
import adapter.TaskException;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.EcuRequest;
import app.command.PacketSession;
import app.command.SecretKeyStore;
import app.command.SocketConnection;
import app.command.WifiConnector;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import java.util.ArrayList;

public class FrmMain extends BaseActivity {
    /**
     * Static, so it is shared by every instance and survives recreation; onCreate resets it to 1.
     * The tab indexes used here are 1, 2, 4 and 5, because position three on the bar holds the
     * update button rather than a tab.
     */
    static int currentTab = 1;

    /**
     * Screens for each tab, created on first visit by the show methods and reused afterwards, so a
     * screen keeps its state across tab switches; setMode skips any that are still null.
     */
    ChargeHomeScreen chargeFragment;
    ClimateHomeView climateFragment;
    CarStatusScreen remoteFragment;
    SettingsPage gearFragment;
    ArrayList<BaseScreen> gearItems;

    private ConstraintLayout rootLayout;
    private ConstraintLayout buttonBar2;
    private ConstraintLayout titleBar;
    private TextView chargeLabel;
    private ImageView chargeIcon;
    private ConstraintLayout chargeHomeLayout;
    private TextView settingLabel;
    private MyButton gearButton;
    private TextView climateLabel;
    private ImageView climateIcon;
    private ConstraintLayout climateHomeLayout;
    private ImageView remoteIcon;
    private MyButton remoteButton;
    private MyButton updateButton;
    private ConstraintLayout gearHomeLayout;
    private TextView statusLabel;
    private ConstraintLayout remoteHomeLayout;
    private MyButton climateButton;
    private ImageView gearIcon;
    private MyButton chargeButton;

    /**
     * Off and on drawable pairs for the four tab buttons, filled by loadIcons; selectTab swaps a
     * button between its pair, so these must be loaded before the first user tap.
     */
    private Drawable chargeOffIcon, chargeOnIcon;
    private Drawable climateOffIcon, climateOnIcon;
    private Drawable remoteOffIcon, remoteOnIcon;
    private Drawable gearOffIcon, gearOnIcon;
    /**
     * Last level passed to setMode; static, so a new instance of this activity replays it at the
     * end of onCreate.
     */
    protected static int lastLevel;

    @Override
    protected void onResume() {
        // The flag is cleared only after super.onResume returns; if either step throws a
        // TaskException, the exception is swallowed and the flag may be left as it was.
        try {
            super.onResume();
            BaseActivity.isPaused = false;
        } catch (TaskException e) {
        }
    }

    /**
     * Each tab layout calls selectTab with its index and rebuilds its page only when selectTab
     * returns true, so tapping the tab already shown does nothing; the update button instead calls
     * the inherited logSystemInfo.
     */
    private void bindClickListeners() {
        View.OnClickListener tabMapper2 = null;
        View.OnClickListener tabMapper4 = null;
        View.OnClickListener tabMapper3 = null;
        View.OnClickListener tabMapper1 = null;
        // pack is the constant "0", so every parseInt test below takes the zero branch and all
        // four listeners are created.
        String pack = "0";
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            tabMapper1 = new View.OnClickListener() {//添加充电模块按钮点击事件
                @Override
                public void onClick(View view) {
                    if (selectTab(1)) {//切换UI选项卡
                        showChargePage();
                    }
                }
            };
        }
        chargeHomeLayout.setOnClickListener(tabMapper1);

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            tabMapper2 = new View.OnClickListener() {//添加气候模块按钮点击事件
                @Override
                public void onClick(View view) {
                    if (selectTab(2)) {//切换UI选项卡
                        showClimatePage();//显示气候信息页面
                    }
                }
            };
        }
        climateHomeLayout.setOnClickListener(tabMapper2);

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            tabMapper3 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A TaskException from logSystemInfo is dropped, so a failed tap leaves no
                        // trace here.
                        logSystemInfo();
                    }
                    catch (TaskException e) {
                    }
                }
            };
        }
        updateButton.setOnClickListener(tabMapper3);

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            tabMapper4 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectTab(4)) {
                        showRemotePage();
                    }
                }
            };
        }
        remoteHomeLayout.setOnClickListener(tabMapper4);

        gearHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectTab(5)) {//切换选项卡Tab5
                    showGearPage();//进入设定页面
                }
            }
        });
    }

    /**
     * Has no body; the climate, status and settings show methods call it between setting the page
     * marker and attaching their screen.
     */
    private void resetState2() {
    }

    //显示气候信息页面
    private void showClimatePage() {
        // attachRoot runs first so that headerLayout points at rootLayout again before
        // onLayoutReady and attachContent run.
        attachRoot();
        String pack = "0";
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            // currentPage records which page is showing: 1 charge, 2 climate, 3 status, 5
            // settings. The status page uses 3 even though its tab index is 4.
            iMobile_AppGlobalVar.currentPage = 2;//设置UI页面标记2
        }
        onLayoutReady();

        resetState2();
        if (climateFragment == null) {
            climateFragment = new ClimateHomeView(this);//气候页面
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            attachContent(climateFragment);
        }
        // onInit runs on every visit, not only when the screen is created, so the screen's
        // initialisation repeats each time its tab is chosen.
        climateFragment.onInit();
    }


    /**
     * Re-wraps the root layout captured in onCreate and points the inherited headerLayout back at
     * it; every show method except showChargePage calls this first.
     */
    private void attachRoot() {

        String pack = "0";
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            wrapView(rootLayout);
        }

        headerLayout = rootLayout;
    }

    /**
     * 切换当前选项卡的状态
     * @param tabIndex
     * @return
     */
    public boolean selectTab(int tabIndex) {

        // Both colours are read before the same-tab check, so they are fetched even when the call
        // returns false.
        int someColor1 = 1;
        int someColor2 = 1;
        Resources r = getResources();
        String pack = "0";
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            someColor1 = r.getColor(R.color.tarBar_textColor_normal);
        }
        r = getResources();
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            someColor2 = r.getColor(R.color.tarBar_textColor_selected);
        }

        // A repeat selection returns false without touching any view, and callers use this to skip
        // rebuilding the page. Example: with the charge tab active, selectTab(1) returns false,
        // while selectTab(4) greys the charge tab, highlights the status tab and sets currentTab
        // to 4.
        if (currentTab == tabIndex) {
            return false;
        }

        // 取消原选项卡的选中状态
        if (currentTab == 1) {
            if (Integer.parseInt(pack) == 0) {
                chargeButton.setDrawables(chargeOffIcon);
            }
            chargeLabel.setTextColor(someColor1);
            chargeIcon.setVisibility(View.INVISIBLE);
        }
        else if (currentTab == 2) {
            if (Integer.parseInt(pack) == 0) {
                climateButton.setDrawables(climateOffIcon);
            }
            climateLabel.setTextColor(someColor1);
            climateIcon.setVisibility(View.INVISIBLE);
        }
        else if (currentTab == 4) {
            if (Integer.parseInt(pack) == 0) {
                remoteButton.setDrawables(remoteOffIcon);
            }
            statusLabel.setTextColor(someColor1);
            remoteIcon.setVisibility(View.INVISIBLE);
        }
        else if (currentTab == 5) {
            if (Integer.parseInt(pack) == 0) {
                gearButton.setDrawables(gearOffIcon);
            }
            settingLabel.setTextColor(someColor1);
            gearIcon.setVisibility(View.INVISIBLE);
        }

        // 设置新选项卡的选中状态
        if (tabIndex == 1) {
            if (Integer.parseInt(pack) == 0) {
                chargeButton.setDrawables(chargeOnIcon);
            }
            chargeLabel.setTextColor(someColor2);
            chargeIcon.setVisibility(View.VISIBLE);
        }
        else if (tabIndex == 2) {
            if (Integer.parseInt(pack) == 0) {
                climateButton.setDrawables(climateOnIcon);
            }
            climateLabel.setTextColor(someColor2);
            climateIcon.setVisibility(View.VISIBLE);
        }
        else if (tabIndex == 4) {
            if (Integer.parseInt(pack) == 0) {
                remoteButton.setDrawables(remoteOnIcon);
            }
            statusLabel.setTextColor(someColor2);
            remoteIcon.setVisibility(View.VISIBLE);
        }
        else if (tabIndex == 5) {
            if (Integer.parseInt(pack) == 0) {
                gearButton.setDrawables(gearOnIcon);
            }
            settingLabel.setTextColor(someColor2);
            gearIcon.setVisibility(View.VISIBLE);
        }

        // Stored only after both repaints; the next selectTab call and handleCommand read this
        // static value.
        currentTab = tabIndex;
        return true;
    }

    /**
     * 显示远程控制页面
     */
    private void showRemotePage() {
        // Also re-run by handleCommand when command 200 arrives while this tab is active, so it
        // must cope with being called on a page already shown: the existing screen object is
        // re-attached and re-initialised rather than rebuilt.
        String pack = "0";
        attachRoot();
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            iMobile_AppGlobalVar.currentPage = 3;
        }
        resetState2();

        if (remoteFragment == null) {
            remoteFragment = new CarStatusScreen(this);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            attachContent(remoteFragment);
        }
        remoteFragment.onInit();
    }

    /**
     * 车辆设定页面 gearhome
     */
    private void showGearPage() {
        // Follows the same order as showRemotePage; here the page marker 5 matches the tab index.
        String pack = "0";
        attachRoot();
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            iMobile_AppGlobalVar.currentPage = 5;
        }
        resetState2();
        if (gearItems == null) {
            gearItems = new ArrayList<>();
        }
        if (gearFragment == null) {
            gearFragment = new SettingsPage(this);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            attachContent(gearFragment);
        }
        gearFragment.onInit();
    }

    /**
     * 显示充电页面。
     */
    private void showChargePage() {
        // Unlike the other show methods this skips attachRoot, onLayoutReady and resetState2, and
        // onCreate and dispatchMessage code 4 call it without going through selectTab, so
        // currentTab is not changed by it.
        iMobile_AppGlobalVar.currentPage = 1;
        if (chargeFragment == null) {
            chargeFragment = new ChargeHomeScreen(this);
        }
        attachContent(chargeFragment);
        // With RemoteSettings.firstRun set, onInit is called here and again on the next line, so
        // two times on that path and once otherwise.
        if (RemoteSettings.firstRun) {
            chargeFragment.onInit();
        }
        chargeFragment.onInit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pack = "0";
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            // Sending is started before any view is bound; with pack "0" this always runs.
            PacketSession.beginSending();
        }
        // headerLayout is still the base activity's header at this point; keeping it in rootLayout
        // lets attachRoot point headerLayout back at it later.
        rootLayout = headerLayout;
        LayoutInflater i = LayoutInflater.from(this);
        titleBar = (ConstraintLayout) i.inflate(R.layout.myactivity_titlebar_newui, null);
        buttonBar2 = (ConstraintLayout) i.inflate(R.layout.myactivity_btnbar_main_newui, null);

        // Every bar view is looked up inside ll_btnbarnewui in the activity's own layout, not in
        // the two layouts inflated just above.
        ViewGroup constraintLayout = (ConstraintLayout) findViewById(R.id.ll_btnbarnewui);

        chargeHomeLayout = (ConstraintLayout) constraintLayout.findViewById(R.id.layChargeHome);
        climateHomeLayout = (ConstraintLayout) constraintLayout.findViewById(R.id.layClimateHome);
        remoteHomeLayout = (ConstraintLayout) constraintLayout.findViewById(R.id.layRemoteHome);
        gearHomeLayout = (ConstraintLayout) constraintLayout.findViewById(R.id.layGearHome);
        chargeButton = (MyButton) constraintLayout.findViewById(R.id.btnChargeHome);
        chargeLabel = (TextView) constraintLayout.findViewById(R.id.chargeHomeStr);
        climateButton = (MyButton) constraintLayout.findViewById(R.id.btnClimateHome);
        climateLabel = (TextView) constraintLayout.findViewById(R.id.climateHomeStr);
        updateButton = (MyButton) constraintLayout.findViewById(R.id.btnUpdateHome);
        remoteButton = (MyButton) constraintLayout.findViewById(R.id.btnRemoteHome);
        statusLabel = (TextView) constraintLayout.findViewById(R.id.statusHomeStr);
        gearButton = (MyButton) constraintLayout.findViewById(R.id.btnGearHome);
        settingLabel = (TextView) constraintLayout.findViewById(R.id.settingHomeStr);

        AssetManager am = getAssets();
        // The font asset name is worked out at runtime from s and handed to
        // Typeface.createFromAsset; the one resulting Typeface is applied to all four tab labels.
        int base = u1.a();
        String s;
        if (base * 2 % base == 0) {
            s = "";
        }
        else {
            s = Helper.xorChars(65, "");
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            s = u1.b(s, 423);
        }
        // If the named asset cannot be found, createFromAsset throws and onCreate stops here.
        Typeface buttonFont = Typeface.createFromAsset(am, s);

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            chargeLabel.setTypeface(buttonFont);
        }
        climateLabel.setTypeface(buttonFont);
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            statusLabel.setTypeface(buttonFont);
        }
        settingLabel.setTypeface(buttonFont);

        chargeIcon = (ImageView) constraintLayout.findViewById(R.id.img_activeforchg);
        climateIcon = (ImageView) constraintLayout.findViewById(R.id.img_activeforclimate);
        remoteIcon = (ImageView) constraintLayout.findViewById(R.id.img_activeforremote);
        gearIcon = (ImageView) constraintLayout.findViewById(R.id.img_activeforgear);

        // Only the charge tab's indicator starts visible, matching currentTab = 1 below and the
        // charge page shown near the end of onCreate.
        if (Integer.parseInt(pack) == 0) chargeIcon.setVisibility(View.VISIBLE);
        climateIcon.setVisibility(View.INVISIBLE);
        remoteIcon.setVisibility(View.INVISIBLE);
        gearIcon.setVisibility(View.INVISIBLE);

        // Reset before binding listeners and before showChargePage because currentTab is static
        // and may hold a value from an earlier instance; without it the first selectTab would
        // reset the wrong tab.
        currentTab = 1;
        bindClickListeners();

        // On first run the same seven offsets get the same values in both
        // ChargeScheduleFormatter.dataTable and backupBuffer, 75 at offsetLowerG2 and 1 at the
        // other six, so both buffers start out holding the same values at these offsets.
        if (RemoteSettings.firstRun) {
            byte[] buffer = ChargeScheduleFormatter.dataTable;
            buffer[ChargeScheduleFormatter.offsetLowerG2] = 75;
            buffer[ChargeScheduleFormatter.offsetT2] = 1;
            buffer[ChargeScheduleFormatter.offsetF2] = 1;
            buffer[ChargeScheduleFormatter.offsetG2] = 1;
            buffer[ChargeScheduleFormatter.offsetH2] = 1;
            buffer[ChargeScheduleFormatter.offsetI2] = 1;
            buffer[ChargeScheduleFormatter.offsetA2] = 1;

            buffer = ChargeScheduleFormatter.backupBuffer;
            buffer[ChargeScheduleFormatter.offsetLowerG2] = 75;
            buffer[ChargeScheduleFormatter.offsetT2] = 1;
            buffer[ChargeScheduleFormatter.offsetF2] = 1;
            buffer[ChargeScheduleFormatter.offsetG2] = 1;
            buffer[ChargeScheduleFormatter.offsetH2] = 1;
            buffer[ChargeScheduleFormatter.offsetI2] = 1;
            buffer[ChargeScheduleFormatter.offsetA2] = 1;
        }

        // The charge page is shown before loadIcons, so the charge button only gets its
        // highlighted icon when loadIcons runs just after.
        showChargePage();
        loadIcons();
        // One-shot: both flags are cleared before the dialog opens, so the registration dialog is
        // not shown again unless other code sets both flags again.
        if (iMobile_AppGlobalVar.firstLaunch) {
            iMobile_AppGlobalVar.firstLaunch = false;
            if (PacketSession.sessionReady) {
                PacketSession.sessionReady = false;
                showRegisterDialog();
            }
        }
        rotateErrorQueue();
        // The Wi-Fi lock is taken only outside first run; verifyLaunch and onDestroy release it.
        if (!RemoteSettings.firstRun) {
            WifiConnector.acquireWifiLock(this);
        }
        // Replays the static lastLevel so the screens and the update button colour reflect the
        // last known level; at this point only chargeFragment exists, so setMode skips the other
        // screens.
        setMode(lastLevel);
    }

    /**
     * Loads the eight tab drawables and paints the bar's starting state: charge highlighted, the
     * others plain, with every label filled from string resources.
     */
    void loadIcons() {
        String pack = "0";
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            chargeOffIcon = getResources().getDrawable(R.drawable.ic_btnbat_charge);
        }

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            climateOffIcon = getResources().getDrawable(R.drawable.ic_btnbar_climate);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            remoteOffIcon = getResources().getDrawable(R.drawable.ic_btnbar_remote);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            gearOffIcon = getResources().getDrawable(R.drawable.ic_btnbat_settings);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            chargeOnIcon = getResources().getDrawable(R.drawable.ic_btnbat_charge_red);
        }

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            climateOnIcon = getResources().getDrawable(R.drawable.ic_btnbar_climate_red);
        }

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            remoteOnIcon = getResources().getDrawable(R.drawable.ic_btnbar_remote_red);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            gearOnIcon = getResources().getDrawable(R.drawable.ic_btnbat_settings_red);
        }

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            chargeButton.setDrawables(chargeOnIcon);
        }

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            // Only the charge label gets the selected colour here; the other labels keep their
            // layout colour until selectTab changes them.
            chargeLabel.setText(getResources().getString(R.string.evmCHchargstr));
            chargeLabel.setTextColor(getResources().getColor(R.color.tarBar_textColor_selected));
        }

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            climateButton.setDrawables(climateOffIcon);
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            climateLabel.setText(getResources().getString(R.string.evmCHclimatestr));
        }
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            remoteButton.setDrawables(remoteOffIcon);
        }
        statusLabel.setText(this.getResources().getString(R.string.evmCHstatusstr));

        gearButton.setDrawables(gearOffIcon);
        settingLabel.setText(this.getResources().getString(R.string.evmCHsetstr));

        // The update button starts blue on first run and red otherwise; with pack "0", stateRes
        // stays -1 and only iconRes changes.
        int iconRes = 1;
        int stateRes = -1;
        if (RemoteSettings.firstRun) {
            if (Integer.parseInt(pack) == 0) {
                iconRes = R.drawable.ic_update_blue;
            }
            else {
                stateRes = 1;
            }
        }
        else {
            if (Integer.parseInt(pack) == 0) {
                iconRes = R.drawable.ic_update_red;
            }
            else {
                stateRes = 1;
            }
        }
        updateButton.setStateResources(iconRes, stateRes, R.drawable.ic_btnbar_update, Color.GRAY);
    }

    /**
     * Sends the level to whichever screens exist, each through its own method, then sets the
     * update button colour, and finally hands the level to the base class.
     */
    @Override
    protected void setMode(int level) {
        lastLevel = level;
        ChargeHomeScreen chargeFragment = this.chargeFragment;
        if (chargeFragment != null) {
            chargeFragment.onTimeSelected(level);
        }
        ClimateHomeView climateFragment = this.climateFragment;
        if (climateFragment != null) {
            climateFragment.onSettingChanged(level);
        }
        CarStatusScreen remoteFragment = this.remoteFragment;
        if (remoteFragment != null) {
            remoteFragment.onTick(level);
        }

        MyButton button = updateButton;
        if (button != null) {
            int stateRes = -1;
            int iconRes = 1;
            // Thresholds: 50 and up gives blue, 10 to 49 gives yellow, below 10 gives red.
            // Example: 30 fails the first test and passes the second, so the yellow icon is used;
            // 9 falls through to red.
            if (level >= 50) {
                // Clock sync is tied to the first level of 50 or more seen while clockSyncPending
                // is set: a packet from PacketSession.buildClockPacket is passed to
                // EcuRequest.handleIncoming and the flag is cleared, so it is handled once.
                if (iMobile_AppGlobalVar.clockSyncPending) {
                    byte[] packet = PacketSession.buildClockPacket();
                    int key = Integer.parseInt("0") != 0 ? 1 : 69;
                    int base = Helper.baseValue();
                    SocketConnection.logMessage(Helper.xorChars(key,
                            base * 4 % base != 0 ? u1.b("", 77) : ""));
                    EcuRequest.handleIncoming(packet);
                    iMobile_AppGlobalVar.clockSyncPending = false;
                }
                button = updateButton;
                if (Integer.parseInt("0") == 0) {
                    iconRes = R.drawable.ic_update_blue;
                }
                else {
                    stateRes = 1;
                }
            }
            else if (level >= 10) {
                if (Integer.parseInt("0") == 0) {
                    iconRes = R.drawable.ic_update_yellow;
                }
                else {
                    stateRes = 1;
                }
            }
            else if (Integer.parseInt("0") == 0) {
                iconRes = R.drawable.ic_update_red;
            }
            else {
                stateRes = 1;
            }
            button.setStateResources(iconRes, stateRes, R.drawable.ic_btnbar_update, Color.GRAY);
        }
        // super.setMode runs last, after the screens and the button have been updated.
        super.setMode(level);
    }

    @Override
    public void handleCommand(int command, int arg) {
        // Command 200 re-shows the status page only when this activity is the current session and
        // the status tab (index 4) is selected; every command, handled or not, is then passed to
        // the base class.
        if (ActiveSession.current == this && command == 200 && currentTab == 4) {
            this.showRemotePage();
        }
        super.handleCommand(command, arg);
    }

    /**
     * Exit path used by the back confirmation and by result code 0x65. On first run it ends the
     * process at once. Otherwise, with a saved SSID it shows a wait dialog and polls on a
     * background thread for the phone to join that network before asking to finish; without one it
     * disables the configured network and finishes.
     */
    void verifyLaunch() {
        WifiConnector.releaseWifiLock(this);
        // On first run, System.exit(0) ends the whole process after the log is closed, so nothing
        // after this block runs.
        if (RemoteSettings.firstRun) {
            this.finish();
            System.gc();
            SocketConnection.closeLog();
            System.exit(0);
            return;
        }
        final String x = iMobile_AppGlobalVar.getSavedSsid(this);
        if (x != null) {
            String pack = "0";
            WaitDialog wd = null;
            int state;
            if (Integer.parseInt(pack) != 0) {
                state = 1;
            }
            else {
                // The dialog gets 7000; the thread below polls 70 times at 100 ms intervals, about
                // 7 seconds.
                wd = WaitDialog.displayWaitDialog(this, 7000);
                state = 3;
            }
            WaitDialog.setState(state);

            int base;
            int key;
            if (Integer.parseInt(pack) != 0) {
                base = 1;
                key = 1;
            }
            else {
                base = Helper.baseValue();
                key = 51 - 13;
            }
            String message = Helper.xorChars(key,
                    base * 3 % base != 0 ? Helper.xorChars(41, "") : "");
            if (Integer.parseInt(pack) != 0) {

            }
            else {
                SocketConnection.logMessage(message);
                // wd is non-null here because pack "0" takes the branch that created it;
                // updateStatus is given the saved SSID.
                wd.updateStatus(2, x);
            }

            // Both dismissing and cancelling the wait dialog finish the activity, so closing it
            // also leaves this screen.
            wd.setDismissListener(new WaitDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        FrmMain.this.finish();
                    }
                    catch (TaskException e) {
                    }
                }
            });
            wd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        FrmMain.this.finish();
                    }
                    catch (TaskException e) {
                    }
                }
            });

            // 等待手机连接到保存的WIFI，最多约7秒
            new Thread() {
                @Override
                public void run() {
                    int timeout = 70;
                    String s;
                    failed:
                    {
                        try {
                            try {
                                // Checks the current SSID, then sleeps 100 ms, until it equals the
                                // saved one or 70 checks pass. A match and a timeout leave the
                                // loop the same way and share one log-and-message path. Example: a
                                // match on the twelfth check exits after eleven sleeps, about 1.1
                                // s.
                                for (; timeout > 0 && !x.equals(WifiConnector.getCurrentSsid(FrmMain.this)); timeout--) {
                                    Thread.sleep(100L);
                                }
                            }
                            catch (Exception e) {
                                SocketConnection.logException(e);
                                break failed;
                            }
                        }
                        catch (Throwable e) {
                            int seed = u1.a();
                            String text;
                            if (seed * 2 % seed != 0) {
                                text = u1.b("", 120);
                            }
                            else {
                                text = "";
                            }
                            SocketConnection.logMessage(Integer.parseInt("0") == 0 ? u1.b(text, 41) : text);
                            FrmMain.this.sendDelayedMessage(5);
                            throw e;
                        }
                        int seed = u1.a();
                        if (seed * 3 % seed == 0) {
                            s = "";
                        }
                        else {
                            s = u1.b("", 1);
                        }
                        if (Integer.parseInt("0") != 0) {
                            SocketConnection.logMessage(s);
                            FrmMain.this.sendDelayedMessage(5);
                            return;
                        }
                        s = u1.b(s, 122);
                        SocketConnection.logMessage(s);
                        // Every exit from this thread requests code 5, the code dispatchMessage
                        // handles with finish().
                        FrmMain.this.sendDelayedMessage(5);
                        return;
                    }
                    int seed = u1.a();
                    if (seed * 3 % seed != 0) {
                        s = u1.b("", 99);
                    }
                    else {
                        s = "";
                    }
                    if (Integer.parseInt("0") == 0) {
                        s = u1.b(s, 154);
                    }
                    SocketConnection.logMessage(s);
                    FrmMain.this.sendDelayedMessage(5);
                }
            }.start();
        }
        else {
            // With no saved SSID, the configured network is disabled and the activity finishes
            // without waiting.
            WifiConnector.disableConfiguredNetwork(this);
            finish();
        }
    }

    /**
     *注册成功
     */
    void showRegisterDialog() {
        // Pressing OK closes the inherited statusDialog, if any, then continues startup. On a
        // rooted device a warning dialog comes in between, and continueStartup runs only from its
        // OK. A TaskException while building or showing the dialog is swallowed.
        try {
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            if (RemoteSettings.isLoadInfoEnabled()) {
                // When loading info is disabled, the second resource id passed is 0 instead of
                // loadwndinfo.
                dialog.setContent(R.string.regOk, R.string.loadwndinfo, true);
            }
            else {
                dialog.setContent(R.string.regOk, 0, true);
            }
            dialog.setOnOkListener(new CustomAlertDialog.OnOkListener() {
                @Override
                public void onOk() {
                    if (FrmMain.this.statusDialog != null) {
                        FrmMain.this.statusDialog.dismiss();
                    }
                    if (iMobile_AppGlobalVar.isRooted()) {
                        CustomAlertDialog warningDialog = new CustomAlertDialog(FrmMain.this);
                        if (Integer.parseInt("0") != 0) {
                            warningDialog = null;
                        }
                        else {
                            warningDialog.setContent(R.string.jailbreak_title, R.string.jailbreak_info, true);
                        }
                        warningDialog.centerTexts();
                        warningDialog.setOnOkListener(new CustomAlertDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                try {
                                    FrmMain.this.continueStartup();
                                }
                                catch (ScreenException e) {
                                }
                            }
                        });
                        warningDialog.show();
                    }
                    else {
                        FrmMain.this.continueStartup();
                    }
                }
            });
            dialog.show();
        }
        catch (TaskException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result 0x65 (101) runs verifyLaunch and 0x66 (102) goes to login; any other result code
        // is only passed to the base class, and the request code is not checked.
        if (resultCode == 0x65) {
            verifyLaunch();
        }
        else {
            if (resultCode == 0x66) {
                goToLogin();
            }
        }
    }

    /**
     * 跳转登录界面
     */
    protected void goToLogin() {
        // Starts Login_SSID and then finishes this activity, so pressing back from the login
        // screen does not return here.
        Intent intent = null;

        String pack = "0";

        intent = new Intent();
        if (Integer.parseInt(pack) != 0) {
            intent = null;
        }
        else {
            intent.setClass(this, Login_SSID.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void setTitle(String title) {
        // Writes the title into txtTitle inside the current headerLayout; when there is no header,
        // nothing happens.
        ViewGroup header = headerLayout;
        if (header != null) {
            MmcFontTextView tView = header.findViewById(R.id.txtTitle);
            tView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        String pack = "0";
        // Back is ignored entirely while SecretKeyStore reports a key available; otherwise a
        // confirmation dialog opens.
        if (SecretKeyStore.getInstance(this).isAvailable()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (Integer.parseInt(pack) != 0) {
            builder = null;
        }
        else {
            builder.setTitle(getString(R.string.setssidoktips));
        }

        // OK closes the dialog and runs verifyLaunch; Cancel only closes it. setCancelable(false)
        // means back or a tap outside cannot dismiss it.
        builder.setPositiveButton(getString(R.string.evOK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.cancel();
                    verifyLaunch();
                }
                catch (TaskException e) {

                }
            }
        });

        if (Integer.parseInt(pack) != 0) {

        }
        else {
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.cancel();
                    }
                    catch (TaskException e) {
                    }
                }
            });
        }

        builder.setCancelable(false);

        AlertDialog alertDialog = null;
        if (Integer.parseInt(pack) != 0) {

        }
        else {
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    @Override
    public void dispatchMessage(int code) {
        // Code 4 shows the charge page directly, without selectTab, so currentTab and the bar
        // highlight are left as they were; code 5 finishes; any other code goes to the base class.
        switch (code) {
            case 4:
                this.showChargePage();
                break;
            case 5:
                this.finish();
                break;
            default:
                super.dispatchMessage(code);
        }
    }

    /**
     * 销毁activity
     */
    @Override
    protected void onDestroy() {
        // Logs on entry; on first run only the base onDestroy runs and the process is left alive.
        int base = u1.a();
        SocketConnection.logMessage(u1.b(base * 4 % base == 0 ? "" : Helper.xorChars(17, ""), 126));
        if (RemoteSettings.firstRun) {
            super.onDestroy();
            return;
        }
        try {
            WifiConnector.releaseWifiLock(this);
            // With a saved SSID the calling thread sleeps 1.5 s after releasing the Wi-Fi lock;
            // without one it goes straight to the finally block.
            if (iMobile_AppGlobalVar.getSavedSsid(this) == null) {

            }
            else {
                Thread.sleep(1500);
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        finally {
            super.onDestroy();
            System.gc();
            SocketConnection.closeLog();
            System.exit(0);
        }
    }
}

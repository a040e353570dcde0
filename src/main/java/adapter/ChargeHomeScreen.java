/*
 * Shows a vehicle's charge status on one screen. It reads status bytes from
 * ChargeScheduleFormatter's shared arrays and from FrameTableReader, and turns them into a
 * battery-level index, a charge state, a warning-icon state, a remaining-time text and a
 * next-schedule line. These are written into views of the charge_home layout. The constructor
 * wires the buttons, fits the car-body area to the screen height and starts a one-second blink
 * loop. onInit then runs the new or the legacy update path, as chosen by
 * RemoteSettings.newStatusFormat. Tapping the timer area toggles charging through EcuRequest, with
 * a confirmation dialog in mode 2.
 */
package adapter;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.EncryptedFileStore;
import app.command.FrameTableReader;
import app.icon.ColorStateListCache;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.FrmSetting_Charge;
import com.cyvolor.remote_ecp.NewHelpAvtivity;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every view and resource lookup below goes through the inherited activity and view fields.
 */
public class ChargeHomeScreen extends BaseScreen {
    final int maxItems = 25;
    final int timeoutMinutes = 60 + 1;


    private MyButton createScheduleButton;
    private MyButton helpButton;

    ImageView warningIcon;

    private ImageView chargeModeIcon;
    private TextView chargeTimeText;
    private TextView scheduleTimerText;
    private MmcFontTextView minsAgoText;
    private LinearLayout timerCancelLayout;
    private ImageView climateStatusIcon;

    boolean layoutReady = true;
    boolean iconsReady = true;
    boolean batteryReady = true;
    boolean timerReady = true;
    boolean scheduleReady = true;

    /* state flag */
    boolean chargingNow = true;
    /**
     * Set true only when the charge state is 1 and cleared for every other state. While it holds,
     * RefreshHandler toggles chargeModeIcon every second.
     */
    boolean warningVisible = false;
    /**
     * Blink phase, flipped on each tick while warningVisible holds. False means the icon is made
     * visible and true means it is made invisible.
     */
    boolean blinkOn = false;
    int blinkCount = 0;
    RefreshHandler blinkHandler;
    /**
     * Last mode passed to setClimateIcon and returned by getChargeMode: 2 while charging, 0 when a
     * timer or warming day is set, and 1 otherwise. Being static, it is shared by all instances
     * and keeps its value when a new screen is built. It starts at 1.
     */
    private static int currentState = 1;
    /**
     * Result of the last status update, from 0 to 5, chosen by the first matching test in the
     * update methods. showChargeEndTime reads it, so an update must set it before calling that
     * method.
     */
    private int chargeState;

    /* charge icon list */
    private ImageView carBodyImage;
    /**
     * These four car-body lists and iconIndexes are indexed by getIconIndex, which returns 0 to
     * 16, so each needs 17 drawable ids. waitIcons serves state 1, acIcons states 3 and 5,
     * readyIcons state 2, stopIcons state 4, and iconIndexes state 0.
     */
    int[] waitIcons = {};
    int[] acIcons = {};

    int[] readyIcons = {};
    int[] stopIcons = {};
    int[] iconIndexes = {};

    BatteryWarningController batteryWarning;
    private RelativeLayout carBodyLayout;

    /**
     * Recomputed after the status is cleared in the toggle methods, as true when no charge
     * schedule exists. showMessage opens its dialog only while this holds.
     */
    boolean canOperate = true;
    boolean dataUpdated = false;
    /**
     * Stays 1 unless the constructor had to shorten the car-body layout. In that case it is the
     * new height over the 523dp design height, and it multiplies the icon margins and the timer
     * text height.
     */
    private double scale = 1;
    /**
     * Set to the 10dp bottom margin when the layout had to be fitted to the screen, and to 0
     * otherwise.
     */
    private float topOffset = 0;

    /**
     * Looks up and configures every view, attaches the listeners, starts the blink loop and calls
     * init. Last, it fits the car-body layout when the screen is shorter than the design needs.
     */
    public ChargeHomeScreen(BaseActivity context) {
        super(context, R.layout.charge_home);

        /* Gets screen height and width in pixels */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The pixel height read here is used only by the height fitting at the end of the
        // constructor.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        carBodyLayout = view.findViewById(R.id.chargeCarBodyLayout);

        createScheduleButton = (MyButton) view
                .findViewById(R.id.btn_create_schedule);
        createScheduleButton.setAnimationEnable(true);
        helpButton = (MyButton) view.findViewById(R.id.btn_help);

        chargeModeIcon = (ImageView) view.findViewById(R.id.img_charge_mode);
        AssetManager am = context.getAssets();
        int fontKey = Helper.baseKey();
        // One Typeface, loaded from an asset path produced by Helper.resolveClass, is shared by
        // the charge-time text and the schedule text.
        Typeface tf = Typeface.createFromAsset(am,
                Helper.resolveClass(5, fontKey * 5 % fontKey != 0 ? Helper.resolveClass(90, "") : ""));
        chargeTimeText = view.findViewById(R.id.text_charge_time);
        chargeTimeText.setTypeface(tf);
        // Raises the time text above overlapping siblings in its parent. showChargeEndTime repeats
        // this after the text changes on the paths that break out of its switch.
        chargeTimeText.bringToFront();
        scheduleTimerText = view.findViewById(R.id.timer_charge_schedule);
        scheduleTimerText.setTypeface(tf);
        timerCancelLayout = (LinearLayout) view.findViewById(R.id.layout_timer_cancel);
        climateStatusIcon = view.findViewById(R.id.img_climate_status);
        carBodyImage = view.findViewById(R.id.chargeCarBody);

        minsAgoText = view.findViewById(R.id.mins_ago);

        // The last-update label is filled here only when update dates are shown and the label
        // still holds the text that Helper.resolveClass yields; any other text is kept. onInit
        // later overwrites the label with formatEndTime in every case.
        if (iMobile_AppGlobalVar.showUpdateDate()) {
            String text = String.valueOf(minsAgoText.getText());
            int textKey = Helper.baseKey();
            if(text.equals(Helper.resolveClass(2451, textKey * 4 % textKey != 0 ? u1.b("", 53) : ""))){
                minsAgoText.setText(ChargeScheduleFormatter.getLastUpdateText(activity));
            }
        }

        createScheduleButton.setDrawableResources(R.drawable.ic_img_creatschedule, R.drawable.ic_img_creatschedule);
        helpButton.setDrawableResources(R.drawable.ic_help, R.drawable.ic_help_click);

        createScheduleButton.setClickDrawble(R.drawable.ic_img_creatschedule_white);

        /* set onClick event */
        createScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (BaseScreen.isBusy()) {
                        return;
                    }
                    if (RemoteSettings.useNewSchedule()) {
                        Intent intent = new Intent();
                        int key = u1.a();
                        intent.putExtra(u1.b(key * 4 % key == 0 ? "" : Helper.resolveClass(35, ""), 621), getChargeMode());
                        // Integer.parseInt("0") is always 0, so every guard of this form in the
                        // file passes and its statement always runs.
                        if(Integer.parseInt("0") == 0){
                            intent.setClass(activity, FrmSetting_Charge.class);
                        }
                        if(Integer.parseInt("0") == 0){
                            activity.startActivityForResult(intent, 101);
                        }
                        if(Integer.parseInt("0") == 0){
                            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                        }
                    }
                    else {
                        if(Integer.parseInt("0") == 0){
                            EncryptedFileStore.save(activity, FrmSetting_Charge.storageKey);
                        }

                        Intent intent = new Intent();
                        int key = u1.a();
                        intent.putExtra(u1.b(key * 5 % key == 0 ? "" : u1.b("", 78), -3), getChargeMode());
                        if(Integer.parseInt("0") == 0){
                            intent.setClass(activity, FrmSetting_Charge.class);
                        }
                        if(Integer.parseInt("0") == 0){
                            activity.startActivityForResult(intent, 101);
                        }
                        if(Integer.parseInt("0") == 0){
                            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                        }
                    }
                } catch (BleException p) { /* EMPTY */ }

            } // onClick
        });

        // Opens the help activity with a slide-up transition; no result is requested.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(Integer.parseInt("0") == 0){
                    intent.setClass(activity, NewHelpAvtivity.class);
                }
                if(Integer.parseInt("0") == 0){
                    activity.startActivity(intent);
                }
                if(Integer.parseInt("0") == 0){
                    activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.disappear);
                }
            }
        });

        warningIcon = (ImageView) view.findViewById(R.id.img_warning);
        Drawable iconPlugActive = ColorStateListCache
                .getDrawable(activity, R.drawable.ic_warning_battery_plug);
        Drawable iconPlugSleep = ColorStateListCache
                .getDrawable(activity, R.drawable.ic_warning_battery_plug);
        Drawable iconBatteryActive = ColorStateListCache.getDrawable(activity,
                R.drawable.ic_warning_battery);
        Drawable iconBatterySleep = ColorStateListCache.getDrawable(activity,
                R.drawable.ic_warning_battery);

        warningIcon.bringToFront();
        // The argument order maps the plug pair to state 0 and the battery pair to state 1.
        // plugDrawable gets iconPlugSleep, batteryDrawable gets iconPlugActive, plugWarmDrawable
        // gets iconBatterySleep, and batteryWarmDrawable gets iconBatteryActive. So state 0 shows
        // the plug picture both at rest and when pressed, and state 1 shows the battery picture.
        batteryWarning = new BatteryWarningController(warningIcon,
                iconPlugSleep, iconPlugActive, iconBatterySleep,
                iconBatteryActive);

        // Picks the dialog text from bytes of ChargeScheduleFormatter.receivedData. The
        // heaterTypeIndex byte selects the branch, the whole heaterStateIndex byte picks among
        // messages 1 to 6, and the upper four bits of that same byte are read as a separate mode.
        // A byte such as 0x10 matches none of 1 to 6 but gives a mode of 1, which shows the
        // general warming help with battlayout.
        batteryWarning.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomAlertDialog dialog = null;
                byte remConst = 0;
                byte warnPlug = 0;
                byte hvacMode = 0;
                byte warnBatt = 0;
                byte warnState = 0;
                if(Integer.parseInt("0") == 0){
                    dialog = new CustomAlertDialog(activity, R.layout.myinfodlg_battwarm_material);
                }
                if(Integer.parseInt("0") == 0){
                    remConst = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.warmPlugIndex];
                }
                if(Integer.parseInt("0") == 0){
                    warnBatt = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterTypeIndex];
                }
                if(Integer.parseInt("0") == 0){
                    warnPlug = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterStateIndex];
                }
                if(Integer.parseInt("0") == 0){
                    warnState = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.warmRequestIndex];
                }
                if(Integer.parseInt("0") == 0){
                    hvacMode = (byte) ((ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterStateIndex] & 0xF0) >> 4);
                }

                int title = 0;

                // Heater type 1: states 2 and 6 add the power image, states 3 to 5 add the battery
                // layout, and state 1 shows the text alone.
                if (warnBatt == 1) {
                    if (warnPlug == 1) {
                        if(Integer.parseInt("0") == 0){
                            title = R.string.topbattwarminginfo_plugin_1;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, title, true);
                        }

                    } else if (warnPlug == 2) {
                        if(Integer.parseInt("0") == 0){
                            title = R.string.topbattwarminginfo_plugin_2;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.imageViewPower);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, title, true);
                        }

                    } else if (warnPlug == 3) {
                        if(Integer.parseInt("0") == 0){
                            title = R.string.topbattwarminginfo_warm_1;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.battlayout);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, title, true);
                        }

                    } else if (warnPlug == 4) {
                        if(Integer.parseInt("0") == 0){
                            title = R.string.topbattwarminginfo_warm_2;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.battlayout);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, title, true);
                        }

                    } else if (warnPlug == 5) {
                        if(Integer.parseInt("0") == 0){
                            title = R.string.topbattwarminginfo_stop_1;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.battlayout);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, title, true);
                        }

                    } else if (warnPlug == 6) {
                        if(Integer.parseInt("0") == 0){
                            title = R.string.topbattwarminginfo_stop_2;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.imageViewPower);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, title, true);
                        }

                    } else {
                        // Any other state byte lands here, including those with non-zero upper
                        // bits, and only a mode of 1 sets a message.
                        if (hvacMode == 1) {
                            int info = R.string.tophelpwarm;
                            if(Integer.parseInt("0") != 0){
                                info = 1;
                            }
                            if(Integer.parseInt("0") == 0){
                                dialog.showView(R.id.battlayout);
                            }
                            if(Integer.parseInt("0") == 0){
                                dialog.setMessage(R.string.topbattwarm, info, true);
                            }
                        }
                    } // else
                } else if (warnBatt == 0) {
                    int info = R.string.tophelpwarm;
                    if (remConst == 3) {
                        int warnInfo = R.string.topbattwarminginfo;
                        if(Integer.parseInt("0") != 0){
                            warnInfo = 1;
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.imageViewPower);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarmingtitle, warnInfo, true);
                        }

                    } else if (warnState == 1) {
                        if(Integer.parseInt("0") == 0){
                            dialog.showView(R.id.battlayout);
                        }
                        if(Integer.parseInt("0") == 0){
                            dialog.setMessage(R.string.topbattwarm, info, true);
                        }
                    }
                }

                // The dialog is shown on every path, including byte values that no branch above
                // matches, such as a heater type of 2.
                if(Integer.parseInt("0") == 0){
                    dialog.show();
                }

            } // onClick
        });

        // Swaps to the selected drawable while the finger is down or moving, and back to the rest
        // drawable on any other action, such as up or cancel. Returning false leaves the event
        // unconsumed, so the click listener above still fires.
        batteryWarning.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    int eventAction = event.getAction();
                    int selStatus = 0;
                    int condIdx = 1;

                    if (eventAction == MotionEvent.ACTION_DOWN
                            || eventAction == MotionEvent.ACTION_MOVE) {

                        selStatus = condIdx;
                    } else {

                        selStatus = 0;
                    }

                    batteryWarning.updateIcon(selStatus);
                } catch (BleException p) { /* EMPTY */ }
                return false;
            }
        });

        // Uses the same RemoteSettings.newStatusFormat flag as onInit, so the toggle path always
        // matches the update path in use.
        timerCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(RemoteSettings.newStatusFormat){
                    toggleCharging();
                }
                else{
                    toggleChargingWithDialog();
                }

            } // onClick
        });

        // Message 21 starts the blink loop, which reposts itself every 1000 ms until the activity
        // is destroyed.
        this.blinkHandler = new RefreshHandler();
        blinkHandler.sendEmptyMessage(21);

        this.init();

        // Height fitting. The design needs 37.3dp for the car-body slot, 523dp for the main area
        // and 72dp more, below a 62dp top bar. At density 1 with 680px of height, extra is 618 -
        // 632.3 = -14.3. The 37.3dp slot covers 14.3 + 10, so only the top margin shrinks, to
        // (int)13.0 = 13px.
        float carBodyHeight = activity.getResources().getDimension(R.dimen.dp_37_3);
        float toHomeHeight = activity.getResources().getDimension(R.dimen.dp_523);
        float statusIconHeight = activity.getResources().getDimension(R.dimen.dp_28);
        activity.getResources().getDimension(R.dimen.dp_7);
        activity.getResources().getDimension(R.dimen.dp_14);

        float total = carBodyHeight + toHomeHeight + activity.getResources().getDimension(R.dimen.dp_72);
        float statusBarHeight = activity.getResources().getDimension(R.dimen.dp_62);

        float extraHeight = displayMetrics.heightPixels - statusBarHeight - total;
        float bottomMargin = activity.getResources().getDimension(R.dimen.dp_10);

        if(extraHeight < 0)
        {
            if(carBodyHeight > (Math.abs(extraHeight) + bottomMargin)) {
                ConstraintLayout.LayoutParams carPo = (ConstraintLayout.LayoutParams) carBodyLayout.getLayoutParams();
                carPo.topMargin = (int) (carBodyHeight - Math.abs(extraHeight) - bottomMargin);
                carBodyLayout.setLayoutParams(carPo);
                topOffset = bottomMargin;
            }
            else{
                // When the shortfall plus margin exceeds the slot, the layout loses its top margin
                // and is shortened instead. At 640px, extra is -54.3 and the new height is
                // (int)(523 - 17) - 10 = 496. Scale becomes 496 / 523, about 0.948, and the timer
                // text height becomes (int)(28 × 0.948) = 26.
                ConstraintLayout.LayoutParams carPo = (ConstraintLayout.LayoutParams) carBodyLayout.getLayoutParams();
                carPo.topMargin = 0;

                float carBodyHeightNew = (int) (toHomeHeight - (Math.abs(extraHeight) - carBodyHeight)) - bottomMargin;
                carPo.height = (int)carBodyHeightNew;
                carBodyLayout.setLayoutParams(carPo);

                scale = carBodyHeightNew / toHomeHeight;
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)scheduleTimerText.getLayoutParams();
                rlParams.height = (int)(statusIconHeight * scale);
                rlParams.bottomMargin = 0;
                scheduleTimerText.setLayoutParams(rlParams);
                topOffset = bottomMargin;
            }
        }
        else{
            topOffset = 0;
        }
    }

    /**
     * Copies the two bytes at timerDaysIndex of receivedData and asks RemoteSettings.getTimerDay
     * about days 0 to 6. It returns true at the first day with a non-zero value and false when all
     * seven are zero. Only the legacy update calls it, to choose climate icon 0.
     */
    private boolean hasWarmingFault() {
        boolean warming = false;
        byte[] warmingId = new byte[2];
        if(Integer.parseInt("0") == 0){
            warmingId[0] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingId[1] = 0;
        }

        int[] warmingFaultDuration = null;
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration = new int[7];
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[0] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[1] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[2] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[3] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[4] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[5] = 0;
        }
        if(Integer.parseInt("0") == 0){
            warmingFaultDuration[6] = 0;
        }

        ChargeScheduleFormatter.copyBytes(warmingId, 0, ChargeScheduleFormatter.receivedData, ChargeScheduleFormatter.timerDaysIndex, 2);
        for (int i = 0; i < 7; i++) {
            warmingFaultDuration[i] = RemoteSettings.getTimerDay(i, warmingId);

            if (warmingFaultDuration[i] != 0) {
                warming = true;
                break;
            }
        }

        return warming;
    }

    /**
     * Reads five four-byte blocks from FrameTableReader, at timerTableIndex plus 0, 4, 8, 12 and
     * 16. It returns true as soon as getTimerFlag(6, block) gives 1 for one of them. Only the
     * new-format update calls it.
     */
    private boolean hasActiveTimer() {
        byte[] data = null;

        for (int i = 0; i < 5; i++) {
            if(Integer.parseInt("0") == 0){
                data = FrameTableReader.readBlock((short)(ChargeScheduleFormatter.timerTableIndex + (i * 4))
                        , 4);
            }
            if (RemoteSettings.getTimerFlag(6, data) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places the charge-mode icon and the time text along the car image for battery index idx from
     * getIconIndex. An index above 16 leaves both views untouched, and a negative one keeps the
     * 0dp default from the switch.
     */
    private void updateLayoutMargins(int idx){
        int maxValue = 16;
        if(idx > maxValue){
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if(Integer.parseInt("0") == 0){
            int key = u1.a();
            ((WindowManager) activity.getSystemService(u1.b(key * 2 % key == 0 ? "" : Helper.resolveClass(29, ""), 190)))
                .getDefaultDisplay().getMetrics(displayMetrics);
        }

        float screenHeight = getScreenHeight();
        float screenWidth = getScreenWidth();

        // chargeTimeparam is the fixed 105dp right margin of the mode icon; only the top margin
        // depends on idx.
        float chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_0);
        float chargeTimeparam = activity.getResources().getDimension(R.dimen.dp_105);

        // Each step up in idx lowers the top margin by about 25dp, from 455dp at index 0 to 46dp
        // at 16, so the icon moves up as the battery level rises.
        switch(idx)
        {
            case 0:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_455);
                break;
            case 1:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_428);
                break;
            case 2:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_403);
                break;
            case 3:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_378);
                break;
            case 4:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_353);
                break;
            case 5:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_328);
                break;
            case 6:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_303);
                break;
            case 7:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_278);
                break;
            case 8:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_253);
                break;
            case 9:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_228);
                break;
            case 10:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_201);
                break;
            case 11:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_176);
                break;
            case 12:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_151);
                break;
            case 13:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_126);
                break;
            case 14:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_100);
                break;
            case 15:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_75);
                break;
            case 16:
                chargeModTopMargin = activity.getResources().getDimension(R.dimen.dp_46);
                break;
            default:
                break;
        }

        // Exact-size adjustments for screens reported as 1536 high; any other size gets none
        // because the comparisons are exact. Widths 1953 and 1952 subtract 2dp and 3dp from index
        // 5 upward. Widths 1936, 1920 and 1904 subtract 3, 4 and 5dp up to index 3, and 5, 6 and
        // 7dp above it. For example, idx 5 at width 1920 gives 328dp - 6dp = 322dp before scaling.
        if(screenHeight == 1536 && screenWidth == 1953 && idx >= 5) {
            float margin = chargeModTopMargin - activity.getResources().getDimension(R.dimen.dp_2);

            if(Integer.parseInt("0") == 0){
                chargeModTopMargin = margin;
            }
        }
        else if(screenHeight == 1536 && screenWidth == 1952 && idx >= 5) {
            float margin = chargeModTopMargin - activity.getResources().getDimension(R.dimen.dp_3);

            if(Integer.parseInt("0") == 0){
                chargeModTopMargin = margin;
            }
        }
        else if (screenHeight == 1536 && screenWidth == 1936) {
            float m = 0;
            if(idx <= 3){
                if(Integer.parseInt("0") == 0){
                    m = activity.getResources().getDimension(R.dimen.dp_3);
                }
            }else{
                if(Integer.parseInt("0") == 0){
                    m = activity.getResources().getDimension(R.dimen.dp_5);
                }
            }
            if(Integer.parseInt("0") == 0){
                chargeModTopMargin = chargeModTopMargin - m;
            }
        }
        else if (screenHeight == 1536 && screenWidth == 1920) {
            float m = 0;
            if(idx <= 3){
                if(Integer.parseInt("0") == 0){
                    m = activity.getResources().getDimension(R.dimen.dp_4);
                }
            }else{
                if(Integer.parseInt("0") == 0){
                    m = activity.getResources().getDimension(R.dimen.dp_6);
                }
            }

            if(Integer.parseInt("0") == 0){
                chargeModTopMargin = chargeModTopMargin - m;
            }
        }
        else if (screenHeight == 1536 && screenWidth == 1904) {
            float m = 0;
            if(idx > 3){
                if(Integer.parseInt("0") == 0){
                    m = activity.getResources().getDimension(R.dimen.dp_7);
                }
            }else{
                if(Integer.parseInt("0") == 0){
                    m = activity.getResources().getDimension(R.dimen.dp_5);
                }
            }
            if(Integer.parseInt("0") == 0){
                chargeModTopMargin = chargeModTopMargin - m;
            }

        }

        /* adjust margin */
        RelativeLayout.LayoutParams rlparam = null;
        if(Integer.parseInt("0") == 0){
            rlparam = (RelativeLayout.LayoutParams)chargeModeIcon.getLayoutParams();
        }

        // Both icon margins are multiplied by scale, so a shortened layout moves the icon in
        // proportion.
        if(Integer.parseInt("0") == 0){
            rlparam.topMargin = (int)(chargeModTopMargin * scale);
        }

        if(Integer.parseInt("0") == 0){
            rlparam.rightMargin = (int)(chargeTimeparam * scale);
        }

        if(Integer.parseInt("0") == 0){
            chargeModeIcon.setLayoutParams(rlparam);
        }

        if(Integer.parseInt("0") == 0){
            rlparam = (RelativeLayout.LayoutParams)chargeTimeText.getLayoutParams();
        }

        // Up to index 4, the time text is pulled up by 30dp plus its own height plus 3dp; above
        // that it gets a plain 3dp top margin. Before the first layout pass getHeight returns 0,
        // so the first update lifts it by only 33dp.
        if (idx <= 4)
        {
            float offset = (activity.getResources().getDimension(R.dimen.dp_30) + chargeTimeText.getHeight()) + activity.getResources().getDimension(R.dimen.dp_3);
            float adjustedOffset = offset * -1;
            if(Integer.parseInt("0") == 0){
                rlparam.topMargin = (int)(adjustedOffset);
            }
        }
        else{
            if(Integer.parseInt("0") == 0){
                rlparam.topMargin = (int)(activity.getResources().getDimension(R.dimen.dp_3));
            }
        }

        // The left margin is 1dp × (scale + 1): 2dp at scale 1 and about 1.95dp at scale 0.948.
        if(Integer.parseInt("0") == 0){
            rlparam.leftMargin = (int)((activity.getResources().getDimension(R.dimen.dp_1) * (scale+1)));
        }


        if(Integer.parseInt("0") == 0){
            chargeTimeText.setLayoutParams(rlparam);
        }

    }

    /**
     * Stores mode in currentState before drawing, so getChargeMode returns it even for values
     * other than 0, 1 and 2. Those values leave the drawable unchanged.
     */
    private void setClimateIcon(int mode)
    {
        currentState = mode;
        switch(mode) {
        case 0:
            if(Integer.parseInt("0") == 0){
                climateStatusIcon.setImageDrawable(ColorStateListCache.getDrawable(activity, R.drawable.ic_img_creatschedule_circle));
            }
            break;
        case 1:
            if(Integer.parseInt("0") == 0){
                climateStatusIcon.setImageDrawable(ColorStateListCache.getDrawable(activity, R.drawable.ic_img_creatschedule_disable));
            }
            break;
        case 2:
            if(Integer.parseInt("0") == 0){
                climateStatusIcon.setImageDrawable(ColorStateListCache.getDrawable(activity, R.drawable.ic_img_creatschedule_enable));
            }
            break;
        default:
            break;
        }
    }

    /**
     * New-format refresh, where the order of steps matters. The icon index feeds both the margins
     * and the car images. chargeState must be set before showChargeEndTime reads it.
     * setClimateIcon must run before getChargeMode is read for the schedule text. In first-run
     * mode the index is pinned to 12.
     */
    private void updateChargeStatus() {
        int iconIdx = this.getIconIndex();
        if(RemoteSettings.firstRun){
            iconIdx = 12;
        }

        if(Integer.parseInt("0") == 0){
            updateLayoutMargins(iconIdx);
        }

        // Heater type, warm-plug and heater state come straight from receivedData, and the warm
        // request comes through FrameTableReader. drvMode is the upper four bits of the heater
        // state byte.
        byte remConst = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.warmPlugIndex];
        byte hvacMode = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterTypeIndex];
        byte drvState = 0;
        if(Integer.parseInt("0") == 0){
            drvState = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterStateIndex];
        }
        byte tempCurr = 0;
        if(Integer.parseInt("0")==0){
            tempCurr = FrameTableReader.readByte(ChargeScheduleFormatter.warmRequestIndex);
        }
        byte drvMode = 0;
        if(Integer.parseInt("0")==0){
            drvMode = (byte) ((ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterStateIndex] & 0xF0) >> 4);
        }

        // && binds tighter than ||, so the second test reads as (type 1 with state 1, 3, 4, 5 or
        // mode 1) or (type 0 with a warm request of 1). The whole state byte is compared. So 0x12
        // fails every state test but still reaches warning state 1 through its mode bits.
        if ((hvacMode == 0 && remConst == 3) || (hvacMode == 1 && (drvState == 2 || drvState == 6)))
        {
            if(Integer.parseInt("0") == 0){
                batteryWarning.setState(0);
            }
            if(Integer.parseInt("0") == 0){
                batteryWarning.show();
            }
        }
        else if (hvacMode == 1 && (drvState == 1 || drvState == 3 || drvState == 4 || drvState == 5 || drvMode == 1)
                || (hvacMode == 0 && tempCurr == 1))
        {
            if(Integer.parseInt("0") == 0){
                batteryWarning.setState(1);
            }
            if(Integer.parseInt("0") == 0){
                batteryWarning.show();
            }
        }
        else {
            if(Integer.parseInt("0") == 0){
                batteryWarning.hide();
            }
        }

        // A zero charge-active byte turns every time text below into flag 0. In first-run mode it
        // is forced to 1 whenever the stored charge status exceeds 1.
        byte stateWarming = FrameTableReader.readByte(ChargeScheduleFormatter.chargeActiveIndex);
        isChargingActive();
        if(RemoteSettings.firstRun){
            if(ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.chargeStatusIndex] > 1){
                stateWarming = 1;
            }
        }

        StringBuilder chargeMsg = new StringBuilder();

        if(Integer.parseInt("0") == 0){
            chargeMsg.append(" ");
        }

        if(Integer.parseInt("0") == 0){
            chargeMsg.append(activity.getString(R.string.sTime));
        }

        if(Integer.parseInt("0") == 0){
            chargeMsg.append(" ");
        }

        byte plugState = 1;
        if(Integer.parseInt("0") == 0){
            plugState = FrameTableReader.readByte(ChargeScheduleFormatter.plugStatusIndex);
        }
        // The first matching test wins: isChargingActive outranks warming, warming outranks plug
        // state 2, plug state 2 outranks plug state 1, and a connection alone gives 1. For
        // example, plug state 2 with a warm request of 1 on heater type 0 yields 5, not 3.
        chargeState = 0;

        if (isChargingActive()) {
            chargeState = 4;
        }
        else if ((tempCurr == 1 && hvacMode == 0) || (hvacMode == 1 && drvMode == 1)) {
            chargeState = 5;
        }
        else if (plugState == 2) {
            chargeState = 3;
        }
        else if (plugState == 1) {
            chargeState = 2;
        }
        else if(FrameTableReader.readByte(ChargeScheduleFormatter.connectedIndex) == 1) {
            chargeState = 1;
        }
        else
        {
            chargeState = 0;
        }

        // icon keeps ic_charge_wait only for state 1, because states 2 to 5 clear the mode icon.
        // The waiting icon is therefore the only one that blinks.
        if (chargeState > 0)
        {
            FrameTableReader.readByte(ChargeScheduleFormatter.chargeFlagIndex);
            int icon = R.drawable.ic_charge_wait;
            int carIcon = 1;
            if(Integer.parseInt("0") == 0){
                carIcon = waitIcons[iconIdx];
            }

            switch (chargeState) {
            case 4:
                carIcon = stopIcons[iconIdx];
                icon = 0;
                break;
            case 2:
                carIcon = readyIcons[iconIdx];
                icon = 0;
                break;
            case 3:
            case 5:
                carIcon = acIcons[iconIdx];
                icon = 0;
                break;
            default:
                break;
            }

            if(icon != 0){
                chargeModeIcon.setImageDrawable(ColorStateListCache.getDrawable(activity, icon));
            }
            else {
                chargeModeIcon.setImageDrawable(null);
            }

            if(Integer.parseInt("0") == 0){
                carBodyImage.setImageDrawable(ColorStateListCache.getDrawable(activity, carIcon));
            }

            if (chargeState == 4) {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setVisibility(4); // not visible
                }
            }
            else {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setVisibility(0); // visible
                }
            }

            // State 1 shows the waiting text and turns blinking on; any other state turns it off.
            if (chargeState == 1) {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setText(R.string.topacwait);
                }
                if(Integer.parseInt("0") == 0){
                    warningVisible = true;
                }
            }
            else
            {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setText("");
                }
                if(Integer.parseInt("0") == 0){
                    warningVisible = false;
                }
            }
        }
        else
        {
            /* EV plugOut icon */
            if(Integer.parseInt("0") == 0){
                // No charge state: the time text and the mode icon are both hidden, and the car
                // image comes from iconIndexes.
                chargeTimeText.setVisibility(4);
            }
            if(Integer.parseInt("0") == 0){
                chargeModeIcon.setVisibility(4);
            }
            if(Integer.parseInt("0") == 0){
                warningVisible = false;
            }
            if(Integer.parseInt("0") == 0){
                carBodyImage.setImageDrawable(ColorStateListCache.getDrawable(activity, (this.iconIndexes[iconIdx])));
            }
        }

        byte valtEndTime = 0;
        int min = readChargeTimerMinutes();

        if(Integer.parseInt("0") == 0){
            valtEndTime = FrameTableReader.readByte(ChargeScheduleFormatter.chargeResultIndex);
        }

        // Result bytes 4 and 5, or a zero charge-active byte, pass flag 0. Otherwise 65534 shows
        // one hour, and 0 or 6000 to 65535 give the flag-3 text. 1 to 60 use flag 4, and 61 to
        // 5999 show hours and minutes, so 135 gives 2 and 15. 65534 also lies inside the 6000
        // range but is tested first.
        if((valtEndTime != 4 && valtEndTime != 5) && stateWarming != 0)
        {
            if (min == 65534) {
                showChargeEndTime(1, 60);
            }
            else if ((min >= 6000 && min <= 65535) || min == 0) {
                showChargeEndTime(3, 0);
            }
            else if (min > 0) {
                if (min <= 60) {
                    showChargeEndTime(4, min);
                }
                else {
                    showChargeEndTime(1, min);
                }
            }
            else {
                showChargeEndTime(0, 0);
            }
        }
        else {
            showChargeEndTime(0, 0);
        }

        int timerMode = 0;
        if(Integer.parseInt("0") == 0){
            timerMode = (ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.timerModeIndex] & 0xF0) >> 4;
        }
        byte timerType = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.timerTypeIndex];

        // Only the low four bits of the status byte count here: 0x12 reads as 2 and means
        // charging, while the legacy path compares the whole byte.
        byte chgValt = 0;
        if(Integer.parseInt("0") == 0){
            chgValt = (byte) (FrameTableReader.readByte(ChargeScheduleFormatter.chargeStatusIndex) & 0xF);
        }

        chargingNow = (chgValt == 0x2 || chgValt == 0x3);
        // This call also sets currentState, which getChargeMode reads below, so it must stay ahead
        // of the schedule text.
        if (chargingNow)
        {
            setClimateIcon(2);
        }
        else
        {
            boolean activeTimer = hasActiveTimer();
            if (activeTimer)
            {
                setClimateIcon(0);
            }
            else
            {
                setClimateIcon(1);
            }
        }

        String schedule = "";

        // While charging, first-run mode shows fixed text running from day 1 at hour 23 to day 2
        // at hour 7. Otherwise the new schedule format asks ChargeScheduleFormatter, and the old
        // one uses getNextScheduleText. When not charging, mode 0 shows the timer-cancel string
        // and mode 1 leaves the line empty.
        if (chargingNow)
        {
            if(RemoteSettings.firstRun){
                StringBuilder builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(activity.getString(R.string.sTime));
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }
                String accessTime = builder.toString();

                builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(RemoteSettings.getDayName(activity, 1));
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(RemoteSettings.formatTime(activity, 23, 0));
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(accessTime);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(RemoteSettings.getDayName(activity, 2));
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(RemoteSettings.formatTime(activity, 7, 0));
                }
                schedule = builder.toString();
            }
            else{
                if(RemoteSettings.useNewSchedule()){
                    schedule = ChargeScheduleFormatter.getScheduleText(activity);
                }
                else {
                    schedule = getNextScheduleText();
                }
            }
        }
        else
        {
            if(getChargeMode() == 0){
                schedule = activity.getResources().getString(R.string.evmtemptimercance);
            }
        }

        // Both branches pass the text through RemoteSettings.formatText. The language-matched
        // branch only wraps it in empty strings, so the shown text is the same either way.
        if(Locale.getDefault().getLanguage() != null) {
            String locl = Locale.getDefault().getLanguage();
            if (Integer.parseInt("0") == 0) {
                locl = locl.trim();
            }

            int langKey = Helper.baseKey();
            if (locl.equals(Helper.resolveClass(89 + 116, langKey * 3 % langKey != 0 ? u1.b("", 67) : ""))) {
                StringBuilder builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(schedule);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }

                scheduleTimerText.setText(RemoteSettings.formatText(builder.toString()));
            } else {
                scheduleTimerText.setText(RemoteSettings.formatText(schedule));
            }
        }
        else{
            scheduleTimerText.setText(RemoteSettings.formatText(schedule));

        }
    }

    /**
     * Legacy refresh, with the same order of steps as updateChargeStatus. Here the mode bits of
     * the heater state are ignored, and warming (state 5) needs a warm request of 1 on heater type
     * 0 or 1. The mode icon is made visible for every state above 0, and the whole status byte
     * decides charging. hasWarmingFault chooses climate icon 0, and the schedule line always comes
     * from getNextScheduleText.
     */
    private void updateChargeStatusLegacy() {
        int iconIdx = this.getIconIndex();
        if(RemoteSettings.firstRun){
            iconIdx = 12;
        }

        if(Integer.parseInt("0") == 0){
            updateLayoutMargins(iconIdx);
        }

        byte remConst = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.warmPlugIndex];
        byte hvacMode = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterTypeIndex];
        byte drvState = 0;
        if(Integer.parseInt("0")==0){
            drvState = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.heaterStateIndex];
        }
        byte tempCurr = FrameTableReader.readByte(ChargeScheduleFormatter.warmRequestIndex);

        if ((hvacMode == 0 && remConst == 3) || (hvacMode == 1 && (drvState == 2 || drvState == 6)))
        {
            if(Integer.parseInt("0") == 0){
                batteryWarning.setState(0);
            }
            if(Integer.parseInt("0") == 0){
                batteryWarning.show();
            }
        }
        else if (hvacMode == 1 && (drvState == 1 || drvState == 3 || drvState == 4 || drvState == 5)
                || (hvacMode == 0 && tempCurr == 1))
        {
            if(Integer.parseInt("0") == 0){
                batteryWarning.setState(1);
            }
            if(Integer.parseInt("0") == 0){
                batteryWarning.show();
            }
        }
        else {
            if(Integer.parseInt("0") == 0){
                batteryWarning.hide();
            }
        }

        byte stateWarming = FrameTableReader.readByte(ChargeScheduleFormatter.chargeActiveIndex);
        isChargingActive();
        if(RemoteSettings.firstRun){
            if(ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.chargeStatusIndex] > 1){
                stateWarming = 1;
            }
        }

        byte plugState = 1;
        if(Integer.parseInt("0") == 0){
            plugState = FrameTableReader.readByte(ChargeScheduleFormatter.plugStatusIndex);
        }
        FrameTableReader.readByte(ChargeScheduleFormatter.chargeFlagIndex);
        chargeState = 0;

        if (isChargingActive()) {
            chargeState = 4;
        }
        else if (tempCurr == 1 && (hvacMode == 0 || hvacMode == 1)) {
            chargeState = 5;
        }
        else if (plugState == 2) {
            chargeState = 3;
        }
        else if (plugState == 1) {
            chargeState = 2;
        }
        else if(FrameTableReader.readByte(ChargeScheduleFormatter.connectedIndex) == 1) {
            chargeState = 1;
        }
        else
        {
            chargeState = 0;
        }

        if (chargeState > 0)
        {
            int icon = R.drawable.ic_charge_wait;
            int carIcon = 1;
            if(Integer.parseInt("0") == 0){
                carIcon = waitIcons[iconIdx];
            }

            switch (chargeState) {
                case 4:
                    carIcon = stopIcons[iconIdx];
                    icon = 0;
                    break;
                case 2:
                    carIcon = readyIcons[iconIdx];
                    icon = 0;
                    break;
                case 3:
                case 5:
                    carIcon = acIcons[iconIdx];
                    icon = 0;
                    break;
                default:
                    break;
            }

            // Restores the mode icon, which state 0 hides.
            chargeModeIcon.setVisibility(0); // visible
            if(icon != 0){
                chargeModeIcon.setImageDrawable(ColorStateListCache.getDrawable(activity, icon));
            }
            else {
                chargeModeIcon.setImageDrawable(null);
            }

            if(Integer.parseInt("0") == 0){
                carBodyImage.setImageDrawable(ColorStateListCache.getDrawable(activity, carIcon));
            }

            if (chargeState == 4) {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setVisibility(4); // not visible
                }
            }
            else {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setVisibility(0); // visible
                }
            }

            if (chargeState == 1) {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setText(R.string.topacwait);
                }
                if(Integer.parseInt("0") == 0){
                    warningVisible = true;
                }
            }
            else
            {
                if(Integer.parseInt("0") == 0){
                    chargeTimeText.setText("");
                }
                if(Integer.parseInt("0") == 0){
                    warningVisible = false;
                }
            }
        }
        else
        {
            /* EV plugOut icon */
            if(Integer.parseInt("0") == 0){
                chargeTimeText.setVisibility(4);
            }
            if(Integer.parseInt("0") == 0){
                chargeModeIcon.setVisibility(4);
            }
            if(Integer.parseInt("0") == 0){
                warningVisible = false;
            }
            if(Integer.parseInt("0") == 0){
                carBodyImage.setImageDrawable(ColorStateListCache.getDrawable(activity, (this.iconIndexes[iconIdx])));
            }
        }

        int min = readChargeTimerMinutes();
        byte valtEndTime = FrameTableReader.readByte(ChargeScheduleFormatter.chargeResultIndex);
        if((valtEndTime != 4 && valtEndTime != 5) && stateWarming != 0)
        {
            if (min == 65534){
                showChargeEndTime(1, 60);
            }
            else if ((min >= 6000 && min <= 65535) || min == 0) {
                showChargeEndTime(3, 0);
            }
            else if (min > 0)
            {
                if (min <= 60){
                    showChargeEndTime(4, min);
                }
                else{
                    showChargeEndTime(1, min);
                }
            }
            else{
                showChargeEndTime(0, 0);
            }
        }
        else {
            showChargeEndTime(0, 0);
        }

        // Compared as a whole byte, so 0x12 does not count as charging here.
        byte chgValt = FrameTableReader.readByte(ChargeScheduleFormatter.chargeStatusIndex);
        chargingNow = (chgValt == 0x2 || chgValt == 0x3);
        if (chargingNow)
        {
            setClimateIcon(2);
        }
        else if (hasWarmingFault())
        {
            setClimateIcon(0);
        }
        else
        {
            setClimateIcon(1);
        }

        String schedule = "";

        if (chargingNow)
        {
            schedule = getNextScheduleText();
        }
        else
        {
            if(getChargeMode() == 0){
                schedule = activity.getResources().getString(R.string.evmtemptimercance);
            }
        }

        if(Locale.getDefault().getLanguage() != null) {
            String locl = Locale.getDefault().getLanguage();
            if (Integer.parseInt("0") == 0) {
                locl = locl.trim();
            }

            int langKey = Helper.baseKey();
            if (locl.equals(Helper.resolveClass(812 / 181, langKey * 4 % langKey != 0 ? u1.b("", 93) : ""))) {
                StringBuilder builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(schedule);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }

                scheduleTimerText.setText(RemoteSettings.formatText(builder.toString()));
            } else {
                scheduleTimerText.setText(RemoteSettings.formatText(schedule));
            }
        }
        else{
            scheduleTimerText.setText(RemoteSettings.formatText(schedule));
        }

    }

    /**
     * Writes the remaining-time line for flag flg. Flag 1 splits minutes into hours and remainder,
     * flag 2 shows the finish text, and flag 4 builds a fixed text. Flag 3, and any other value,
     * depends on chargeState, so the status update must set that first. Only the paths that break
     * out of the switch reach bringToFront at the end.
     */
    private void showChargeEndTime(int flg, int minutes)
    {
        int midTime = 0;
        switch (flg) {
        // The text is title, newline, hours, hour label, a space, minutes, then minute label.
        // Minutes are not padded: 125 gives 2 and 5, and the fixed 60 passed for 65534 gives 1 and
        // 0.
        case 1: {
            midTime = minutes / 60;
            int remainder = minutes % 60;
            int minutesId = R.string.topchargeEndTime;
            String titleText = null;
            if(Integer.parseInt("0") == 0){
                titleText = activity.getString(minutesId);
            }

            StringBuilder builder = null;
            if(Integer.parseInt("0") == 0){
                builder = new StringBuilder();
            }
            if(Integer.parseInt("0") == 0){
                builder.append("\n");
            }
            if(Integer.parseInt("0") == 0){
                builder.append(midTime);
            }
            if(Integer.parseInt("0") == 0){
                builder.append("");
            }
            String displayText = builder.toString();


            builder = null;
            if(Integer.parseInt("0") == 0){
                builder = new StringBuilder();
            }
            if(Integer.parseInt("0") == 0){
                builder.append(activity.getString(R.string.topchargeEndTimeHour));
                builder.append(" ");
            }
            String endTimeHourStirng = builder.toString();

            String endTimeMinString = "";
            if (remainder > 9) {
                builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(remainder);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }

                endTimeMinString = builder.toString();
            }
            else {
                builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(remainder);
                }

                endTimeMinString = builder.toString();
            }

            String minString = null;
            if(Integer.parseInt("0") == 0){
                minString = activity.getString(R.string.topchargeEndTimeMin);
            }

            builder = null;
            if(Integer.parseInt("0") == 0){
                builder = new StringBuilder();
            }

            if(Integer.parseInt("0") == 0){
                builder.append(titleText);
            }
            if(Integer.parseInt("0") == 0){
                builder.append(displayText);
            }

            if(Integer.parseInt("0") == 0){
                builder.append(endTimeHourStirng);
            }
            if(Integer.parseInt("0") == 0){
                builder.append(endTimeMinString);
            }
            if(Integer.parseInt("0") == 0){
                builder.append(minString);
            }

            String timeMsg = builder.toString();
            chargeTimeText.setText(timeMsg);
            break;
        }
        case 2:
            chargeTimeText.setText(R.string.topchargefinish);
            return;
        case 3:
        default: {
            // Flags other than 3 stop here unless chargeState is 2, 3 or 5; state 1 then shows the
            // waiting text and the rest an empty line. So flag 0 with state 2 falls through and
            // shows the updating text.
            if (flg != 3 && chargeState != 2 && chargeState != 3 && chargeState != 5) {
                if (chargeState == 1) {
                    chargeTimeText.setText(R.string.topacwait);
                } else {
                    chargeTimeText.setText("");
                }
                return;
            }
            // First-run mode with state 3 shows a fixed 150 minutes, that is 2 hours and 30
            // minutes, in the same layout as flag 1.
            if (RemoteSettings.firstRun && chargeState == 3) {
                int min = 150;
                midTime = min / 60;
                int remainder = min % 60;
                int minuteResId = R.string.topchargeEndTime;
                String titleText = activity.getString(minuteResId);

                StringBuilder builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append("\n");
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(midTime);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append("");
                }
                String displayText = builder.toString();

                builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(activity.getString(R.string.topchargeEndTimeHour));
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }
                String endTimeHourStirng = builder.toString();

                String endTimeMinString = "";
                if (remainder > 9) {
                    builder = new StringBuilder();
                    if(Integer.parseInt("0") == 0){
                        builder.append(remainder);
                    }
                    if(Integer.parseInt("0") == 0){
                        builder.append("");
                    }
                    endTimeMinString = builder.toString();
                }
                else {
                    builder = new StringBuilder();
                    if(Integer.parseInt("0") == 0){
                        builder.append("");
                    }
                    if(Integer.parseInt("0") == 0){
                        builder.append(remainder);
                    }
                    endTimeMinString = builder.toString();
                }

                int remainingTimeId = R.string.topchargeEndTimeMin;

                String minString = activity.getString(remainingTimeId);
                builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(titleText);
                }

                if(Integer.parseInt("0") == 0){
                    builder.append(displayText);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(endTimeHourStirng);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(endTimeMinString);
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(minString);
                }

                String timeMsg = builder.toString();
                chargeTimeText.setText(timeMsg);
            } else {
                chargeTimeText.setText(R.string.evmchupdatingstr);
                return;
            }
            break;
        }
        case 4: {
            // Joins the title, a string from Helper.resolveClass, the hour label and a space, a
            // second resolved string, and the minute label, in that order.
            int endTimeId = R.string.topchargeEndTime;
            String endTimeString = activity.getString(endTimeId);

            StringBuilder endTimeMsgBuilder = new StringBuilder();

            if(Integer.parseInt("0") == 0){
                endTimeMsgBuilder.append(endTimeString);
            }

            int endTimeHour = 19 * 21;
            int hourKey = Helper.baseKey();
            if(Integer.parseInt("0") == 0){
                endTimeMsgBuilder.append(Helper.resolveClass(endTimeHour, hourKey * 4 % hourKey != 0 ? Helper.resolveClass(110, "") : ""));
            }
            if(Integer.parseInt("0") == 0){
                endTimeMsgBuilder.append(activity.getString(R.string.topchargeEndTimeHour));
            }
            if(Integer.parseInt("0") == 0){
                endTimeMsgBuilder.append(" ");
            }

            String endTimeMessage = endTimeMsgBuilder.toString();

            int endTimeMinutes = 749 / 120;
            int minuteKey = Helper.baseKey();
            if(Integer.parseInt("0") == 0){
                endTimeMessage = endTimeMessage + Helper.resolveClass(endTimeMinutes, minuteKey * 4 % minuteKey == 0 ? "" : u1.b("", 91));
            }
            if(Integer.parseInt("0") == 0){
                endTimeMessage = endTimeMessage + activity.getString(R.string.topchargeEndTimeMin);
            }

            if(Integer.parseInt("0") == 0){
                chargeTimeText.setText(endTimeMessage);
            }
            break;
        }
        }
        chargeTimeText.bringToFront();
    }

    /**
     * Builds the last-update label from five bytes of storedData starting at dateIndex. They hold
     * the year as an offset from 2000, the month counted from 1, then day, hour and minute.
     */
    private String formatEndTime() {
        int offset = ChargeScheduleFormatter.dateIndex;

        int year = 0;

        if(Integer.parseInt("0") == 0){
            year = ChargeScheduleFormatter.storedData[offset] + 2000;
        }

        byte month = 0;
        if(Integer.parseInt("0") == 0){
            month = ChargeScheduleFormatter.storedData[offset + 1];
        }

        byte day = ChargeScheduleFormatter.storedData[offset + 2];
        byte hour = ChargeScheduleFormatter.storedData[offset + 3];
        byte minute = ChargeScheduleFormatter.storedData[offset + 4];

        String timeString = "";
        // With update dates hidden, the label is a string from Helper.resolveClass and the date
        // bytes are not read into it.
        if(!iMobile_AppGlobalVar.showUpdateDate()){
            int key = Helper.baseKey();
            timeString = Helper.resolveClass(5, key * 5 % key != 0 ? Helper.resolveClass(32, "") : "");
        }
        else{
            Calendar cal = Calendar.getInstance();
            // Calendar months start at 0, hence month - 1. This set call does not touch seconds or
            // milliseconds, so those keep the values of the current clock.
            cal.set(year, month - 1, day, hour, minute);

            Date d = cal.getTime();
            timeString = DateUtils.formatDateTime(activity, d.getTime(), 131097);


            if(timeString.contains("")){
                timeString = timeString.replace("", "");
            }

            if(Locale.getDefault().getLanguage() != null) {
                String locl = Locale.getDefault().getLanguage();
                if (Integer.parseInt("0") == 0) {
                    locl = locl.trim();
                }

                int key = Helper.baseKey();
                // When the default language code equals the string from Helper.resolveClass, the
                // label is aligned to the view's end edge.
                if (locl.equals(Helper.resolveClass(41 * 55, key * 2 % key == 0 ? "" : Helper.resolveClass(59, "")))) {
                    if(Integer.parseInt("0") == 0){
                    minsAgoText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    }
                    minsAgoText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        }

        return RemoteSettings.formatText(timeString);
    }

    /**
     * Reads two bytes at remainTimeIndex as an unsigned little-endian count. Despite the names,
     * low holds data[1], the high byte, and hi holds data[0], the low byte. So {0x87, 0x00} gives
     * 135, {0xFE, 0xFF} gives 65534, and the result always lies between 0 and 65535.
     */
    private int readChargeTimerMinutes() {
        byte[] data = FrameTableReader.readBytes((ChargeScheduleFormatter.remainTimeIndex), 2);

        int low = data[1];
        if(Integer.parseInt("0") == 0){
            low = data[1];
        }

        // Java bytes are signed, so a raw -2 becomes 254 before the two bytes are combined.
        if (low < 0)
            low += 256;

        int hi = data[0];
        if(Integer.parseInt("0") == 0){
            hi = data[0];
        }

        if (hi < 0)
            hi += 256;

        int min = 256 * low + hi;
        return min;
    }

    /**
     * Returns the static mode last set by setClimateIcon, which is 1 before any update has run.
     */
    private int getChargeMode() {
        return currentState;
    }

    /**
     * Finds the schedule line to show. Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so day
     * becomes 0 to 6 with Sunday as 0. An overnight window from yesterday that is still running
     * wins first. Next come today, if its window has not ended, then the remaining days up to
     * Saturday, then Sunday onward up to yesterday. If nothing matches, it returns today's text,
     * which is empty for an invalid window but shown for one that has only ended.
     */
    String getNextScheduleText()
    {
        Calendar cal = Calendar.getInstance();
        int day = 0;
        if(Integer.parseInt("0") == 0){
            day = cal.get(Calendar.DAY_OF_WEEK);
        }
        if(Integer.parseInt("0") == 0){
            day = day - 1;
        }


        // Wednesday gives day 3 and yesterday 2; on Sunday, yesterday wraps from -1 to 6.
        int yesterday = day - 1;
        if (yesterday < 0)
            yesterday = 6;

        if (isScheduleActiveAt(yesterday, true, false)){ //yesterday
            return buildScheduleText(yesterday);
        }

        for (int i = day; i < 7; i++)
        {
            if (isScheduleActiveAt(i, i == day, true)){
                return buildScheduleText(i);
            }
        }
        for (int i = 0; i < day; i++)
        {
            if (isScheduleActiveAt(i, false, true)){
                return buildScheduleText(i);
            }
        }
        return buildScheduleText(day);
    }

    public void onTimeSelected(int week) { }

    /**
     * New-format toggle. Without a schedule, it clears the status, recomputes canOperate and, in
     * mode 1, posts message 11, which RefreshHandler handles with a bare break. With a schedule,
     * it flips chargingNow and picks the command: 1 when charging has just been turned off, or the
     * byte at chargeCommandIndex when it has been turned on.
     */
    void toggleCharging()
    {
        if(!this.isChargeScheduled())
        {
            if(Integer.parseInt("0") == 0){
                ChargeScheduleFormatter.clearStatus();
            }

            if(Integer.parseInt("0") == 0){
                canOperate = !isChargeScheduled();
            }

            int mode = getChargeMode();
            if (mode == 1)
                blinkHandler.sendEmptyMessage(11);
        }
        else {
            if(Integer.parseInt("0") == 0){
                chargingNow = !chargingNow;
            }

            byte command = 1;
            if (chargingNow) {
                command = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.chargeCommandIndex];
            }
            if(Integer.parseInt("0") == 0){
                ChargeScheduleFormatter.markCommandSent();
            }

            int mode = getChargeMode();
            // Mode 2 asks for confirmation outside first-run mode, and confirming sends command 1
            // whatever was picked above. Mode 0 sends the picked command at once, and mode 1 sends
            // nothing here.
            if (mode == 2) {
                if(!RemoteSettings.firstRun) {
                    CustomAlertDialog dialog = new CustomAlertDialog(activity);

                    if(Integer.parseInt("0") == 0){
                        dialog.setMessage(0, R.string.evmchwarn5str, false);
                    }
                    if(Integer.parseInt("0") == 0){
                        dialog.setCallback(new CustomAlertDialog.DialogCallback() {
                            @Override
                            public void onAction() {
                                try 
                                {
                                    byte temp = 1;
                                    EcuRequest.send(CommandFrames.chargeCommand(temp));
                                } catch (BleException e) { 
                                        return;
                                }
                            }
                        });
                    }
                    if(Integer.parseInt("0") == 0){
                        dialog.show();
                    }

                }
            }
            else if (getChargeMode() == 0) {
                EcuRequest.send(CommandFrames.chargeCommand(command));
            }

            // First-run mode writes the new state into storedData and sends the command. In the
            // byte order readChargeTimerMinutes uses, the two remaining-time bytes give 150 when
            // charging and 23 × 256 + 112 = 6000 when stopped. showChargeEndTime treats 6000 as
            // its updating case.
            if (RemoteSettings.firstRun) {
                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.chargeStatusIndex] = command;
                }

                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.plugStatusIndex] = (byte) (chargingNow ? 2 : 0);
                }
                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.chargeFlagIndex] = (byte) (chargingNow ? 2 : 0);
                }

                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.remainTimeIndex] = (byte) (chargingNow ? 150 : 112);
                }
                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.remainTimeIndex + 1] = (byte) (chargingNow ? 0 : 23);
                }

                if(Integer.parseInt("0") == 0){
                    EcuRequest.send(CommandFrames.chargeCommand(command));
                }
            }
        }
    }

    /**
     * Legacy toggle. It records the send with markLegacyCommandSent before flipping chargingNow,
     * and posts message 11 whatever the mode. It shows the mode-2 dialog even in first-run mode.
     * In first-run mode it only writes storedData and sends nothing extra.
     */
    void toggleChargingWithDialog()
    {
        if(!this.isChargeScheduled())
        {
            if(Integer.parseInt("0") == 0){
                ChargeScheduleFormatter.clearStatus();
            }

            canOperate = !isChargeScheduled();

            blinkHandler.sendEmptyMessage(11);
        }
        else {
            if(Integer.parseInt("0") == 0){
                ChargeScheduleFormatter.markLegacyCommandSent();
            }

            if(Integer.parseInt("0") == 0){
                chargingNow = !chargingNow;
            }

            byte command = 1;
            if (chargingNow) {
                command = ChargeScheduleFormatter.receivedData[ChargeScheduleFormatter.chargeCommandIndex];
            }

            int mode = getChargeMode();
            if (mode == 2) {
                CustomAlertDialog dialog = new CustomAlertDialog(activity);

                if(Integer.parseInt("0") == 0){
                    dialog.setMessage(0, R.string.evmchwarn5str, false);
                }
                if(Integer.parseInt("0") == 0){
                    dialog.setCallback(new CustomAlertDialog.DialogCallback() {
                        @Override
                        public void onAction() {
                            try
                            {
                                int temp = 1;
                                EcuRequest.send(CommandFrames.chargeCommand((byte)temp));
                            } catch (BleException e) { /* EMPTY */ }
                        }
                    });
                }
                if(Integer.parseInt("0") == 0){
                    dialog.show();
                }
            }
            else if (getChargeMode() == 0) {
                EcuRequest.send(CommandFrames.chargeCommand(command));
            }

            if (RemoteSettings.firstRun) {

                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.chargeStatusIndex] = command;
                }

                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.plugStatusIndex] = (byte) (chargingNow ? 2 : 0);
                }

                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.chargeFlagIndex] = (byte) (chargingNow ? 2 : 0);
                }

                if(Integer.parseInt("0") == 0){
                    ChargeScheduleFormatter.storedData[ChargeScheduleFormatter.remainTimeIndex] = (byte) (chargingNow ? 150 : 112);
                }

                // offSet ends at remainTimeIndex + 1, the second remaining-time byte, which is set
                // to 0 when charging and 23 when stopped.
                int offSet = ChargeScheduleFormatter.remainTimeIndex;

                if(Integer.parseInt("0") == 0){
                    offSet++;
                }

                byte data = (byte) (chargingNow ? 0 : 23);
                byte[] arr = null;
                if(Integer.parseInt("0") == 0){
                    arr = ChargeScheduleFormatter.storedData;
                }

                arr[offSet] = data;
            }
        }
    }

    /**
     * True when the stop byte is 3, when the result byte is 5, or when the result byte is 4 with a
     * zero active byte and 65534 minutes. All four values are read before any test, and a
     * BleException from a read makes it return false.
     */
    boolean isChargingActive() {
        try {
            byte stopState = FrameTableReader.readByte(ChargeScheduleFormatter.chargeStopIndex);
            byte resultState = 1;
            if(Integer.parseInt("0") == 0){
                resultState = FrameTableReader.readByte(ChargeScheduleFormatter.chargeResultIndex);
            }
            byte activeState = 1;
            if(Integer.parseInt("0") == 0){
                activeState = FrameTableReader.readByte(ChargeScheduleFormatter.chargeActiveIndex);
            }
            int minutes = 1;
            if(Integer.parseInt("0") == 0){
                minutes = readChargeTimerMinutes();
            }
            if (stopState == 3) {
                return true;
            }
            if (resultState == 4 && activeState == 0 && minutes == 65534) {
                return true;
            }
            if (resultState == 5) {
                return true;
            }
        } catch (BleException e) { /* EMPTY */ }
        return false;
    }

    /**
     * Holds the warning icon view and two drawable pairs. State 0 uses plugDrawable at rest and
     * batteryDrawable while pressed; state 1 uses the two warm drawables the same way.
     */
    class BatteryWarningController {
        int state;
        ImageView icon;
        Drawable shownDrawable;
        Drawable selectedDrawable;
        Drawable plugDrawable;
        Drawable batteryDrawable;
        Drawable plugWarmDrawable;
        Drawable batteryWarmDrawable;

        public BatteryWarningController(ImageView icon, Drawable plugdrawable,
                Drawable batteryDrawable, Drawable plugDrawable2,
                Drawable batteryDrawable2) {
            this.icon = icon;
            this.plugDrawable = plugdrawable;
            this.batteryDrawable = batteryDrawable;
            this.plugWarmDrawable = plugDrawable2;
            this.batteryWarmDrawable = batteryDrawable2;
            this.setState(0);
        }

        /**
         * GONE also releases the icon's layout space, unlike INVISIBLE.
         */
        public void hide() {
            try
            {
                if(Integer.parseInt("0") == 0){
                    this.icon.setVisibility(View.GONE);
                }
            } catch (BleException e) { /* EMPTY */ }
        }

        public void setClickListener(View.OnClickListener listener) {
            try 
            {
                if(Integer.parseInt("0") == 0){
                    icon.setOnClickListener(listener);
                }
            } catch (BleException p) { /* EMPTY */ }
        }

        public void setTouchListener(View.OnTouchListener listener) {
            try 
            {
                if(Integer.parseInt("0") == 0){
                    icon.setOnTouchListener(listener);
                }

            } catch (BleException p) { /* EMPTY */ }
        }

        /**
         * 0 shows the rest drawable, and any other value shows the pressed one.
         */
        public void updateIcon(int selected) {
            try {
                if (selected == 0) {
                    if(Integer.parseInt("0") == 0){
                        icon.setImageDrawable(shownDrawable);
                    }
                } else {
                    if(Integer.parseInt("0") == 0){
                        icon.setImageDrawable(selectedDrawable);
                    }
                }

            } catch (BleException e) { /* EMPTY */ }
        }

        /**
         * Changing state also resets the image to the rest drawable. A press that is under way
         * during a status update therefore shows the rest picture until the next touch event.
         */
        public void setState(int state) {
            this.state = state;

            if (this.state == 1) {
                if(Integer.parseInt("0") == 0){
                    this.shownDrawable = this.plugWarmDrawable;
                }
                if(Integer.parseInt("0") == 0){
                    this.selectedDrawable = this.batteryWarmDrawable;
                }

            } else {
                if(Integer.parseInt("0") == 0){
                    this.shownDrawable = this.plugDrawable;
                }
                if(Integer.parseInt("0") == 0){
                    this.selectedDrawable = this.batteryDrawable;
                }

            }
            if(Integer.parseInt("0") == 0){
                this.icon.setImageDrawable(this.shownDrawable);
            }
        }

        public void show() {
            try 
            {
                if(Integer.parseInt("0") == 0){
                    icon.setVisibility(View.VISIBLE);
                }
            } catch (BleException p) { /* EMPTY */ }
        }
    }

    /**
     * Shown for handler message 12; a BleException from the dialog is swallowed.
     */
    void showCannotAct()
    {
        try
        {
            this.showMessage(R.string.topcanntac);
        } catch (BleException e) {
            return;
        }
    }

    /**
     * Clears the shared status on every call, but opens the dialog only while canOperate holds.
     */
    void showMessage(int titleId)
    {
        if(Integer.parseInt("0") == 0){
            ChargeScheduleFormatter.clearStatus();
        }

        if (this.canOperate)
        {
            CustomAlertDialog dialog = new CustomAlertDialog(activity);

            if(Integer.parseInt("0") == 0){
                dialog.setMessage(0, titleId, true);
            }
            if(Integer.parseInt("0") == 0){
                dialog.show();
            }

        }
    }

    /**
     * Shown for handler message 13, with the same swallowing of BleException.
     */
    void showCannotActSecond()
    {
        try
        {
            this.showMessage(R.string.topcanntac2);
        } catch (BleException e) { /* EMPTY */ }
    }

    /**
     * Refreshes the last-update label first, then the charge views. A BleException stops the
     * refresh at the point where it was raised and leaves the remaining views as they were.
     */
    @Override
    public void onInit() {
        try {
            minsAgoText.setText(formatEndTime());
            if (RemoteSettings.newStatusFormat) {
                updateChargeStatus();
            } else {
                updateChargeStatusLegacy();
            }
        } catch (BleException e) { /* EMPTY */ }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the screen. Messages 1 and 11 do nothing, 12 and 13 show the two cannot-act
     * messages, and 21 drives the blink.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            case 1:
                break;

            case 11:
                break;
            case 12:
                showCannotAct();
                break;
            case 13:
                showCannotActSecond();
                break;
            case 21:
                // While warningVisible holds, the icon alternates every second, giving a full
                // blink every 2 seconds. Otherwise its visibility is left as it is.
                if (warningVisible) {
                    if(Integer.parseInt("0") == 0){
                        blinkOn = !blinkOn;
                    }
                    if (blinkOn == false){
                        if(Integer.parseInt("0") == 0){
                            chargeModeIcon.setVisibility(View.VISIBLE);
                        }

                    }
                    else{
                        if(Integer.parseInt("0") == 0){
                            chargeModeIcon.setVisibility(View.INVISIBLE);
                        }

                    }
                }

                // Reposting stops once the activity is destroyed, which ends the loop. The tick
                // that finds the activity destroyed still updates the icon before stopping.
                if(Integer.parseInt("0") == 0 && !activity.isDestroyed()){
                sendEmptyMessageDelayed(21, 1000);
                }
                break;
            default:
                break;
            }
        } // handleMessage
    }

    /**
     * A day's window is valid when start and end differ, hours are below 24 and minute slots are
     * below 6. Slots count tens of minutes, so slot 3 means 30 minutes. Without checktime,
     * validity alone is the answer. With checktime, an overnight window sets next, and if next was
     * already true its end moves 24 hours on so it cannot end today.
     */
    boolean isScheduleActiveAt(int day, boolean checktime, boolean next)
    {
        int startHour = FrameTableReader.readHour((ChargeScheduleFormatter.startHourIndex), day);
        int startMin = FrameTableReader.readMinute((ChargeScheduleFormatter.startMinuteIndex), day);
        int endHour = FrameTableReader.readHour(ChargeScheduleFormatter.endHourIndex, day);
        int endMin = FrameTableReader.readMinute(ChargeScheduleFormatter.endMinuteIndex, day);

        if ((startHour != endHour || startMin != endMin)
                && (startHour < 24 && startMin < 6 && endHour < 24 && endMin < 6)){

            if (checktime)
            {
                Calendar cal = Calendar.getInstance();
                int hours = 0;
                if(Integer.parseInt("0") == 0){
                    hours = cal.get(Calendar.HOUR_OF_DAY);
                }

                int mins = cal.get(Calendar.MINUTE);

                // a schedule ending before it starts runs into the next day
                if (endHour < startHour
                        || (endHour == startHour && endMin < startMin)){
                    if (next) {
                        endHour += 24;
                    }
                    next = true;
                }

                // Returns false when next is still false or the current time is at or past the
                // end; a window that has not started yet still counts. On the call for yesterday,
                // next starts false, so only an overnight window can match: 22:00 to 06:00 is
                // active at 05:30 but not at 06:00. For today's 08:00 to 10:30, 10:20 is active
                // and 10:30 is not.
                if (!next || (hours >= endHour && (hours != endHour || mins >= endMin * 10))){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Maps the battery byte to an icon index from 0 to 16. For 0 to 93 it returns the first index
     * whose threshold (6, 12, 18, 24, 29, 35, 41, 47, 53, 59, 65, 71, 76, 82, 88, 94) exceeds the
     * value, so 5 gives 0, 50 gives 8 and 93 gives 15. Values 94 to 100 give 16, and negative
     * bytes or 101 to 127 give 0.
     */
    int getIconIndex()
    {
        int range = 0;

        byte state = FrameTableReader.readByte(ChargeScheduleFormatter.batteryLevelIndex);
        if(state <= 100 && state >= 0)
        {
            if(state < 94)
            {
                int intArray[] = new int[16];

                if(Integer.parseInt("0")==0){
                    intArray[range] = 6;
                }

                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 12;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 18;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 24;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 29;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 35;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 41;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 47;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 53;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 59;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 65;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 71;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    // The post-increment here replaces the separate ++range, so 76 lands at index
                    // 12 and 82 at index 13.
                    intArray[range++] = 76;
                }

                if(Integer.parseInt("0")==0){
                    intArray[range] = 82;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = 88;
                }
                ++range;

                if(Integer.parseInt("0")==0){
                    intArray[range] = (byte)(100 - 6);
                }

                int threshold = 0;

                // Reset to 0 so the scan starts at the first threshold; the same 0 is what an
                // out-of-range battery value returns.
                range = threshold;
                for (int i = range; i < 16; i++)
                {
                    if(state < intArray[i]) {
                        return i;
                    }
                }
            }
            else
            {
                return 16;
            }
        }

        return range;
    }

    /**
     * The new schedule format asks ChargeScheduleFormatter. The old format counts as scheduled
     * when any of the seven days has a valid window, without looking at the clock.
     */
    boolean isChargeScheduled(){
        if(RemoteSettings.useNewSchedule()) {
            return ChargeScheduleFormatter.hasSchedule();
        }
        else {
            for (int i = 0; i < 7; ++i) {
                if (isScheduleActiveAt(i, false, true))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the day name, the start time, the sTime string between spaces and the end time; a
     * minute slot of 3 with hour 8 is formatted as hour 8, minute 30. The full-charge label is
     * appended when RemoteSettings.isFullChargeDay accepts the day with the fullChargeIndex byte.
     * An empty or invalid window returns an empty string.
     */
    String buildScheduleText(int day)
    {
        int startHour = FrameTableReader.readHour((ChargeScheduleFormatter.startHourIndex), day);
        int startMin = FrameTableReader.readMinute((ChargeScheduleFormatter.startMinuteIndex), day);
        int endHour = FrameTableReader.readHour(ChargeScheduleFormatter.endHourIndex, day);
        int endMin = FrameTableReader.readMinute(ChargeScheduleFormatter.endMinuteIndex, day);

        if (startHour != endHour || startMin != endMin) {
            if (startHour < 24 && startMin < 6 && endHour < 24 && endMin < 6) {
                StringBuilder builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }

                builder.append(activity.getString(R.string.sTime));
                builder.append(" ");

                String accessTime = builder.toString();

                builder = new StringBuilder();
                if(Integer.parseInt("0") == 0){
                    builder.append(RemoteSettings.getDayName(activity, day));
                }
                if(Integer.parseInt("0") == 0){
                    builder.append(" ");
                }

                builder.append(RemoteSettings.formatTime(activity, startHour, startMin * 10));
                builder.append(accessTime);
                builder.append(RemoteSettings.formatTime(activity, endHour, endMin * 10));
                String time = builder.toString();


                    byte mask = FrameTableReader.readByte(ChargeScheduleFormatter.fullChargeIndex);
                    if (RemoteSettings.isFullChargeDay(day, mask)) {
                        builder = new StringBuilder();
                        if(Integer.parseInt("0") == 0){
                            builder.append(time);
                        }
                        if(Integer.parseInt("0") == 0){
                            builder.append(" ");
                      }
                        if(Integer.parseInt("0") == 0){
                            builder.append(activity.getString(R.string.evCharge1full));
                        }
                        time = builder.toString();
                    }

                return time;
            }
        }

        return "";
    }
}

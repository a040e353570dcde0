/*
 * Drives the remote climate home screen: it sizes the layout to the display, wires the schedule,
 * manual-climate, timer-cancel and help controls, and turns status bytes held in the static tables
 * of ChargeScheduleFormatter and FrameTableReader into a status icon, a timer line and an
 * animation state. onInit chooses between two refresh paths, updateTimerText and
 * refreshTimerDisplay, by RemoteSettings.notifyEnabled. Each path derives acState and a climate
 * mode, and updateView then picks which image animates and which AnimHandler message loop runs.
 * User actions send frames through EcuRequest.handleResponse, built either by CommandFrames or by
 * buildCommandBytes, or they open other activities.
 */
package adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.FrmSetting_AirConditioning;
import com.cyvolor.remote_ecp.NewHelpAvtivity;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.frmEVACSetTop_16MY;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.EncryptedFileStore;
import app.command.FrameTableReader;
import app.command.WifiHelper;
import app.icon.ColorStateListCache;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A BaseScreen that inflates R.layout.climate_home for its owning BaseActivity. The view and
 * activity fields used throughout come from the superclass. Every refresh rereads shared static
 * tables instead of caching them, so the screen always reflects the latest received bytes.
 */
public class ClimateHomeView extends BaseScreen {

    /**
     * Message codes for AnimHandler. The six animation codes repost themselves every 70 ms until
     * they are removed with removeMessages. The three stop codes show a dialog once and are not
     * reposted. The numbers only need to be distinct from each other.
     */
    private static final int MSG_COOL_ANIMATION = 666;
    private static final int MSG_COOL_TO_HOT = 111;
    private static final int MSG_HOT_TO_COOL = 222;
    private static final int MSG_HOT_ANIMATION = 555;
    private static final int MSG_DEFAULT_TO_ACTION = 333;
    private static final int MSG_ACTION_TO_DEFAULT = 444;
    private static final int MSG_STOP_COOLING = 11;
    private static final int MSG_STOP_HEATING = 13;
    private static final int MSG_STOP_ERROR = 12;

    /**
     * Status icon kind from 0 to 3, written only by setStatusIcon and read through getMode.
     * Because the field is static it is shared by every instance and outlives the screen. The
     * value 1 holds until the first refresh sets an icon.
     */
    private static int mode = 1;
    /**
     * Current frame position, shared by every animation loop. Any branch that starts a new loop
     * sets it back to 0 first, so only one loop may run at a time without the frames mixing.
     */
    private int frameIndex = 0;
    final int  minTempValue = 25;
    final int  maxTempValue = 61;
    /**
     * Gates showMessage. Only handleTimerCancel writes it, and the value it leaves also suppresses
     * or allows the dialogs posted by every other stop message until handleTimerCancel runs again.
     */
    boolean showErrorDialog = true ;

    /**
     * Recomputed on every call of openSettingsOrWarn. It is first cleared there and set back to
     * true only when the status bytes permit a manual start.
     */
    boolean canOperate = true ;
    /**
     * Modulus for the frame loops. Loops using coolFrameCount cycle frameIndex through 0..13.
     * Loops using hotFrameCount cycle it through 0..29, so those loops must check the index
     * against their array length before reading.
     */
    private int coolFrameCount = 14;
    private int hotFrameCount = 30;
    /**
     * Frames shown in coolHotImage by the MSG_COOL_TO_HOT loop, indexed by frameIndex modulo
     * coolFrameCount.
     */
    private final int[] coolFrames = {
            R.drawable.cool_op_00, R.drawable.cool_op_01,
            R.drawable.cool_op_02, R.drawable.cool_op_03,
            R.drawable.cool_op_04, R.drawable.cool_op_05,
            R.drawable.cool_op_06, R.drawable.cool_op_07,
            R.drawable.cool_op_08, R.drawable.cool_op_09,
            R.drawable.cool_op_10, R.drawable.cool_op_11,
            R.drawable.cool_op_12, R.drawable.cool_op_13,
            R.drawable.cool_op_14
    };

    /**
     * Frames shown in coolHotImage by the MSG_HOT_TO_COOL loop. This loop also uses coolFrameCount
     * as its modulus.
     */
    private final int[] hotFrames = {
            R.drawable.hot_op_00, R.drawable.hot_op_01,
            R.drawable.hot_op_02, R.drawable.hot_op_03,
            R.drawable.hot_op_04, R.drawable.hot_op_05,
            R.drawable.hot_op_06, R.drawable.hot_op_07,
            R.drawable.hot_op_08, R.drawable.hot_op_09,
            R.drawable.hot_op_10, R.drawable.hot_op_11,
            R.drawable.hot_op_12, R.drawable.hot_op_13,
            R.drawable.hot_op_14
    };

    /**
     * Frames shown in defaultImage by the MSG_DEFAULT_TO_ACTION loop.
     */
    private final int[] defaultFrames = {
            R.drawable.def_op_00, R.drawable.def_op_01,
            R.drawable.def_op_02, R.drawable.def_op_03,
            R.drawable.def_op_04, R.drawable.def_op_05,
            R.drawable.def_op_06, R.drawable.def_op_07,
            R.drawable.def_op_08, R.drawable.def_op_09,
            R.drawable.def_op_10, R.drawable.def_op_11,
            R.drawable.def_op_12, R.drawable.def_op_13,
            R.drawable.def_op_14
    };

    /**
     * These three arrays back the MSG_ACTION_TO_DEFAULT, MSG_HOT_ANIMATION and MSG_COOL_ANIMATION
     * loops. With no entries, the length checks in AnimHandler skip setImageResource while the
     * messages still repost every 70 ms.
     */
    private final int[] offFrames = {
    };

    private final int[] idleFrames = {
    };

    private final int[] stopFrames = {
    };
    /**
     * One Active/Done pair per animated area: upper is defaultImage in climate mode 3, lower is
     * coolHotImage in mode 2, and bottom is coolHotImage in mode 1. Active means the action-1 loop
     * is running and Done means the action-3 loop has started. updateView checks them so that
     * repeated refreshes with the same state keep a loop running instead of restarting it at frame
     * 0.
     */
    private boolean upperAnimActive = false;
    private boolean upperAnimDone = false;
    private boolean lowerAnimActive = false;
    private boolean lowerAnimDone = false;
    private boolean bottomAnimActive = false;
    private boolean bottomAnimDone = false;

    private RelativeLayout carBodyLayout;
    private MyButton createScheduleButton;
    private MyButton manualClimateButton;
    private MyButton helpButton;
    private ImageView statusImage;
    private ImageView carBodyImage;
    private MmcFontTextView minsAgoText;
    private TextView timerText;
    private ImageView defaultImage;
    private LinearLayout coolHotAnimationLayout;
    private ImageView coolHotImage;

    /**
     * Counts from 0 to 1000 over five seconds. Its end listener restarts it for as long as acState
     * is 2, and resetAnimation cancels it for the other states.
     */
    private ValueAnimator progressAnimator;
    /**
     * Air-conditioning state from 0 to 3, derived from the status bytes by both refresh paths.
     * updateView receives it as the action argument, and it also drives the progressAnimator loop.
     */
    private int acState;
    private LottieAnimationView loadingAnimation;

    /**
     * Runs the frame loops and the stop dialogs on the Looper of the thread that built the screen.
     * It is assigned only after the constructor's first updateView call.
     */
    private AnimHandler handler;

    /**
     * Finds the views, then lays out and wires them. setupAnimator must run before updateView,
     * because updateView ends in resetAnimation, which uses progressAnimator and loadingAnimation.
     */
    public ClimateHomeView(BaseActivity owner) {
        super(owner, R.layout.climate_home);
        // The asset path of the timer font comes from u1.b. The resulting typeface is applied only
        // to timerText.
        AssetManager assetManager = owner.getAssets();
        int namedValue = u1.a();
        String typefacePath = u1.b(namedValue * 3 % namedValue != 0 ? u1.b("", 91) : "", 4);
        Typeface myCustomFont = Typeface.createFromAsset(assetManager, typefacePath);
        carBodyLayout = view.findViewById(R.id.climate_carbody_layout);
        createScheduleButton = view.findViewById(R.id.btn_create_schedule);
        createScheduleButton.setAnimationEnable(true);
        manualClimateButton = view.findViewById(R.id.btn_manual_climate);
        MmcFontTextView climateScheduleButton = view.findViewById(R.id.text_creat_schedule);
        helpButton = view.findViewById(R.id.btn_help);
        LinearLayout layoutTimerCancel = view.findViewById(R.id.layout_timer_cancel);
        statusImage = view.findViewById(R.id.img_climate_status);
        carBodyImage = view.findViewById(R.id.climateCarBody);
        minsAgoText = view.findViewById(R.id.mins_ago);
        // When data is already available and minsAgoText still shows the text that u1.b returns,
        // the constructor replaces it with the current date and time. onInit later overwrites it
        // with getDateText anyway.
        if (iMobile_AppGlobalVar.isDataAvailable()) {
            String text = String.valueOf(minsAgoText.getText());

            int namedValue1 = u1.a();
            String myString1 = u1.b(namedValue1 * 3 % namedValue1 == 0 ? "" : u1.b("", 5), 4);
            if (text.equals(myString1)) {
                minsAgoText.setText(ChargeScheduleFormatter.formatCurrentDateTime(activity));
            }
        }
        timerText = view.findViewById(R.id.timer_climate_schedule);
        timerText.setTypeface(myCustomFont);
        // Runs after isDataAvailable has already been queried above, so that check sees the global
        // state as it was before this call.
        iMobile_AppGlobalVar.initialize(owner);

        defaultImage = view.findViewById(R.id.climatedefimageview);
        coolHotAnimationLayout = view.findViewById(R.id.cool_hot_animation_layout);
        coolHotImage = view.findViewById(R.id.climatecoolorhotimageview);
        // Assigns loadingAnimation and progressAnimator. The layout fitting below resizes
        // loadingAnimation and would fail if this ran later.
        setupAnimator();
        // Climate mode 0 with action 0 hides both animation images, resets every Active/Done flag,
        // stops the spinner and shows the loading drawable on the manual button.
        updateView(0, 0);
        // MyButton takes normal and pressed drawables. The schedule button also gets a separate
        // drawable for the clicked state.
        createScheduleButton.setDrawableResources(R.drawable.ic_img_creatschedule, R.drawable.ic_img_creatschedule);
        createScheduleButton.setClickDrawble(R.drawable.ic_img_creatschedule_white);
        manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_loading, R.drawable.ic_btn_ac_loading);
        helpButton.setDrawableResources(R.drawable.ic_help, R.drawable.ic_help_click);

        handler = new AnimHandler();
        // Both branches start FrmSetting_AirConditioning for result code 101 and put getMode()
        // under a key built by Helper.xorChars. When shouldNotify is false, the stored settings
        // file is deleted first, so the settings screen starts without the earlier saved values.
        createScheduleButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Ignores a second tap that BaseScreen.isDoubleClick
                                                        // reports, so the activity is not launched twice.
                                                        if (isDoubleClick())
                                                            return;
                                                        if (RemoteSettings.shouldNotify()) {
                                                            Intent intent = new Intent();
                                                            int randomInt = Helper.randomIndex();
                                                            intent.putExtra(Helper.xorChars(3249, randomInt * 4 % randomInt != 0 ? u1.b("", 81) : ""),
                                                                    getMode());
                                                            if (Integer.parseInt("0") == 0)
                                                                intent.setClass(activity, FrmSetting_AirConditioning.class);
                                                            if (Integer.parseInt("0") == 0)
                                                                activity.startActivityForResult(intent, 101);
                                                        } else {
                                                            if (Integer.parseInt("0") == 0)
                                                                EncryptedFileStore.deleteFile(activity, FrmSetting_AirConditioning.settingsFile);
                                                            Intent intent = new Intent();
                                                            int namedValue2 = Helper.randomIndex();
                                                            String myString3 = Helper.xorChars(54, namedValue2 * 3 % namedValue2 == 0 ? "" : Helper.xorChars(41, ""));
                                                            intent.putExtra(myString3, getMode());
                                                            if (Integer.parseInt("0") == 0) {
                                                                intent.setClass(activity, FrmSetting_AirConditioning.class);
                                                            }
                                                            if (Integer.parseInt("0") == 0)
                                                                activity.startActivityForResult(intent, 101);
                                                        }
                                                        // Applied after whichever branch ran, so both
                                                        // launches use the same slide-in transition.
                                                        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                                                    }

                                                }
        );

        // Any ClimateException from handleTimerCancel is caught and dropped, so a failed cancel
        // leaves the screen as it was.
        layoutTimerCancel.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     try {
                                                         handleTimerCancel();
                                                     } catch (ClimateException e) {
                                                     }

                                                 }

                                             }
        );

        // A disabled button shows the topacdisable dialog and goes no further. refreshTimerDisplay
        // sets the enabled state from isFaultPresent and the block flag.
        manualClimateButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (manualClimateButton != null && !manualClimateButton.isButtonEnabled()) {
                                                           CustomAlertDialog mCustomAlertDialogBuilder = new CustomAlertDialog(activity);
                                                           mCustomAlertDialogBuilder.buildConfirmDialog(0, R.string.topacdisable, true);
                                                           mCustomAlertDialogBuilder.show();
                                                           return;
                                                       }
                                                       // Uses the same notifyEnabled switch as onInit, so
                                                       // the start action always matches the refresh path
                                                       // that produced the current state.
                                                       if (RemoteSettings.notifyEnabled) {
                                                           openManualSetting();
                                                       } else {
                                                           openSettingsOrWarn();
                                                       }
                                                   }
                                               }
        );

        // Opens the help activity with a slide-from-bottom transition. No state is read or
        // changed.
        helpButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View arg0) {
                                              Intent intent = new Intent();
                                              if (Integer.parseInt("0") == 0)
                                                  intent.setClass(activity, NewHelpAvtivity.class);
                                              if (Integer.parseInt("0") == 0)
                                                  activity.startActivity(intent);
                                              activity.overridePendingTransition(R.anim.slide_bottom_in,
                                                      R.anim.disappear);
                                          }
                                      }

        );
        // Fits the car body, its children and the manual button into the display height below the
        // action bar. Nothing changes when the content fits.
        DisplayMetrics dm = new DisplayMetrics();

        // Seek the width and the height of device
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float carBodyLayoutYCord = activity.getResources().getDimension(R.dimen.dp_37_3);
        float carBodyLayoutHeight = activity.getResources().getDimension(R.dimen.dp_523);
        float manualButtonHeight = activity.getResources().getDimension(R.dimen.dp_72);
        float totalContentHeight = carBodyLayoutYCord + carBodyLayoutHeight + manualButtonHeight;
        float actionBarHeight = activity.getResources().getDimension(R.dimen.dp_62);
        // Negative when the content overflows the screen. For example, on a 900 px display with a
        // 60 px bar and 860 px of content, tryCraft is -20.
        float tryCraft = dm.heightPixels - actionBarHeight - totalContentHeight;
        float extraSpace = activity.getResources().getDimension(R.dimen.dp_10);
        if (tryCraft < 0) {
            // First try taking the shortfall out of the top offset. With a 50 px offset, a 20 px
            // shortfall and 10 px of spare space, 50 > 30, so the top margin becomes 20 px.
            if (carBodyLayoutYCord > Math.abs(tryCraft) + extraSpace) {
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)
                        carBodyLayout.getLayoutParams();
                param.topMargin = (int) (carBodyLayoutYCord - Math.abs(tryCraft) - extraSpace);
                carBodyLayout.setLayoutParams(param);
            } else {
                // The shortfall is too large for the top offset alone. The margin is dropped to 0,
                // and the car body height loses the rest of the overflow plus the spare space,
                // e.g. a 500 px body with 70 px short and a 50 px offset becomes 500 - 20 - 10 =
                // 470 px.
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)
                        carBodyLayout.getLayoutParams();
                param.topMargin = 0;
                float scaledHeight = (int) (carBodyLayoutHeight - (Math.abs(tryCraft) - carBodyLayoutYCord)) - extraSpace;
                param.height = (int) scaledHeight;
                carBodyLayout.setLayoutParams(param);
                // The ratio of new to designed height, e.g. 470/500 = 0.94. Every inner view's
                // margins and sizes are multiplied by it, so they keep their places inside the
                // smaller body.
                double screenRatio = scaledHeight / carBodyLayoutHeight;

                float defaultTopMargin = activity.getResources().getDimension(R.dimen.dp_217);

                float defaultHeight = activity.getResources().getDimension(R.dimen.dp_35);
                float timerTextBottomMargin = activity.getResources().getDimension(R.dimen.dp_50);
                float actionTopMargin = activity.getResources().getDimension(R.dimen.dp_210);
                float actionLayoutHeight = activity.getResources().getDimension(R.dimen.dp_150);
                float buttonTopMargin = activity.getResources().getDimension(R.dimen.dp_289);
                float buttonHeight = activity.getResources().getDimension(R.dimen.dp_84);
                float buttonWidth = activity.getResources().getDimension(R.dimen.dp_84);
                float lottieHeight = activity.getResources().getDimension(R.dimen.dp_70);
                float lottieWidth = activity.getResources().getDimension(R.dimen.dp_70);
                float timerTextHeight = activity.getResources().getDimension(R.dimen.dp_28);

                RelativeLayout.LayoutParams defaultImageParam = (RelativeLayout.LayoutParams) defaultImage.getLayoutParams();
                defaultImageParam.topMargin = (int) (defaultTopMargin * screenRatio);
                defaultImageParam.height = (int) (defaultHeight * screenRatio);
                defaultImage.setLayoutParams(defaultImageParam);

                RelativeLayout.LayoutParams coolHotLayoutParam = (RelativeLayout.LayoutParams) coolHotAnimationLayout.getLayoutParams();
                coolHotLayoutParam.topMargin = (int) (actionTopMargin * screenRatio);
                coolHotLayoutParam.height = (int) (actionLayoutHeight * screenRatio);
                coolHotAnimationLayout.setLayoutParams(coolHotLayoutParam);

                RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) manualClimateButton.getLayoutParams();
                buttonParam.topMargin = (int) (buttonTopMargin * screenRatio);
                buttonParam.height = (int) (buttonHeight * screenRatio);
                buttonParam.width = (int) (buttonWidth * screenRatio);
                manualClimateButton.setLayoutParams(buttonParam);

                // loadingAnimation was found by setupAnimator. Only its size is scaled, because no
                // margin of it is set here.
                RelativeLayout.LayoutParams lottieParam = (RelativeLayout.LayoutParams) loadingAnimation.getLayoutParams();
                lottieParam.height = (int) (lottieHeight * screenRatio);
                lottieParam.width = (int) (lottieWidth * screenRatio);
                loadingAnimation.setLayoutParams(lottieParam);
                RelativeLayout.LayoutParams timerParam = (RelativeLayout.LayoutParams) timerText.getLayoutParams();
                timerParam.height = (int) (timerTextHeight * screenRatio);
                // The timer text's bottom margin is dropped rather than scaled, so the shrunken
                // layout gives up that space first.
                timerParam.bottomMargin = 0;
                timerText.setLayoutParams(timerParam);
            }
        }

    }

    /**
     * Sends the fixed nine-byte frame from buildCommandBytes. On a first run it also clears three
     * dataTable entries, so the next refresh does not treat the timer as active or pending.
     */
    private void sendCommand() {
        if (RemoteSettings.firstRun) {
            if (Integer.parseInt("0") == 0)
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] = 0;
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerActiveIndex] = 0;
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerPendingIndex] = 0;
        }
        byte[] commandBytes = buildCommandBytes();
        EcuRequest.handleResponse(commandBytes);
    }

    /**
     * Returns "day-name time sTime" for the day's stored slot. The hour comes from
     * findScheduleHour and the minutes from a slot count of ten-minute steps, so hour 7 with slot
     * 3 is formatted through formatHour as 7:30. An hour of 24 or more, or a slot of 6 or more,
     * means no slot, and the result is "".
     */
    private String formatScheduleText(int day) {
        int hour = Integer.parseInt("0") == 0 ? FrameTableReader.findScheduleHour(ChargeScheduleFormatter.scheduleHourIndex, day) : 1;
        int minuteSlot = FrameTableReader.findScheduleMinute(ChargeScheduleFormatter.scheduleMinuteIndex, day);
        if (hour >= 24 || minuteSlot >= 6) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt("0") == 0)
            builder.append(" ");
        builder.append(activity.getString(R.string.sTime));
        String timeText = builder.toString();
        builder = new StringBuilder();
        builder.append(RemoteSettings.getDayName(activity, day));
        builder.append(" ");
        // The sTime suffix is built first but appended last, so the text reads day, space, time,
        // suffix.
        return builder.append(RemoteSettings.formatHour(activity, hour, minuteSlot * 10)).append(timeText).toString();
    }

    /**
     * Reads the static icon kind last stored by setStatusIcon.
     */
    private int getMode() {
        return mode;
    }

    /**
     * Reads two bytes at faultCodeIndex as an unsigned little-endian 16-bit value.
     */
    private int readValue() {
        byte[] thirdBytes = FrameTableReader.readBytes(ChargeScheduleFormatter.faultCodeIndex, 2);
        // Adding 256 to a negative byte restores its unsigned value. Bytes {0xFE, 0xFF} give
        // 255*256 + 254 = 65534, the value that isFaultPresent tests.
        return (thirdBytes[1] < 0 ? thirdBytes[1] + 256 : (int) thirdBytes[1]) * 256
                + (thirdBytes[0] < 0 ? thirdBytes[0]
                + 256 : (int) thirdBytes[0]);
    }

    /**
     * Finds the next day with a usable slot, with 0 for Sunday through 6 for Saturday, and formats
     * it. It returns null if a ClimateException is thrown.
     */
    private String getNextScheduleText() {
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives the 0..6 index that
            // the schedule readers use.
            int today = (Integer.parseInt("0") == 0 ? calendar.get(Calendar.DAY_OF_WEEK) : 1) - 1;
            // Today is checked with isToday set, so a slot earlier today is skipped. The search
            // then runs through Saturday.
            for (int day = today; day < 7; day++) {
                if (isScheduledAt(day, day == today)) {
                    return formatScheduleText(day);
                }
            }
            // Wraps around from Sunday up to yesterday. These days lie in the next week, so their
            // slots are never tested against the current time.
            for (int day = 0; day < today; day++) {
                if (isScheduledAt(day, false)) {
                    return formatScheduleText(day);
                }
            }
            // No day qualified, so today's slot is formatted anyway. When today's stored values
            // are out of range this gives "".
            return formatScheduleText(today);
        } catch (ClimateException e) {
            // Callers pass this result to stripAmPm.
            return null;
        }
    }

    /**
     * Tells whether any weekday bit is set in the two-byte mask copied from backupBuffer. It is
     * used by refreshTimerDisplay to choose icon 0 over icon 1.
     */
    private boolean isAnyDayEnabled() {
        byte[] blockRaw = new byte[2];
        if (Integer.parseInt("0") == 0) {
            blockRaw[0] = 0;
            blockRaw[1] = 0;
        }
        int[] blocks = new int[7];
        // Copies two bytes from backupBuffer at weekdayMaskIndex into blockRaw, so the checks
        // below read the mask without touching the shared buffer.
        ChargeScheduleFormatter.copyRegion(blockRaw, 0,
                ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.weekdayMaskIndex, 2);
        // Returns at the first day whose readBlock3 result is nonzero, so the blocks array is
        // filled only up to that day.
        for (int day = 0; day < 7; day++) {
            blocks[day] = RemoteSettings.readBlock3(day, blockRaw);
            if (blocks[day] != 0)
                return true;
        }
        return false;
    }

    /**
     * Checks five timer slots of three bytes each. Slot 2, for example, reads three bytes at
     * baseMinute + 6. The result is true when readTimerFlag(4, ...) returns 1 for any slot.
     */
    private boolean isAnyTimerSet() {
        for (int slot = 0; slot < 5; slot++) {
            int key = Integer.parseInt("0") == 0 ? ChargeScheduleFormatter.baseMinute + slot * 3 : 1;
            byte[] responses = FrameTableReader.readBytes((short) key, 3);
            if (RemoteSettings.readTimerFlag(4, responses) == 1)
                return true;
        }

        return false;
    }

    /**
     * Finds the loading animation view and builds the 0-to-1000, five-second progressAnimator. A
     * ClimateException here is dropped, which leaves both fields null.
     */
    private void setupAnimator() {
        try {
            loadingAnimation = view.findViewById(Integer.parseInt("0") == 0 ? R.id.progress_circle : 1);
            int[] bounds = new int[2];
            if (Integer.parseInt("0") == 0)
                bounds[1] = 1000;
            bounds[0] = 0;
            progressAnimator = ValueAnimator.ofInt(bounds);
            if (Integer.parseInt("0") == 0)
                progressAnimator.setDuration(5000);
            // Restarting in onAnimationEnd keeps the animator looping only while acState is 2.
            // cancel() in resetAnimation also calls onAnimationEnd, so the loop stops only if
            // acState has already left 2.
            progressAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (acState == 2)
                        progressAnimator.start();
                }
            });
        } catch (ClimateException e) {
        }
    }

    /**
     * Stores the kind in the static mode before choosing the drawable, so getMode reports it even
     * when no case matches. Kinds 1 and 3 show the same disabled drawable but stay different for
     * handleTimerCancel.
     */
    private void setStatusIcon(int action) {
        mode = action;
        switch (action) {
            case 0:
                if (Integer.parseInt("0") == 0)
                    statusImage.setImageDrawable(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_img_creatschedule_circle));
                break;
            case 1:
                if (Integer.parseInt("0") == 0)
                    statusImage.setImageDrawable(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_img_creatschedule_disable));
                break;
            case 2:
                if (Integer.parseInt("0") == 0)
                    statusImage.setImageDrawable(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_img_creatschedule_enable));
                break;
            case 3:
                if (Integer.parseInt("0") == 0)
                    statusImage.setImageDrawable(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_img_creatschedule_disable));
                break;
            default:
                break;
        }
    }

    /**
     * Syncs the loading spinner with acState, called last from updateView. State 0 also repeats
     * the full animation reset. States 1 and 3 stop the spinner, and state 2 starts it only when
     * progressAnimator is not already started.
     */
    private void resetAnimation(int state) {
        // Case 0 also removes all six animation messages and hides both images, so it stops
        // everything even when updateView's mode branch left a loop running.
        switch (state) {
            case 0: {
                if (Integer.parseInt("0") == 0)
                    upperAnimActive = false;
                upperAnimDone = false;
                lowerAnimActive = false;
                lowerAnimDone = false;
                bottomAnimActive = false;
                bottomAnimDone = false;
                frameIndex = 0;

                if (defaultImage != null) {
                    try {
                        handler.removeMessages(MSG_DEFAULT_TO_ACTION);
                        handler.removeMessages(MSG_COOL_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    defaultImage.setVisibility(View.INVISIBLE);
                }
                if (coolHotImage != null) {
                    try {
                        if (Integer.parseInt("0") == 0)
                            handler.removeMessages(MSG_COOL_TO_HOT);
                        handler.removeMessages(MSG_ACTION_TO_DEFAULT);
                        handler.removeMessages(MSG_HOT_TO_COOL);
                        handler.removeMessages(MSG_HOT_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    coolHotImage.setVisibility(View.INVISIBLE);
                }
                if (Integer.parseInt("0") == 0)
                    progressAnimator.cancel();
                loadingAnimation.d();
                if (Integer.parseInt("0") == 0)
                    loadingAnimation.setVisibility(View.INVISIBLE);
                manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_loading, R.drawable.ic_btn_ac_loading);
                break;
            }
            // States 1 and 3 stop and hide the spinner but leave the frame loops started by
            // updateView running.
            case 1:
            case 3: {
                if (Integer.parseInt("0") == 0)
                    progressAnimator.cancel();
                loadingAnimation.d();
                loadingAnimation.setVisibility(View.INVISIBLE);
                break;
            }
            // Calls l() on the view and shows it only when progressAnimator has not started, so a
            // running spinner is not restarted on every refresh.
            case 2:
                if (!progressAnimator.isStarted()) {
                    loadingAnimation.l();
                    loadingAnimation.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * mode picks the area: 0 hides all, 1 is coolHotImage with MSG_ACTION_TO_DEFAULT or
     * MSG_COOL_TO_HOT, 2 is coolHotImage with MSG_HOT_ANIMATION or MSG_HOT_TO_COOL, and 3 is
     * defaultImage with MSG_COOL_ANIMATION or MSG_DEFAULT_TO_ACTION. Action 1 starts the first
     * loop of the area and action 3 starts the second. Calling (1,1) twice starts only one loop,
     * and a later (1,3) switches it. This mode parameter hides the static field.
     */
    private void updateView(int mode, int action) {
        switch (mode) {
            // Climate mode 0 resets every flag and frame, removes every loop message and hides
            // both images, so any later state starts its animation from scratch.
            case 0: {
                if (Integer.parseInt("0") == 0)
                    upperAnimActive = false;
                upperAnimDone = false;
                lowerAnimActive = false;
                lowerAnimDone = false;
                bottomAnimActive = false;
                bottomAnimDone = false;
                frameIndex = 0;

                if (defaultImage != null) {
                    try {
                        handler.removeMessages(MSG_DEFAULT_TO_ACTION);
                        handler.removeMessages(MSG_COOL_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    defaultImage.setVisibility(View.INVISIBLE);
                }
                if (coolHotImage != null) {
                    try {
                        if (Integer.parseInt("0") == 0)
                            handler.removeMessages(MSG_COOL_TO_HOT);
                        handler.removeMessages(MSG_ACTION_TO_DEFAULT);
                        handler.removeMessages(MSG_HOT_TO_COOL);
                        handler.removeMessages(MSG_HOT_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    coolHotImage.setVisibility(View.INVISIBLE);
                }
                manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_loading, R.drawable.ic_btn_ac_loading);
                break;
            }
            // Clears the upper and lower flags, so those areas start again from frame 0 if the
            // mode changes back to them. The bottom flags are kept, and they decide whether a loop
            // is already running here.
            case 1: {
                if (Integer.parseInt("0") == 0)
                    upperAnimActive = false;
                upperAnimDone = false;
                lowerAnimActive = false;
                lowerAnimDone = false;
                if (defaultImage != null) {
                    try {
                        handler.removeMessages(MSG_DEFAULT_TO_ACTION);
                        handler.removeMessages(MSG_COOL_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    defaultImage.setVisibility(View.INVISIBLE);
                }
                if (coolHotImage != null) {
                    coolHotImage.setVisibility(View.VISIBLE);
                    // Starts the loop only when bottomAnimActive is false. Other loops on this
                    // image are removed first, so two codes never post frames into frameIndex
                    // together.
                    if (action == 1) {
                        if (!bottomAnimActive) {
                            frameIndex = 0;
                            try {
                                if (Integer.parseInt("0") == 0)
                                    handler.removeMessages(MSG_COOL_TO_HOT);
                                handler.removeMessages(MSG_HOT_TO_COOL);
                                handler.removeMessages(MSG_HOT_ANIMATION);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Integer.parseInt("0") == 0)
                                handler.sendEmptyMessage(MSG_ACTION_TO_DEFAULT);
                            // Setting bottomAnimActive and clearing bottomAnimDone means that a
                            // later action 3 may switch the loop once, and a repeated action 1 is
                            // ignored.
                            bottomAnimActive = true;
                            bottomAnimDone = false;

                            manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_cool, R.drawable.ic_btn_ac_cool);
                        }
                    } else if (action == 3 && !bottomAnimDone) {
                        // Action 3 switches to the MSG_COOL_TO_HOT loop only once. After
                        // bottomAnimDone is set, repeated action-3 refreshes leave that loop
                        // running.
                        frameIndex = 0;
                        try {
                            if (Integer.parseInt("0") == 0)
                                handler.removeMessages(MSG_ACTION_TO_DEFAULT);
                            handler.removeMessages(MSG_HOT_TO_COOL);
                            handler.removeMessages(MSG_HOT_ANIMATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Integer.parseInt("0") == 0)
                            handler.sendEmptyMessage(MSG_COOL_TO_HOT);
                        bottomAnimDone = true;
                        bottomAnimActive = false;

                        manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_cool, R.drawable.ic_btn_ac_cool);
                    }
                }
                break;
            }
            // Uses the lower flags in the same way as mode 1 uses the bottom flags, and clears the
            // upper and bottom pairs.
            case 2: {
                if (Integer.parseInt("0") == 0)
                    upperAnimActive = false;
                upperAnimDone = false;
                bottomAnimActive = false;
                bottomAnimDone = false;
                if (defaultImage != null) {
                    try {
                        handler.removeMessages(MSG_DEFAULT_TO_ACTION);
                        handler.removeMessages(MSG_COOL_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    defaultImage.setVisibility(View.INVISIBLE);
                }
                if (coolHotImage != null) {
                    coolHotImage.setVisibility(View.VISIBLE);
                    if (action == 1) {
                        if (!lowerAnimActive) {
                            frameIndex = 0;
                            try {
                                if (Integer.parseInt("0") == 0)
                                    handler.removeMessages(MSG_COOL_TO_HOT);
                                handler.removeMessages(MSG_ACTION_TO_DEFAULT);
                                handler.removeMessages(MSG_HOT_TO_COOL);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Integer.parseInt("0") == 0)
                                handler.sendEmptyMessage(MSG_HOT_ANIMATION);
                            lowerAnimActive = true;
                            lowerAnimDone = false;

                            manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_hot, R.drawable.ic_btn_ac_hot);
                        }
                    } else if (action == 3 && !lowerAnimDone) {
                        frameIndex = 0;
                        try {
                            if (Integer.parseInt("0") == 0)
                                handler.removeMessages(MSG_COOL_TO_HOT);
                            handler.removeMessages(MSG_ACTION_TO_DEFAULT);
                            handler.removeMessages(MSG_HOT_ANIMATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Integer.parseInt("0") == 0)
                            handler.sendEmptyMessage(MSG_HOT_TO_COOL);
                        lowerAnimDone = true;
                        lowerAnimActive = false;

                        manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_hot, R.drawable.ic_btn_ac_hot);
                    }
                }
                break;
            }
            // Hides coolHotImage and runs the defaultImage loops under the upper flags. The lower
            // and bottom pairs are cleared so that those areas restart cleanly later.
            case 3: {
                if (Integer.parseInt("0") == 0)
                    lowerAnimActive = false;
                lowerAnimDone = false;
                bottomAnimActive = false;
                bottomAnimDone = false;
                if (coolHotImage != null) {
                    try {
                        if (Integer.parseInt("0") == 0)
                            handler.removeMessages(MSG_COOL_TO_HOT);
                        handler.removeMessages(MSG_ACTION_TO_DEFAULT);
                        handler.removeMessages(MSG_HOT_TO_COOL);
                        handler.removeMessages(MSG_HOT_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    coolHotImage.setVisibility(View.INVISIBLE);
                }
                if (defaultImage != null) {
                    defaultImage.setVisibility(View.VISIBLE);
                    if (action == 1) {
                        if (!upperAnimActive) {
                            frameIndex = 0;
                            try {
                                handler.removeMessages(MSG_DEFAULT_TO_ACTION);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Integer.parseInt("0") == 0)
                                handler.sendEmptyMessage(MSG_COOL_ANIMATION);
                            upperAnimActive = true;
                            upperAnimDone = false;

                            manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_loading, R.drawable.ic_btn_ac_loading);
                        }
                    } else if (action == 3 && !upperAnimDone) {
                        frameIndex = 0;
                        try {
                            handler.removeMessages(MSG_COOL_ANIMATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Integer.parseInt("0") == 0)
                            handler.sendEmptyMessage(MSG_DEFAULT_TO_ACTION);
                        upperAnimDone = true;
                        upperAnimActive = false;

                        manualClimateButton.setDrawableResources(R.drawable.ic_btn_ac_loading, R.drawable.ic_btn_ac_loading);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Runs for every mode, including the default case, so the spinner always follows the
        // latest action.
        resetAnimation(action);
    }

    /**
     * Refresh path used when notifyEnabled is set. It reads switchStateIndex and
     * timerPendingIndex, chooses the icon with isAnyTimerSet, builds the timer text, then derives
     * acState and the climate mode and calls updateView.
     */
    private void updateTimerText() {
        // On a first run a switch state above 1 sets the bit byte to 1. Otherwise the timer text
        // is blanked at once, and the branches below may still overwrite it.
        if (RemoteSettings.firstRun) {
            if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.switchStateIndex] > 1) {
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] = 1;
            } else {
                timerText.setText(" ");
            }
        }
        byte statusByte = Integer.parseInt("0") == 0 ? ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.switchStateIndex] : 1;
        // Icon priority: an active timer status gives 3, switch on gives 2, any set timer slot
        // gives 0, and anything else gives 1. The first match wins, so an active timer hides every
        // other state.
        if (FrameTableReader.readStatusByte(ChargeScheduleFormatter.timerActiveIndex) == 1) {
            setStatusIcon(3);
        } else if (statusByte == 2) {
            setStatusIcon(2);
        } else if (isAnyTimerSet()) {
            setStatusIcon(0);
        } else {
            setStatusIcon(1);
        }
        // Produces " sTime " with spaces on both sides. It is placed between the two formatted
        // times.
        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt("0") == 0)
            builder.append(" ");
        builder.append(activity.getString(R.string.sTime));
        builder.append(" ");
        String first = builder.toString();
        String scheduleText = " ";
        String serial = " ";

        // Projected end time of the running operation; the results are not shown
        int step = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timeStepIndex] & 3;
        byte durationSlot = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.durationIndex];
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Valid duration slots are 0..11. At 23:50 with slot 4 (30 minutes), endMinutes is 80, so
        // minute becomes 20 and hour becomes 24, which wraps to 0.
        int remainingDuration = getDurationMinutes(durationSlot);
        int endMinutes = minute + remainingDuration;
        minute = endMinutes % 60;
        hour += endMinutes / 60;
        if (hour >= 24) {
            hour -= 24;
        }
        int stepMinutes = (step + 1) * 10 + minute;
        int stepHour = hour + stepMinutes / 60;
        if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] == 1) {
            int hour2 = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.startHourIndex] & 0x1f;
            byte minute2 = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.startMinuteIndex];
            int time = hour * 60 + minute + (step + 1) * 10;
            int scheduleEnd = hour2 * 60 + remainingDuration + minute2 + 30;
            if (time >= scheduleEnd) {
                int endHour = (hour2 * 60 + (minute2 + 30 + remainingDuration)) % 1440 / 60;
            }
            if (time >= scheduleEnd) {
                int endMinute = (hour2 * 60 + (minute2 + 30 + remainingDuration)) % 1440 % 60;
            }
        }

        // With the switch on and a timer active or pending, the text is "start sTime end", made
        // from the times stored in the serialBuffer and modelBuffer files. A file that cannot be
        // read leaves its part as " ".
        if (statusByte == 2) {
            if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerActiveIndex] == 1
                    || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerPendingIndex] == 1) {
                int seed = u1.a();
                // readEncryptedFile fills RemoteSettings.serialBuffer, and getSerial then reads
                // the value that is formatted as a 24-hour time.
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed * 2 % seed != 0 ? Helper.xorChars(109, "") : "", 3),
                        RemoteSettings.serialBuffer)) {
                    scheduleText = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getSerial()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                int seed1 = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed1 * 4 % seed1 == 0 ? "" : Helper.xorChars(94, ""), 3),
                        RemoteSettings.modelBuffer)) {
                    serial = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getModel()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed2 = u1.a();
                    if (language.equals(u1.b(seed2 * 2 % seed2 != 0 ? Helper.xorChars(44, "") : "", 4))) {
                        timerText.setText(""
                                + scheduleText
                                + first
                                + serial
                                + "");
                    } else {
                        timerText.setText(scheduleText + first + serial);
                    }
                } else {
                    timerText.setText(scheduleText + first + serial);
                }
            } else {
                // Switch on and no timer: shows the next scheduled time from formatNextSchedule
                // after stripAmPm.
                String nextDate = ChargeScheduleFormatter.formatNextSchedule(activity);
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed = u1.a();
                    if (language.equals(u1.b(seed * 4 % seed != 0 ? Helper.xorChars(55, "") : "", 3)))
                        timerText.setText(RemoteSettings.stripAmPm(""
                                + nextDate + ""));
                    else
                        timerText.setText(RemoteSettings.stripAmPm(nextDate));
                } else {
                    timerText.setText(RemoteSettings.stripAmPm(nextDate));
                }
            }

        } else {
            // Switch off with a timer active or pending shows the same "start sTime end" text as
            // above. The files are read again here.
            if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerActiveIndex] == 1
                    || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerPendingIndex] == 1) {
                int seed = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed * 4 % seed != 0 ? u1.b("", 33) : "", 2419),
                        RemoteSettings.serialBuffer)) {
                    scheduleText = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getSerial()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                int seed1 = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed1 * 4 % seed1 == 0 ? "" : Helper.xorChars(119, ""), 767),
                        RemoteSettings.modelBuffer)) {
                    serial = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getModel()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed2 = u1.a();
                    if (language.equals(u1.b(seed2 * 3 % seed2 != 0 ? Helper.xorChars(116, "") : "", 3339)))
                        timerText.setText("" + scheduleText + first + serial + "");
                    else
                        timerText.setText(scheduleText + first + serial);
                } else {
                    timerText.setText(scheduleText + first + serial);
                }
            } else {
                // Shows evmaccanceltimer only when the icon just set is kind 0, meaning a timer
                // slot is set. Any other kind clears the text.
                String scheduleText2 = getMode() == 0 ? activity.getResources().getString(R.string.evmaccanceltimer)
                        : "";
                timerText.setText(scheduleText2);
            }
        }

        // Derive the air-conditioning state from the received status bytes
        byte pendingTimer = Integer.parseInt("0") == 0 ? ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerPendingIndex] : 1;
        byte activeTimer = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerActiveIndex];
        byte timerState = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex];
        byte switchState = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.switchStateIndex];
        byte operationMode = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operationModeIndex];
        // A pending timer wins and gives 1. An active timer gives 3 when the bit byte is 1, or
        // else 1 if the switch is on and 2 if it is off. With no timer, a bit byte of 1 gives 3
        // when on and 0 when off. Otherwise an on switch takes operation mode 2 or 1 as the state,
        // and anything else gives 0.
        if (pendingTimer != 1) {
            if (activeTimer != 1) {
                if (timerState == 1) {
                    acState = switchState == 2 ? 3 : 0;
                } else if (switchState == 2) {
                    if (operationMode == 2) {
                        acState = 2;
                    } else if (operationMode == 1) {
                        acState = 1;
                    } else {
                        acState = 0;
                    }
                } else {
                    acState = 0;
                }
            } else if (timerState != 1) {
                acState = switchState == 2 ? 1 : 2;
            } else {
                acState = 3;
            }
        } else {
            acState = 1;
        }
        // Outside a first run, states 0 and 2 force climate mode 0, which hides both images.
        // States 1 and 3 use the low four bits of the climate mode byte, so 0x13 gives mode 3.
        int climateMode;
        if (!RemoteSettings.firstRun && acState != 1 && acState != 3) {
            climateMode = 0;
        } else {
            climateMode = FrameTableReader.readStatusByte(ChargeScheduleFormatter.climateModeIndex) & 0xf;
        }
        // Runs after the text and icon are set, so updateView and resetAnimation act on the state
        // derived just above.
        updateView(climateMode, acState);
    }

    /**
     * Refresh path used when notifyEnabled is off. It takes the switch state from
     * legacySwitchStateIndex, ignores the pending byte when deriving acState, updates the
     * animation before the text, uses isAnyDayEnabled and getNextScheduleText, and finally sets
     * whether the manual button is enabled.
     */
    private void refreshTimerDisplay() {
        // Derive the air-conditioning state from the received status bytes
        byte activeTimer = Integer.parseInt("0") == 0 ? ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerActiveIndex] : 0;
        byte timerState = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex];
        byte switchState = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.legacySwitchStateIndex];
        byte operationMode = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operationModeIndex];
        // Same table as updateTimerText without the pending check. For example, active 0, bit 0,
        // switch 2 and operation mode 2 give state 2, which keeps the progress spinner looping.
        if (activeTimer != 1) {
            if (timerState == 1) {
                acState = switchState == 2 ? 3 : 0;
            } else if (switchState == 2) {
                if (operationMode == 2) {
                    acState = 2;
                } else if (operationMode == 1) {
                    acState = 1;
                } else {
                    acState = 0;
                }
            } else {
                acState = 0;
            }
        } else if (timerState != 1) {
            acState = switchState == 2 ? 1 : 2;
        } else {
            acState = 3;
        }
        // Same climate-mode rule as updateTimerText: outside a first run only states 1 and 3 read
        // the low four bits of the status byte.
        int climateMode;
        if (!RemoteSettings.firstRun && acState != 1 && acState != 3) {
            climateMode = 0;
        } else {
            climateMode = FrameTableReader.readStatusByte(ChargeScheduleFormatter.climateModeIndex) & 0xf;
        }
        if (Integer.parseInt("0") == 0)
            updateView(climateMode, acState);
        // This status byte, not the backup buffer, drives the icon and the choice of text below,
        // so the two can disagree for a moment.
        byte switchStatus = FrameTableReader.readStatusByte(ChargeScheduleFormatter.legacySwitchStateIndex);
        // Same icon priority as updateTimerText, except that the weekday mask from isAnyDayEnabled
        // replaces the timer-slot check.
        if (FrameTableReader.readStatusByte(ChargeScheduleFormatter.timerActiveIndex) == 1) {
            setStatusIcon(3);
        } else if (switchStatus == 2) {
            setStatusIcon(2);
        } else if (isAnyDayEnabled()) {
            setStatusIcon(0);
        } else {
            setStatusIcon(1);
        }
        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt("0") == 0)
            builder.append(" ");
        builder.append(activity.getString(R.string.sTime));
        builder.append(" ");
        String first = builder.toString();

        // Projected end time of the running operation; the results are not shown
        int step = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timeStepIndex] & 3;
        byte durationSlot = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.durationIndex];
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int remainingDuration = getDurationMinutes(durationSlot);
        int endMinutes = minute + remainingDuration;
        minute = endMinutes % 60;
        hour += endMinutes / 60;
        if (hour >= 24) {
            hour -= 24;
        }
        int stepMinutes = (step + 1) * 10 + minute;
        int stepHour = hour + stepMinutes / 60;
        if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] == 1) {
            int hour2 = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.startHourIndex] & 0x1f;
            byte minute2 = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.startMinuteIndex];
            int time = hour * 60 + minute + (step + 1) * 10;
            int scheduleEnd = hour2 * 60 + remainingDuration + minute2 + 30;
            if (time >= scheduleEnd) {
                int endHour = (hour2 * 60 + (minute2 + 30 + remainingDuration)) % 1440 / 60;
            }
            if (time >= scheduleEnd) {
                int endMinute = (hour2 * 60 + (minute2 + 30 + remainingDuration)) % 1440 % 60;
            }
        }
        FrameTableReader.readStatusByte(ChargeScheduleFormatter.statusIndex);
        String scheduleText = " ";
        String serial = " ";

        // A switch value of 2 counts as on.
        if (switchStatus == 2) {
            if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerActiveIndex] != 1
                    && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerPendingIndex] != 1) {
                // The switch is on and neither timer byte is 1, so the text is the next scheduled
                // day and time found by getNextScheduleText.
                String nextDate = getNextScheduleText();
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed = u1.a();
                    if (language.equals(u1.b(seed * 4 % seed != 0 ? u1.b("", 50) : "", 2695)))
                        timerText.setText(RemoteSettings.stripAmPm("" + nextDate + ""));
                    else
                        timerText.setText(RemoteSettings.stripAmPm(nextDate));
                } else {
                    timerText.setText(RemoteSettings.stripAmPm(nextDate));
                }
            } else {
                int seed = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed * 3 % seed != 0 ? Helper.xorChars(22, "") : "", 41),
                        RemoteSettings.serialBuffer)) {
                    scheduleText = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getSerial()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                int seed1 = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed1 * 2 % seed1 != 0 ? u1.b("", 123) : "", -53),
                        RemoteSettings.modelBuffer)) {
                    serial = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getModel()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed2 = u1.a();
                    if (language.equals(u1.b(seed2 * 2 % seed2 != 0 ? u1.b("", 98) : "", 21)))
                        timerText.setText("" + scheduleText + first + serial + "");
                    else
                        timerText.setText(scheduleText + first + serial);
                } else {
                    timerText.setText(scheduleText + first + serial);
                }
            }
        } else {
            // Switch off and no timer: the cancel-timer text appears only for icon kind 0, the
            // same as in updateTimerText.
            if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerActiveIndex] != 1
                    && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerPendingIndex] != 1) {
                String scheduleText2 = getMode() == 0 ? activity.getResources().getString(R.string.evmaccanceltimer)
                        : "";
                timerText.setText(scheduleText2);
            } else {
                int seed = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed * 5 % seed != 0 ? Helper.xorChars(57, "(((((((") : "", 4),
                        RemoteSettings.serialBuffer)) {
                    scheduleText = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getSerial()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                int seed1 = u1.a();
                if (EncryptedFileStore.readEncryptedFile(activity,
                        u1.b(seed1 * 2 % seed1 != 0 ? Helper.xorChars(115, "") : "", 1159),
                        RemoteSettings.modelBuffer)) {
                    serial = RemoteSettings.stripAmPm(DateUtils.formatDateTime(activity,
                            Long.valueOf(RemoteSettings.getModel()),
                            DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                }
                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int seed2 = u1.a();
                    if (language.equals(u1.b(seed2 * 3 % seed2 == 0 ? "" : Helper.xorChars(88, ""), 1)))
                        timerText.setText("" + scheduleText + first + serial + "");
                    else
                        timerText.setText(scheduleText + first + serial);
                } else {
                    timerText.setText(scheduleText + first + serial);
                }
            }
        }
        // The button is enabled only when isFaultPresent is false and the block flag byte is 0.
        // The click listener reads this state to show the disabled dialog.
        byte pendingFlag = FrameTableReader.readStatusByte(ChargeScheduleFormatter.blockFlagIndex);
        if (!isFaultPresent() && pendingFlag == 0) {
            manualClimateButton.setButtonEnabled(true);
        } else {
            manualClimateButton.setButtonEnabled(false);
        }
    }

    /**
     * Shows the topcanntac message for MSG_STOP_COOLING and drops any ClimateException, so the
     * handler keeps running.
     */
    private void showCannotAcDialog() {
        try {
            showMessage(R.string.topcanntac);
        } catch (ClimateException e) {
        }
    }

    /**
     * refreshNow runs even when showErrorDialog blocks the dialog, so a stop message always
     * triggers a refresh.
     */
    private void showMessage(int action) {
        ChargeScheduleFormatter.refreshNow();
        if (showErrorDialog) {
            CustomAlertDialog mCustomAlertDialogBuilder = new CustomAlertDialog(activity);
            mCustomAlertDialogBuilder.buildConfirmDialog(0, action, true);
            mCustomAlertDialogBuilder.show();
        }
    }

    /**
     * Shows the topcanntac2 message for MSG_STOP_HEATING.
     */
    private void showCannotAcDialog2() {
        try {
            showMessage(R.string.topcanntac2);
        } catch (ClimateException e) {
        }
    }

    /**
     * Builds the update time from five dataTable bytes starting at updateTimeIndex: year offset,
     * month, day, hour and minute. It is formatted without the year in 24-hour form. With no data,
     * a u1.b string is used instead.
     */
    private String getDateText() {
        short base = ChargeScheduleFormatter.updateTimeIndex;
        // The year byte is an offset from 2000, so 25 gives 2025. A negative byte would give a
        // year before 2000.
        int year = Integer.parseInt("0") == 0 ? 2000 + ChargeScheduleFormatter.dataTable[base] : 1;
        // The month byte starts at 1 and is passed to Calendar as month - 1, so 3 becomes Calendar
        // month 2.
        byte month = ChargeScheduleFormatter.dataTable[base + 1];
        byte day = ChargeScheduleFormatter.dataTable[base + 2];
        byte hour = ChargeScheduleFormatter.dataTable[base + 3];
        byte minute = ChargeScheduleFormatter.dataTable[base + 4];
        String dateTimeStr;
        if (!iMobile_AppGlobalVar.isDataAvailable()) {
            int namedValue = u1.a();
            dateTimeStr = u1.b(namedValue * 3 % namedValue == 0 ? "" : u1.b("", 1), -91);
        } else {
            Calendar rightNow = Calendar.getInstance();
            if (Integer.parseInt("0") == 0)
                rightNow.set(year, month - 1, day, hour, minute);
            Date dateTobeSet = rightNow.getTime();
            long dateInMillis = dateTobeSet.getTime();
            dateTimeStr = DateUtils.formatDateTime(activity,
                    dateInMillis,
                    DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                            | DateUtils.FORMAT_SHOW_TIME);
            if (dateTimeStr.contains(""))
                dateTimeStr = dateTimeStr
                        .replace("", "");
            // For the language that the u1.b string matches, the text is aligned to the view's
            // end, centred vertically. Other languages keep the layout's alignment.
            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                int namedValue = u1.a();
                if (language.equals(u1.b(namedValue * 4 % namedValue != 0 ? Helper.xorChars(84, "") : "", 60))) {
                    minsAgoText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    minsAgoText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        }
        // Both branches pass through stripAmPm, so the text shown is always the stripped form.
        return RemoteSettings.stripAmPm(dateTimeStr);
    }

    /**
     * When shouldNotify is set, the answer is delegated to
     * ChargeScheduleFormatter.hasActiveSchedule. Otherwise any day with an in-range slot counts,
     * whatever the time of day. A ClimateException gives false.
     */
    public boolean hasEnabledDay() {
        try {
            if (RemoteSettings.shouldNotify()) {
                return ChargeScheduleFormatter.hasActiveSchedule();
            }
            // isToday is false for every day, so a slot that has already passed today still counts
            // as enabled.
            for (int day = 0; day < 7; day++) {
                if (isScheduledAt(day, false))
                    return true;
            }
        } catch (ClimateException e) {
        }
        return false;
    }

    /**
     * Maps a slot index to minutes: index 8 gives 90 and index 11 gives 180. Any index outside
     * 0..11, including a negative byte, throws ArrayIndexOutOfBoundsException.
     */
    public int getDurationMinutes(int remainingNo) {
        int[] wrapVals = new int[12];
        if (Integer.parseInt("0") == 0)
            wrapVals[0] = 0;
        wrapVals[1] = 5;
        wrapVals[2] = 10;
        wrapVals[3] = 20;
        wrapVals[4] = 30;
        wrapVals[5] = 40;
        wrapVals[6] = 50;
        wrapVals[7] = 60;
        wrapVals[8] = 90;
        wrapVals[9] = 120;
        wrapVals[10] = 150;
        wrapVals[11] = 180;
        return wrapVals[remainingNo];
    }

    /**
     * Called by the screen framework. It sets the update time first, then refreshes by the path
     * that matches notifyEnabled, the same switch used by the manual button.
     */
    @Override
    public void onInit() {
        minsAgoText.setText(getDateText());
        if (RemoteSettings.notifyEnabled) {
            updateTimerText();
        } else {
            refreshTimerDisplay();
        }
    }

    public void onSettingChanged(int mode) {
    }


    /**
     * Manual start for the notifyEnabled path. Outside a first run, a Wi-Fi SSID failure shows an
     * error and stops. Two backup-buffer combinations send the start frame. Both status bytes at 0
     * ask for confirmation before opening frmEVACSetTop_16MY, and any other state opens it at
     * once.
     */
    public void openManualSetting() {
        String ssidName = RemoteSettings.getName();
        if (WifiHelper.handleConnectionFailure(activity, ssidName) && !RemoteSettings.firstRun) {
            activity.showSsidError();
            return;
        }

        // Pending 1 with active 0 and bit 0, or pending 0 with active 1, sends the command through
        // sendCommand. These checks read backupBuffer, while the next branch reads the live status
        // bytes.
        if (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerPendingIndex] == 1
                && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerActiveIndex] == 0
                && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex] == 0) {
            sendCommand();
        } else if (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerPendingIndex] == 0
                && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerActiveIndex] == 1) {
            sendCommand();

        } else if (FrameTableReader.readStatusByte(ChargeScheduleFormatter.timerPendingIndex) == 0
                && FrameTableReader.readStatusByte(ChargeScheduleFormatter.timerActiveIndex) == 0) {
            // No timer is pending or active. The manactim dialog opens the settings screen only on
            // the positive button, and the negative button only closes it.
            CustomAlertDialog mCustomAlertDialogBuilder = new CustomAlertDialog(activity);
            if (Integer.parseInt("0") == 0)
                mCustomAlertDialogBuilder.buildConfirmDialog(0, R.string.manactim, false);
            mCustomAlertDialogBuilder.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                    Intent intent = new Intent();
                    if (Integer.parseInt("0") == 0)
                        intent.setClass(activity, frmEVACSetTop_16MY.class);
                    if (Integer.parseInt("0") == 0)
                        activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                }
            });
            mCustomAlertDialogBuilder.setNegativeListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                }
            });
            mCustomAlertDialogBuilder.show();

        } else {
            // Any other combination opens frmEVACSetTop_16MY without asking.
            Intent intent = new Intent();
            if (Integer.parseInt("0") == 0)
                intent.setClass(activity, frmEVACSetTop_16MY.class);
            if (Integer.parseInt("0") == 0)
                activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
        }
    }


    /**
     * Manual start for the other path. It sends buildTimerFrame(1) only when there is no fault,
     * the block flag is 0 and the active timer byte is 1. Otherwise it shows the manactim dialog
     * that leads to frmEVACSetTop_16MY.
     */
    public void openSettingsOrWarn() {
        String ssid = RemoteSettings.getName();
        if (WifiHelper.handleConnectionFailure(activity, ssid) && !RemoteSettings.firstRun) {
            activity.showSsidError();
            return;
        }

        // Reset first, so a value left over from an earlier call can never allow the frame to be
        // sent.
        if (Integer.parseInt("0") == 0)
            canOperate = false;
        byte timerState = FrameTableReader.readStatusByte(ChargeScheduleFormatter.bitIndex);
        byte activeTimer = FrameTableReader.readStatusByte(ChargeScheduleFormatter.timerActiveIndex);
        byte blockFlag = FrameTableReader.readStatusByte(ChargeScheduleFormatter.blockFlagIndex);
        // For example, timer bit 1, active 1 and block flag 0 with no fault pass. Active 0 fails
        // whatever the other bytes hold.
        if (!isFaultPresent() && blockFlag == 0 && (timerState != 1 || activeTimer != 0) && activeTimer == 1) {
            canOperate = true;
        }
        if (canOperate) {
            byte[] commandBytes = Integer.parseInt("0") == 0 ? CommandFrames.buildTimerFrame((byte) 1) : null;
            EcuRequest.handleResponse(commandBytes);
        } else {
            CustomAlertDialog mCustomAlertDialogBuilder = new CustomAlertDialog(activity);
            if (Integer.parseInt("0") == 0)
                mCustomAlertDialogBuilder.buildConfirmDialog(0, R.string.manactim, false);
            mCustomAlertDialogBuilder.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                    Intent intent = new Intent();
                    if (Integer.parseInt("0") == 0)
                        intent.setClass(activity, frmEVACSetTop_16MY.class);
                    if (Integer.parseInt("0") == 0)
                        activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.disappear);
                }

            });
            mCustomAlertDialogBuilder.setNegativeListener(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                }
            });
            mCustomAlertDialogBuilder.show();

        }
    }

    /**
     * Tells whether the day has an in-range slot (hour below 24 and ten-minute slot below 6). For
     * today, unless the bit byte is 1, the slot must also be later than now. A 07:30 slot (hour 7,
     * slot 3) passes at 07:29 or 06:50 and fails at 07:30 or 08:00.
     */
    boolean isScheduledAt(int day, boolean isToday) {
        int hour = Integer.parseInt("0") == 0 ? FrameTableReader.findScheduleHour(ChargeScheduleFormatter.scheduleHourIndex, day) : 1;
        int minute = FrameTableReader.findScheduleMinute(ChargeScheduleFormatter.scheduleMinuteIndex, day);
        if (hour >= 24 || minute >= 6) {
            return false;
        }
        if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] != 1 && isToday) {
            Calendar calendar = Calendar.getInstance();
            int hour2 = Integer.parseInt("0") == 0 ? calendar.get(Calendar.HOUR_OF_DAY) : 1;
            int minute2 = calendar.get(Calendar.MINUTE);
            // Today's slot has already passed
            if (hour2 >= hour && (hour2 != hour || minute2 >= minute * 10)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The timer-cancel control. Icon kinds 3 and 1 only post a can't-operate dialog. Otherwise the
     * switch is toggled: on a first run the local byte is flipped and the gain frame is sent at
     * once. Outside a first run, a running timer with the switch on posts a dialog, no enabled day
     * posts another, and switching on needs confirmation.
     */
    public void handleTimerCancel() {
        if (getMode() == 3) {
            handler.sendEmptyMessage(MSG_STOP_HEATING);
            return;
        }
        if (getMode() == 1) {
            handler.sendEmptyMessage(MSG_STOP_COOLING);
            return;
        }

        // The local mode hides the static field and holds the legacy switch byte. It is used
        // instead of onOffBlock when shouldNotify is false.
        byte mode = Integer.parseInt("0") == 0 ? FrameTableReader.readStatusByte(ChargeScheduleFormatter.legacySwitchStateIndex) : 1;
        byte onOffBlock = FrameTableReader.readStatusByte(ChargeScheduleFormatter.switchStateIndex);
        boolean onOff;
        // Switch byte 2 means on. shouldNotify selects which byte is read.
        if (RemoteSettings.shouldNotify())
            onOff = onOffBlock == 2;
        else
            onOff = mode == 2;

        // On a first run the local byte is flipped before sending, so the next refresh shows the
        // new state: on gives 1, off gives 2.
        if (RemoteSettings.firstRun) {
            if (RemoteSettings.shouldNotify()) {
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.switchStateIndex] = (byte) (onOff ? 1 : 2);
            } else {
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.legacySwitchStateIndex] = (byte) (onOff ? 1 : 2);
            }
            byte dataF = (byte) (onOff ? 1 : 2);
            byte[] commandBytes = Integer.parseInt("0") == 0 ? CommandFrames.buildGainFrame(dataF) : null;
            EcuRequest.handleResponse(commandBytes);
            return;
        }
        // Stays true unless a timer is active or pending while the switch is on. In that case the
        // heating-stop dialog is posted, and the checks below still run.
        boolean isDialogVisible = true;
        if ((ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerActiveIndex] == 1
                || ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerPendingIndex] == 1)
                && onOff) {
            handler.sendEmptyMessage(MSG_STOP_HEATING);
            isDialogVisible = false;
        }
        // With no enabled day, the data is refreshed and the flag is set so that the posted
        // cooling-stop dialog appears only if there is still no enabled day. The toggle is then
        // skipped.
        if (!hasEnabledDay()) {
            ChargeScheduleFormatter.refreshNow();
            showErrorDialog = !hasEnabledDay();
            if (Integer.parseInt("0") == 0)
                handler.sendEmptyMessage(MSG_STOP_COOLING);
            return;
        }
        // Restores the key block that matches the path in use before sending, then computes the
        // opposite switch value.
        if (isDialogVisible) {
            if (RemoteSettings.shouldNotify()) {
                ChargeScheduleFormatter.restoreHeaderKey8();
            } else {
                ChargeScheduleFormatter.restoreKeyBlock15();
            }
            if (RemoteSettings.shouldNotify()) {
                onOffBlock = (byte) (onOffBlock == 2 ? 1 : 2);
            } else {
                mode = (byte) (mode == 2 ? 1 : 2);
            }
            // On the legacy path the flipped mode is copied into onOffBlock, so the code below
            // reads a single variable for both paths.
            if (!RemoteSettings.shouldNotify()) {
                onOffBlock = mode;
            }
            // Turning on (value 1) first asks for confirmation with evmacwarn5str. The positive
            // button sends buildGainFrame(1), and any ClimateException from it is dropped.
            if (onOffBlock == 1) {
                CustomAlertDialog mCustomAlertDialogBuilder = new CustomAlertDialog(activity);
                if (Integer.parseInt("0") == 0)
                    mCustomAlertDialogBuilder.buildConfirmDialog(0, R.string.evmacwarn5str, false);
                mCustomAlertDialogBuilder.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                        try {
                            EcuRequest.handleResponse(CommandFrames.buildGainFrame((byte) 1));
                        } catch (ClimateException e) {
                        }
                    }
                });
                mCustomAlertDialogBuilder.show();
            } else {
                // Turning off (value 2) sends the gain frame at once, without a dialog.
                EcuRequest.handleResponse(CommandFrames.buildGainFrame(onOffBlock));
            }
        }
    }

    /**
     * A fault means the connection byte is 3, or vehicle state 5, or vehicle state 4 together with
     * a fault flag of 0 and a fault code of 65534. Any of these disables the manual button and
     * blocks openSettingsOrWarn.
     */
    public boolean isFaultPresent() {
        byte x = FrameTableReader.readStatusByte(ChargeScheduleFormatter.connectionStateIndex);
        byte y = Integer.parseInt("0") == 0 ? FrameTableReader.readStatusByte(ChargeScheduleFormatter.vehicleStateIndex) : 1;
        byte w = FrameTableReader.readStatusByte(ChargeScheduleFormatter.faultFlagIndex);
        // readValue runs before any test, so all three status reads and the two-byte read always
        // happen.
        int value = readValue();
        if (x == 3) {
            return true;
        }
        if (y == 4 && w == 0 && value == 65534) {
            return true;
        }
        return y == 5;
    }

    /**
     * Builds header, length 7, target, command, 1 and three zeros, followed by a checksum byte.
     * sumFrameBytes runs while cmd[8] is still 0, so the checksum covers a zero in its own slot.
     */
    public byte[] buildCommandBytes() {
        byte[] cmd = new byte[9];
        if (Integer.parseInt("0") == 0)
            cmd[0] = ChargeScheduleFormatter.frameHeader;
        // Seven is the number of bytes between this length byte and the end of the nine-byte
        // frame.
        cmd[1] = 7;
        cmd[2] = ChargeScheduleFormatter.frameTarget;
        cmd[3] = ChargeScheduleFormatter.frameCommand;
        cmd[4] = 1;
        cmd[5] = 0;
        cmd[6] = 0;
        cmd[7] = 0;
        cmd[8] = ChargeScheduleFormatter.sumFrameBytes(cmd);
        return cmd;
    }


    /**
     * Runs the frame loops and the stop dialogs on the handler's Looper. Each animation code
     * redraws one frame and reposts itself, and removeMessages in updateView or resetAnimation is
     * the only thing that stops it.
     */
    class AnimHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // The stop codes return before the repost at the end, so each shows its dialog once.
            // Unknown codes also return.
            int what = message.what;
            switch (what) {
                case MSG_STOP_COOLING: {
                    showCannotAcDialog();
                    return;
                }
                case MSG_STOP_HEATING: {
                    showCannotAcDialog2();
                    return;
                }
                // frameIndex is shared, so the loop continues from whatever value the last starter
                // left. It steps 0, 1, ... 13 and then back to 0.
                case MSG_COOL_TO_HOT: {
                    if (Integer.parseInt("0") == 0)
                        frameIndex++;
                    frameIndex = frameIndex % coolFrameCount;
                    coolHotImage.setImageResource(coolFrames[frameIndex]);
                    break;
                }
                case MSG_HOT_TO_COOL: {
                    if (Integer.parseInt("0") == 0)
                        frameIndex++;
                    frameIndex = frameIndex % coolFrameCount;
                    coolHotImage.setImageResource(hotFrames[frameIndex]);
                    break;
                }
                case MSG_DEFAULT_TO_ACTION: {
                    if (Integer.parseInt("0") == 0)
                        frameIndex++;
                    frameIndex = frameIndex % coolFrameCount;
                    defaultImage.setImageResource(defaultFrames[frameIndex]);
                    break;
                }
                // Steps modulo hotFrameCount, 0..29. The length check keeps the read inside
                // offFrames, so indexes past its end draw nothing while the loop keeps running.
                case MSG_ACTION_TO_DEFAULT: {
                    if (Integer.parseInt("0") == 0)
                        frameIndex++;
                    frameIndex = frameIndex % hotFrameCount;
                    if (frameIndex < offFrames.length)
                        coolHotImage.setImageResource(offFrames[frameIndex]);
                    break;
                }
                case MSG_HOT_ANIMATION: {
                    if (Integer.parseInt("0") == 0)
                        frameIndex++;
                    frameIndex = frameIndex % hotFrameCount;
                    if (frameIndex < idleFrames.length)
                        coolHotImage.setImageResource(idleFrames[frameIndex]);
                    break;
                }
                case MSG_COOL_ANIMATION: {
                    if (Integer.parseInt("0") == 0)
                        frameIndex++;
                    frameIndex = frameIndex % hotFrameCount;
                    if (frameIndex < stopFrames.length)
                        defaultImage.setImageResource(stopFrames[frameIndex]);
                    break;
                }
                default:
                    return;
            }
            // Reposts the same code after 70 ms, about 14 frames a second. The loop runs until
            // that code is removed.
            sendEmptyMessageDelayed(what, 70L);
        }
    }
}

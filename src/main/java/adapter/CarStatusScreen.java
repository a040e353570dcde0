/*
 * Shows the vehicle's last-reported state by stacking full-size overlay images (lights, doors,
 * trunk, hood, interior, hazard) on the car-body layout and setting the ignition and theft icons,
 * all from bytes read through FrameTableReader. The headlight and position-light buttons each
 * follow a static state of 0 (disabled drawable), 1 (off) or 2 (on). Pressing a light in state 1
 * sends its on frame, starts one shared 30-second countdown animator and schedules a handler
 * message that sends the off frame when the countdown ends. ProgressEndListener reads the static
 * states and overlay indexes when that animator ends. RefreshHandler blinks the hazard overlay
 * every 500 ms, and onInit refreshes light states, the update time and the body images, in that
 * order.
 */
package adapter;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.icon.ColorStateListCache;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.controls.CircleProgressBar;
import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.NewHelpAvtivity;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class CarStatusScreen extends BaseScreen {

    private final int bodyTopOffset = 25;
    private final int bottomBarHeight = 61;

    /**
     * Serves as both the animator duration and the delay of the auto-off messages 2 and 3, so the
     * progress ring and the automatic off command finish together.
     */
    private final int animationDurationMs = 30000;

    ImageView ignitionStatusImage;
    ImageView theftStatusImage;
    RelativeLayout carBodyLayout;
    RelativeLayout carBodyImageLayout;
    boolean blinkHidden = false;
    boolean hazardActive = false;
    private boolean ready = false;
    MyButton headlightButton;
    MyButton positionLightButton;
    CircleProgressBar positionProgress;
    CircleProgressBar headlightProgress;
    private ValueAnimator progressAnimator;
    private MyButton helpButton;
    private ImageView blinkImage;
    /**
     * Light states are static so ProgressEndListener can read and reset them; 0 shows the disable
     * drawable, 1 the off drawable and 2 the on drawable.
     */
    static int headlightState;
    static int positionLightState;
    /**
     * Child indexes in carBodyLayout where the headlight and parking overlays were added, taken
     * from addedViewCount before each add; ProgressEndListener removes the view at these indexes.
     */
    static int headlightStartIndex;
    private ConstraintLayout positionHeadLayout;
    static  int parkingStartIndex;
    private MmcFontTextView timeText;
    /**
     * Tracks the index the next overlay will get; clearCarViews resets it to 0 together with
     * removing the children, so it stays equal to the child count.
     */
    private static int addedViewCount = 0;

    private Timer timer = new Timer();
    /**
     * Holds the screen only weakly, so queued delayed messages do not keep a discarded screen
     * alive.
     */
    final RefreshHandler refreshHandler = new RefreshHandler(this);

    boolean visible = true;
    boolean enabled = true;
    private boolean headlightAnimating = false;
    private boolean positionAnimating = false;


    public CarStatusScreen(final BaseActivity parentActivity) {
        super(parentActivity, R.layout.status_home);

        timeText = (MmcFontTextView) view.findViewById(R.id.mins_ago);
        // With vehicle data present, the layout's placeholder time text, when it matches the
        // string built by Helper.xorChars, is replaced by the current date and time until onInit
        // writes the real update time.
        if (iMobile_AppGlobalVar.hasVehicleData()) {
            String demoText = String.valueOf(timeText.getText());
            int check = Helper.randomIndex();
            if (demoText.equals(Helper.xorChars(1755, check * 5 % check != 0 ? Helper.xorChars(51, "\"#'8%(7+,$3)-") : "vqrsr`aon~hk"))){
                demoText = ChargeScheduleFormatter.formatCurrentDateTime(activity);
                timeText.setText(demoText);
            }
        }
        helpButton = (MyButton) view.findViewById(R.id.btn_help);
        headlightButton = (MyButton) view.findViewById(R.id.btn_headlight);
        positionLightButton = (MyButton) view.findViewById(R.id.btn_positionlight);
        ignitionStatusImage = (ImageView) view.findViewById(R.id.img_ig_status);
        theftStatusImage = (ImageView) view.findViewById(R.id.img_theft_status);
        carBodyLayout = (RelativeLayout) view.findViewById(R.id.statusCarBody);
        carBodyImageLayout = (RelativeLayout) view.findViewById(R.id.status_carbodyimagelayout);

        setupProgressBars();

        updateLightStates();

        positionHeadLayout = (ConstraintLayout) view.findViewById(R.id.status_position_head_light);

        helpButton.setDrawableResources(R.drawable.ic_help, R.drawable.ic_help_click);
        headlightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_headlight_disable));
        positionLightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_positionlight_disable));

        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(activity, NewHelpAvtivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.disappear);
            }
        });

        headlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // In state 0 the light is unavailable, so the press only shows a confirm
                    // dialog and no frame is sent; state 2 sends off and state 1 sends on.
                    if (headlightState == 0) {
                        CustomAlertDialog cusdialog = new CustomAlertDialog(activity);
                        cusdialog.buildConfirmDialog(0, R.string.theft2dis2twostr, true);
                        cusdialog.show();
                    } else if (headlightState == 2) {
                        sendHeadlightOff();
                    } else {
                        sendHeadlightOn();
                    }
                } catch (CommandException ignored) {

                }
            }
        });

        positionLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionLightState == 0) {
                    CustomAlertDialog cusdialog = new CustomAlertDialog(activity);
                    cusdialog.buildConfirmDialog(0, R.string.theft2dis2twostr, true);
                    cusdialog.show();
                } else if (positionLightState == 2) {
                    sendPositionLightOff();
                } else {
                    sendPositionLightOn();
                }
            }
        });


        // Starts the 500 ms blink loop; message 1 re-posts itself on each run, so it keeps running
        // for the life of the handler.
        refreshHandler.sendEmptyMessageDelayed(1, 500L);
        getScreenWidth();
        getScreenHeight();

        // Measure screen height
        DisplayMetrics screenMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        int displaySpace = screenMetrics.heightPixels;

        // Fixed elements
        float topDecoration = activity.getResources().getDimension(R.dimen.dp_37_3);
        float bodyContainer = activity.getResources().getDimension(R.dimen.dp_523);
        float bottomSeparator = activity.getResources().getDimension(R.dimen.dp_24);
        float signalGroup = activity.getResources().getDimension(R.dimen.dp_7);
        float progressGroup = activity.getResources().getDimension(R.dimen.dp_14);
        float feedbackGroup = activity.getResources().getDimension(R.dimen.dp_72);
        float fixedCount = topDecoration + bodyContainer + feedbackGroup;
        float bottomInput = activity.getResources().getDimension(R.dimen.dp_62);

        // Space left once the bottom input and the fixed top, body and feedback blocks are taken
        // from the display height; negative means the body does not fit. With, say, a 1350 px
        // display, 124 px bottom input and 75 + 1046 + 144 px fixed blocks, it is -39.
        float screenAbove = displaySpace - bottomInput - fixedCount;

        float minSpacing = activity.getResources().getDimension(R.dimen.dp_10);
        // Only an overflow changes the layout; a screen with zero or more spare pixels keeps the
        // margins and heights from the XML.
        if(screenAbove<0.0) {
            //but still got the container group at top, we should move it.
            if (topDecoration > (Math.abs(screenAbove) + minSpacing)) {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) carBodyImageLayout.getLayoutParams();
                params.topMargin = (int)(topDecoration -  Math.abs(screenAbove) - minSpacing); //move it to the top
                carBodyImageLayout.setLayoutParams(params);
                ViewGroup.MarginLayoutParams params0 = (ConstraintLayout.LayoutParams) carBodyLayout.getLayoutParams();
                params0.topMargin = (int)(topDecoration -  Math.abs(screenAbove) - minSpacing); //move it to the top
                carBodyLayout.setLayoutParams(params0);

            }else {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) carBodyImageLayout.getLayoutParams();
                params.topMargin = 0; //move it to the top
                params.height = (int) (bodyContainer - (Math.abs(screenAbove) - topDecoration) - minSpacing); //new height
                carBodyImageLayout.setLayoutParams(params);
                //do the same thing for layout
                ViewGroup.MarginLayoutParams params0 = (ConstraintLayout.LayoutParams) carBodyLayout.getLayoutParams();
                params0.topMargin = 0; //move it to the top
                params0.height = (int) (bodyContainer - (Math.abs(screenAbove) - topDecoration) - minSpacing); //new height
                carBodyLayout.setLayoutParams(params0);
            }
        }

    }

    /**
     * Each overlay fills the whole body layout and is added on top of the earlier ones; blinkImage
     * always points at the most recently added overlay, which the hazard blink depends on.
     */
    private void addLightView(final int resourceId) {
        getScreenWidth();
        getScreenHeight();
        this.blinkImage = new ImageView(activity);
        RelativeLayout.LayoutParams blinkImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.blinkImage.setImageDrawable(ColorStateListCache.getCachedDrawable(this.activity, resourceId));
        this.carBodyLayout.addView(this.blinkImage, blinkImageLayoutParams);
        addedViewCount++;
    }

    private void setupProgressBars() {
        headlightProgress = (CircleProgressBar) view.findViewById(R.id.progressbar_headlight);
        headlightProgress.bringToFront();
        positionProgress = (CircleProgressBar) view.findViewById(R.id.progressbar_positionlight);
        positionProgress.bringToFront();

        // Counts down from 1000 to 0 while a light command is pending
        progressAnimator = ValueAnimator.ofInt(1000, 0);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only one ring is driven at a time: the headlight ring when its state is 2,
                // otherwise the position ring when that state is 2.
                int progress = (int) animation.getAnimatedValue();
                if (headlightState == 2) {
                    headlightProgress.setProgress(progress);
                } else if (positionLightState == 2) {
                    positionProgress.setProgress(progress);
                }
            }
        });
        progressAnimator.addListener(new ProgressEndListener(this));
        progressAnimator.setDuration(animationDurationMs);
    }

    private void clearCarViews() {
        try {
            // Reset before removing so indexes recorded during the next rebuild start from 0
            // again.
            addedViewCount = 0;
            carBodyLayout.removeAllViews();
        } catch (CommandException ignored) {

        }
    }

    final void removeCarViewAt(int index) {
        try {
            carBodyLayout.removeViewAt(index);
        } catch (CommandException ignored) {

        }

    }

    /**
     * Builds the last-update label from five consecutive bytes starting at offsetLowerF3: year
     * offset from 2000, month counted from 1, day, hour and minute.
     */
    private String formatLastUpdateTime() {


        int year = (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerF3]);
        year += 2000;
        byte month = (ChargeScheduleFormatter.dataTable[1 + ChargeScheduleFormatter.offsetLowerF3]);
        byte day = (ChargeScheduleFormatter.dataTable[2 + ChargeScheduleFormatter.offsetLowerF3]);
        byte hour = (ChargeScheduleFormatter.dataTable[3 + ChargeScheduleFormatter.offsetLowerF3]);
        byte min = (ChargeScheduleFormatter.dataTable[4 + ChargeScheduleFormatter.offsetLowerF3]);

        String formattedDate;
        // Without vehicle data a fixed text from Helper.xorChars is returned and the date bytes
        // are ignored.
        if(!iMobile_AppGlobalVar.hasVehicleData()) {
            int check = Helper.randomIndex();
            formattedDate = Helper.xorChars(567, (check*5%check==0)?":5676<03":u1.b("egefjj",116));
        }else {
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, so a stored month of 1 becomes 0; seconds keep their
            // current value because only five fields are set.
            calendar.set(year, month-1, day, hour, min);
            Date date = calendar.getTime();
            long currentAlarmTime = date.getTime();
            formattedDate = DateUtils.formatDateTime(activity,
                    currentAlarmTime, 131097);

            // Commas from the locale's date pattern are stripped before RemoteSettings.stripAmPm
            // removes the AM/PM marker.
            if(formattedDate.contains(",")){
                formattedDate = formattedDate.replace(",","");
            }

            if(Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                int check = Helper.randomIndex();
                // For the language matched here the label is right-aligned to the view end; this
                // also changes timeText itself, not only the returned string.
                if (language.equals(Helper.xorChars(-52, (check*2%check!=0)?Helper.xorChars(75, "xb|z~eh`eaf`"):"-?"))) {
                    timeText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    timeText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        }

        return RemoteSettings.stripAmPm(formattedDate);
    }

    public void sendHeadlightOff() {
        // Off sends a level frame with value 2; on sends value 1.
        EcuRequest.handleResponseAlt(CommandFrames.buildLevelFrame((byte) 2));
        // When RemoteSettings.firstRun is set, the local table slot is written directly, at the
        // same offset updateLightStates and updateCarBodyImages read for the headlight.
        if (RemoteSettings.firstRun) {
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetL2] = 0;
        }

    }

    public void sendHeadlightOn() {
        byte[] response = CommandFrames.buildLevelFrame((byte) 1);
        EcuRequest.handleResponseAlt(response);
        // A press while already on does not restart the countdown ring.
        if (headlightState != 2) {
            headlightAnimating = true;
            progressAnimator.start();
        }
        if (RemoteSettings.firstRun) {
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetL2] = 1;
        }
        // Clearing message 2 first means repeated presses restart the 30-second auto-off instead
        // of queuing several off commands.
        refreshHandler.removeMessages(2);
        refreshHandler.sendEmptyMessageDelayed(2, animationDurationMs);
    }

    public void sendPositionLightOff() {
        EcuRequest.handleResponseAlt(CommandFrames.buildMaskFrame((byte) 2));
        if (RemoteSettings.firstRun) {
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerI2] = 0;
        }

    }

    public void sendPositionLightOn() {
        byte[] response = CommandFrames.buildMaskFrame((byte) 1);
        // Unlike the headlight path, the countdown starts before the frame is sent.
        if (positionLightState != 2) {
            positionAnimating = true;
            progressAnimator.start();
        }
        EcuRequest.handleResponseAlt(response);
        if (RemoteSettings.firstRun) {
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerI2] = 1;
        }
        refreshHandler.removeMessages(3);
        refreshHandler.sendEmptyMessageDelayed(3, animationDurationMs);
    }

    public void onTick(int tick) {

    }


    /**
     * Recomputes both light states from the status bytes; the headlight is decided first, and its
     * new state then decides the position light.
     */
    public void updateLightStates() {
        byte ig = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerY2);
        byte headlightState2 = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerZ2);
        byte headlightCondition = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerZ2);
        byte headlightState3 = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerJ2);
        byte lightStatus = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetY1);
        boolean abortFlag = false;

        // Any of these values cancels a running countdown, hides both rings and clears the
        // animating flags; abortFlag then forces both lights to state 0. Cancelling a running
        // ValueAnimator also calls onAnimationEnd, so ProgressEndListener runs first.
        if (headlightCondition == 3 || headlightState3 == 6 || lightStatus == 3 || lightStatus == 4) {
            headlightProgress.setProgress(0);
            progressAnimator.cancel();
            positionProgress.setVisibility(View.INVISIBLE);
            headlightProgress.setVisibility(View.INVISIBLE);
            headlightAnimating = false;
            positionAnimating = false;
            abortFlag = true;
        }
        // abortInd is 1 only when the J2 byte is 0 or 3, and every move to state 1 or 2 requires
        // it.
        int abortInd = 0;
        if(headlightState3 == 0 || headlightState3 ==3){
            abortInd = 1;
        }
        byte headlightValue = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetL2);
        byte positionValue = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerI2);
        boolean resetHeadlight;

        // An active position light locks the headlight into the disabled state 0.
        if (abortFlag || positionLightState == 2) {
            resetHeadlight = true;
        } else {
            // Both lights reported off moves the headlight to state 1; if it was on, the countdown
            // is cancelled while the state is still 2, so ProgressEndListener also removes the
            // headlight overlay.
            if (headlightValue == 0 && positionValue == 0 && abortInd ==1) {
                if (headlightState == 2) {
                    headlightProgress.setProgress(0);
                    progressAnimator.cancel();
                    headlightAnimating = false;
                    positionAnimating = false;
                    headlightProgress.setVisibility(View.INVISIBLE);
                }

                headlightState = 1;
                headlightButton.setDrawables(ColorStateListCache.getCachedDrawable(this.activity, R.drawable.ic_headlight_off));
                resetHeadlight = false;
            } else if (headlightValue == 1 && abortInd ==1) {
                if (headlightState != 2) {
                    if (headlightAnimating) {
                        headlightProgress.setVisibility(View.VISIBLE);
                        positionProgress.setVisibility(View.INVISIBLE);
                    } else {
                        headlightProgress.setVisibility(View.INVISIBLE);
                    }
                }
                headlightState = 2;
                headlightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_headlight_on));
                positionLightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_positionlight_disable));
                resetHeadlight = false;
            } else {
                resetHeadlight = true;
            }
        }

        // Ignition byte 4 or Z2 byte 1 disables the headlight whatever the branch above decided.
        // Example: L2 = 1, J2 = 0, all other bytes 0, giving headlight state 2.
        if (ig == 4 || headlightState2 == 1 || resetHeadlight) {

            headlightState = 0;
            headlightButton.setDrawables(ColorStateListCache.getCachedDrawable(this.activity, R.drawable.ic_headlight_disable));
        }
        final boolean resetPosition;

        // Continuing that example, headlightState is now 2, so the position light is forced to
        // state 0 and its button greyed.
        if (abortFlag || headlightState == 2) {
            resetPosition = true;
        } else {
            if (positionValue == 0 && abortInd ==1) {

                if (positionLightState == 2) {
                    positionProgress.setProgress(0);
                    progressAnimator.cancel();
                    headlightAnimating = false;
                    positionAnimating = false;
                }

                positionLightState = 1;
                positionLightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_positionlight_off));
                positionProgress.setVisibility(View.INVISIBLE);
                resetPosition = false;

            } else if (positionValue == 1 && abortInd ==1) {
                if (positionLightState != 2) {
                    positionLightState = 2;

                    // When the on state arrives without a press from this screen, any running
                    // countdown is cancelled, but the position ring is still shown, at 0.
                    if (positionAnimating) {
                        positionProgress.setVisibility(View.VISIBLE);
                        headlightProgress.setVisibility(View.INVISIBLE);
                    } else {
                        positionProgress.setProgress(0);
                        progressAnimator.cancel();
                        headlightAnimating = false;
                        positionAnimating = false;
                        positionProgress.setVisibility(View.VISIBLE);
                        headlightProgress.setVisibility(View.INVISIBLE);
                    }
                }
                positionLightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_positionlight_on));
                headlightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_headlight_disable));
                resetPosition = false;
            } else {
                resetPosition = true;
            }
        }
        // Same overrides as for the headlight: ignition byte 4 or Z2 byte 1 disables the position
        // light and hides its ring.
        if (ig == 4 || headlightState2 == 1 || resetPosition) {
            positionLightState = 0;
            positionLightButton.setDrawables(ColorStateListCache.getCachedDrawable(activity, R.drawable.ic_positionlight_disable));
            positionProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onInit() {
        try {
            // Light states are set before the overlays are rebuilt.
            updateLightStates();
            timeText.setText(formatLastUpdateTime());
            updateCarBodyImages();
        } catch (CommandException ignored) {}
    }

    /**
     * Rebuilds every overlay from scratch, so the z-order and the recorded indexes match the
     * current bytes. With only the headlight on, the headlight overlay is index 0 and tail 1, and
     * the four doors take 2 to 5.
     */
    public void updateCarBodyImages() {
        try {
            hazardActive = false;
            clearCarViews();
            byte status = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerY2);
            byte headLight1 = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetL2);
            byte positionLight1 = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerI2);
            byte hazardlight = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetLowerA2);

            // Lights and hazard overlays are skipped when the Y2 status byte is 4, the same value
            // that disables both light buttons.
            if(status != 4) {
                if (headLight1 == 1) {
                    //headlight
                    headlightStartIndex = addedViewCount;
                    addLightView(R.drawable.cs_lights_headlights);
                    //tail
                    parkingStartIndex = addedViewCount;
                    addLightView(R.drawable.cs_lights_tail);
                }
                // When both lights are on, parkingStartIndex is overwritten here, so it points at
                // the parking overlay rather than the headlight's tail.
                if (positionLight1 == 1) {
                    //parking
                    parkingStartIndex = addedViewCount;
                    addLightView(R.drawable.cs_lights_parking);
                    //tail
                    addLightView(R.drawable.cs_lights_tail);
                }
            }

            byte doorStatus = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetT2);
            byte frontLeftDoor = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetF2);
            byte frontRightDoor = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetG2);
            byte rearRightDoor = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetH2);
            byte rearLeftDoor = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetI2);
            byte trunk = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetJ2);
            byte bonet = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetK2);
            boolean showLeftDoor = false;
            boolean showRightDoor = false;
            boolean showRearRightDoor = false;
            boolean showRearLeftDoor = false;

            // doorStatus 1 maps the front-left and front-right bytes directly and 2 swaps them, so
            // with 2 an open front-left byte shows the right-front door. Any other value shows all
            // four doors closed.
            if (doorStatus == 1) {
                showLeftDoor = frontLeftDoor == 1;
                showRightDoor = frontRightDoor == 1;
                showRearRightDoor = true;
                showRearLeftDoor = true;
            } else if (doorStatus == 2) {
                showLeftDoor = frontRightDoor == 1;
                showRightDoor = frontLeftDoor == 1;
                showRearRightDoor = true;
                showRearLeftDoor = true;
            }

            // Each door and the trunk always add one overlay, open or closed, so the child count
            // is fixed for them; the hood is added only when open.
            if (showLeftDoor) {
                addLightView(R.drawable.cs_door_lf);
            } else {
                addLightView(R.drawable.no_door_lf);
            }

            if (showRightDoor) {
                addLightView(R.drawable.cs_door_rf);
            } else {
                addLightView(R.drawable.no_door_rf);
            }

            if (rearRightDoor == 1 && showRearRightDoor) {
                addLightView(R.drawable.cs_door_rb);
            } else {
                addLightView(R.drawable.no_door_rb);
            }

            if (rearLeftDoor == 1 && showRearLeftDoor) {
                addLightView(R.drawable.cs_door_lb);
            } else {
                addLightView(R.drawable.no_door_lb);
            }

            if (trunk == 1) {
                addLightView(R.drawable.cs_trunk);
            } else {
                addLightView(R.drawable.no_trunk);
            }

            if (bonet == 1) {
                addLightView(R.drawable.cs_hood);
            }

            byte interiorStatus = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetB2);
            if (interiorStatus == 1 || interiorStatus == 3) {
                addLightView(R.drawable.cs_lights_int);
            }

            // The hazard overlay is added last so it becomes blinkImage, the view the handler
            // toggles.
            if (status != 4 && hazardlight == 1) {
                hazardActive = true;
                addLightView(R.drawable.cs_lights_hazard);
            }

            byte ignitionStatus = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetY1);
            if (ignitionStatus == 0) {
                ignitionStatusImage.setVisibility(View.INVISIBLE);
            } else {
                ignitionStatusImage.setVisibility(View.VISIBLE);
            }
            // Without a valid key table the theft icon is removed from layout (GONE) instead of
            // hidden. Otherwise status 4 or 5 shows active, 1, 6 or 7 shows on, and any other
            // value shows off.
            if (FrameTableReader.isKeyTableValid()) {
                theftStatusImage.setVisibility(View.VISIBLE);
                if (status == 4 || status == 5) {
                    theftStatusImage.setImageResource(R.drawable.ic_theft_act);
                } else if (status == 1 || status == 6 || status == 7) {
                    theftStatusImage.setImageResource(R.drawable.ic_theft_on);
                } else {
                    theftStatusImage.setImageResource(R.drawable.ic_theft_off);
                }
            } else {
                theftStatusImage.setVisibility(View.GONE);
            }
        } catch (CommandException ignored){}
    }


    static class RefreshHandler extends Handler {
        WeakReference<CarStatusScreen> activityRef;

        RefreshHandler(CarStatusScreen activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The screen may already be collected, in which case the message is dropped and
                // the blink loop stops.
                CarStatusScreen o = this.activityRef.get();
                if (o == null) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        // Each run flips blinkHidden, so the hazard overlay shows for 500 ms and
                        // hides for 500 ms.
                        if (o.hazardActive) {
                            o.blinkHidden = !o.blinkHidden;
                            if (o.blinkHidden) {
                                o.blinkImage.setVisibility(View.INVISIBLE);
                            } else {
                                o.blinkImage.setVisibility(View.VISIBLE);
                            }
                        }
                        sendEmptyMessageDelayed(1, 500L);
                        break;
                    // Messages 2 and 3 are the delayed auto-off commands scheduled by
                    // sendHeadlightOn and sendPositionLightOn.
                    case 2:
                        o.sendHeadlightOff();
                        break;
                    case 3:
                        o.sendPositionLightOff();
                        break;
                }

            } catch (CommandException ignored){}
        }

    }
}

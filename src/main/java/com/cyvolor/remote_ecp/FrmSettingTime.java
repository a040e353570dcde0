/*
 * Edits the timer for one weekday slot. The caller passes two-byte timer arrays, a mode byte, the
 * slot index and the chosen timer type (0 for off, 1 to 3 for a timer) as extras. The inner
 * TimePanel shows a start pair and an end pair on four cyclic wheels. Wheel scrolls, the mode
 * buttons in a lazily inflated overlay and the on/off switch all write into the activity's fields
 * and the panel's value arrays, then call updateConfirmState, which enables Confirm only when
 * something differs from what was loaded. Confirm writes every value set back into the timer
 * arrays, patches a 300-byte record through FileStore and returns it all to the caller with result
 * code 1, while syncSettings reloads the panel whenever the shared bytes in ByteArrayOps.settings
 * no longer match the copies taken in onCreate.
 */
package com.cyvolor.remote_ecp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.SwitchView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;
import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import wheel.adapter.RangeWheelAdapter;
import wheel.WheelScrollListener;
import wheel.WheelClickListener;

import java.util.Locale;

import kankan.wheel.widget.WheelView;

import res.AnimIds;
import res.ButtonDimens;
import res.ColorRes;
import adapter.RangeAdapter;
import res.DimenRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import util.ByteUtil;
import storage.FileStore;

import strings.StringPool;

import util.ByteArrayOps;
import util.TimeFormatter;

/**
 * Holds the state that TimePanel reads and assigns directly: the timer arrays, mode, slot index
 * and picker type, plus the saved copies used to detect changes.
 */
public class FrmSettingTime extends BaseActivity {

    /**
     * An inner class, so it reads and assigns the activity's fields such as pickerType, mode and
     * timerHours without copies; every listener class below reaches the activity through it.
     */
    class TimePanel extends BasePanel {
        /**
         * Each wheel has two adapters. The RangeAdapter set is shown while no valid times are
         * loaded. The RangeWheelAdapter set (0 to 23 for the first and third wheel, 0 to 5 for the
         * second and fourth) replaces it once applyNumberAdapters runs.
         */
        private RangeAdapter hourAdapter;
        private RangeAdapter minuteAdapter;
        private RangeAdapter secondAdapter;
        private RangeAdapter dayAdapter;
        private RangeWheelAdapter hourNumericAdapter;
        private RangeWheelAdapter minuteNumericAdapter;
        private RangeWheelAdapter secondNumericAdapter;
        private RangeWheelAdapter dayNumericAdapter;

        /**
         * Overlay buttons, bound only when the stub inflates; they stay null until showOverlay
         * first runs.
         */
        private MyButton leftButton;
        private MyButton middleButton;
        private MyButton rightButton;
        private MyButton bottomButton;

        /**
         * The first two wheels hold the start pair (indexes 0 and 1 of a value array) and the last
         * two hold the end pair (indexes 2 and 3), whatever the field names suggest.
         */
        WheelView hourWheel;
        WheelView minuteWheel;
        WheelView secondWheel;
        WheelView dayWheel;


        /**
         * Order matters here: initHeader assigns confirmButton, which setConfirmEnabled uses right
         * after, and initWheels must create the wheels before loadValues moves them.
         */
        public TimePanel(BaseActivity activity) {
            super(activity, LayoutIds.settingTime);
            // The font named by a pooled string is loaded once from assets and applied only to
            // headerText.
            Typeface mTypeFacePOP =
                    Typeface.createFromAsset(FrmSettingTime.this.getAssets(), StringPool.decode(52, ""));

            initHeader();
            setConfirmEnabled(false);

            // Initialize and bind view references
            stubView = (ViewStub) rootView.findViewById(ViewIds.timeStub);
            // Registered before anything can inflate the stub, so bindStubViews runs on the first
            // showOverlay.
            stubView.setOnInflateListener(inflateListener);
            headerLayout = (ConstraintLayout) rootView.findViewById(ViewIds.headerLayout);
            titleText = rootView.findViewById(ViewIds.titleText);
            valueText = rootView.findViewById(ViewIds.valueText);
            hourLayout = rootView.findViewById(ViewIds.hourLayout);
            hourLabel = rootView.findViewById(ViewIds.hourLabel);
            unitText = rootView.findViewById(ViewIds.unitText);
            minuteLayout = rootView.findViewById(ViewIds.minuteLayout);
            timeText = rootView.findViewById(ViewIds.timeText);
            summaryText = rootView.findViewById(ViewIds.summaryText);
            headerText = rootView.findViewById(ViewIds.headerText);
            headerText.setTypeface(mTypeFacePOP);
            bottomLayout = rootView.findViewById(ViewIds.bottomLayout);
            hourArrow = hourLayout.findViewById(ViewIds.hourArrow);
            minuteArrow = minuteLayout.findViewById(ViewIds.minuteArrow);
            hourPanel = rootView.findViewById(ViewIds.hourPanel);
            minutePanel = rootView.findViewById(ViewIds.minutePanel);
            View separator = rootView.findViewById(ViewIds.panelHeight);
            // The separator's minimum height becomes the open height of both picker panels in
            // expandView and collapseView.
            stubHeight = separator.getMinimumHeight();

            toggleSwitch = rootView.findViewById(ViewIds.toggleSwitch);
            // The switch updates this slot's bit in mode and recolors summaryText.
            toggleSwitch.setOnClickListener(new TimeToggleClickListener(this, FrmSettingTime.this));

            // For one default language, compared against a pooled string, the text fields switch
            // to end alignment and valueText to start alignment. If TimeFormatter.isTimeLtr holds,
            // the two fields showing formatted times, unitText and summaryText, go back to start
            // alignment.
            if(Locale.getDefault().getLanguage()!= null && Locale.getDefault().getLanguage().trim().equals(StringPool.decode(4, ""))){
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                titleText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                valueText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                valueText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                hourLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                hourLabel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                unitText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                unitText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                timeText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                timeText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                summaryText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                summaryText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                headerText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                headerText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                if (TimeFormatter.isTimeLtr(activity)) {
                    unitText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    unitText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    summaryText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    summaryText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            // Type 0 hides both time rows and the bottom row and shows the off label. Types 1 to 3
            // show that timer's title. Any other value leaves valueText as laid out.
            switch (pickerType) {
                case 0:
                    valueText.setText(activity.getText(StringIds.off));
                    hourLayout.setVisibility(View.INVISIBLE);
                    minuteLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    valueText.setText(FrmSettingTime.this.getResources().getString(StringIds.timer1Title));
                    break;
                case 2:
                    valueText.setText(FrmSettingTime.this.getResources().getString(StringIds.timer2Title));
                    break;
                case 3:
                    valueText.setText(FrmSettingTime.this.getResources().getString(StringIds.timer3Title));
                    break;
            }

            // Set click listeners
            headerLayout.setOnClickListener(new TimeToggleAltClickListener(this, FrmSettingTime.this));
            hourLayout.setOnClickListener(new PrevValueClickListener(this, FrmSettingTime.this));
            minuteLayout.setOnClickListener(new NextValueClickListener(this, FrmSettingTime.this));


            // Setup wheel adapters and listeners
            initWheels();
            // Fills the value arrays from the timer bytes and shows the current type's times with
            // Confirm turned off.
            loadValues();
        }

        /**
         * Runs from inflateListener with the inflated overlay. The left, middle, right and bottom
         * buttons map to types 1, 2, 3 and 0 through onModeSelected.
         */
        private void bindStubViews(View view) {
            overlayLayout = view.findViewById(ViewIds.overlayLayout);
            leftButton = view.findViewById(ViewIds.leftButton);
            middleButton = view.findViewById(ViewIds.middleButton);
            rightButton = view.findViewById(ViewIds.rightButton);
            bottomButton = view.findViewById(ViewIds.bottomButton);
            leftButton.setText(activity.getText(StringIds.timer1));
            middleButton.setText(activity.getText(StringIds.timer2));
            rightButton.setText(activity.getText(StringIds.timer3));
            bottomButton.setText(activity.getText(StringIds.off));
            arrowImage = view.findViewById(ViewIds.arrowImage);

            leftButton.setStyle(ButtonDimens.leftNormal, outerSettingTime().getResources().getColor(ColorRes.buttonText), ButtonDimens.leftPressed, Color.WHITE);
            middleButton.setStyle(ButtonDimens.middleNormal, outerSettingTime().getResources().getColor(ColorRes.buttonText), ButtonDimens.middlePressed, Color.WHITE);
            rightButton.setStyle(ButtonDimens.rightNormal, outerSettingTime().getResources().getColor(ColorRes.buttonText), ButtonDimens.rightPressed, Color.WHITE);
            bottomButton.setStyle(ButtonDimens.bottomNormal, outerSettingTime().getResources().getColor(ColorRes.buttonText), ButtonDimens.bottomPressed, Color.WHITE);

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModeSelected(1);
                }
            });

            middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModeSelected(2);
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModeSelected(3);
                }
            });

            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModeSelected(0);
                }
            });

            // The arrow is looked up again in the panel's own layout
            arrowImage = rootView.findViewById(ViewIds.arrowImage);
            // Tapping the arrow only hides the overlay; the selected type is left unchanged.
            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOverlay();
                }
            });
        }

        /**
         * Lets the static listener classes below reach the activity through the panel.
         */
        private FrmSettingTime outerSettingTime() {
            return FrmSettingTime.this;
        }

        /**
         * Maps the current type to its value array. Type 0, or any value outside 1 to 3, gives
         * null, which isValid rejects so that the wheels reset.
         */
        int[] getSelectedValues() {
            switch (pickerType) {
                case 1: return startValues;
                case 2: return endValues;
                case 3: return cycleValues;
                default: return null;
            }
        }
        /**
         * Needs at least four entries. The first entry of each pair must lie in 0 to 23 and the
         * second in 0 to 5, and the two pairs must differ. For example {8,2,9,0} passes, {8,2,8,2}
         * fails, and the initial {-1,-1,-1,-1} fails at the first range check.
         */
        boolean isValid(int[] values) {
            if (values == null) return false;
            if (values[0] < 0 || values[0] > 23) return false;
            if (values[1] < 0 || values[1] > 5) return false;
            if (values[2] < 0 || values[2] > 23) return false;
            if (values[3] < 0 || values[3] > 5) return false;
            return values[0] != values[2] || values[1] != values[3];
        }

        /**
         * Does nothing before the overlay has been inflated or while it is already hidden.
         */
        private void hideOverlay() {
            if (overlayLayout != null && overlayLayout.getVisibility() != View.INVISIBLE) {
                overlayLayout.setVisibility(View.INVISIBLE);
                arrowImage.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * Turns the view from 90 degrees back to 0 around its centre in 100 ms, with fill-after
         * holding the end angle. It is used when a panel closes; rotateDown is the reverse and is
         * used when a panel opens.
         */
        final void rotateUp(View view) {
            RotateAnimation animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setFillAfter(true);
            animation.setDuration(100L);
            view.startAnimation(animation);
        }
        final void rotateDown(View view) {
            RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setFillAfter(true);
            animation.setDuration(100L);
            view.startAnimation(animation);
        }

        /**
         * Returns an unstarted animator that writes each animated integer into the target's layout
         * height. Callers attach their end listener and then start it.
         */
        private ValueAnimator animateHeight(final View target, int start, int end) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = target.getLayoutParams();
                    params.height = value;
                    target.setLayoutParams(params);
                }
            });
            return animator;
        }

        /**
         * Wires the header container: back row, weekday title, full-charge shortcut and Confirm.
         * It must run before any call to setConfirmEnabled because it is where confirmButton gets
         * assigned.
         */
        void initHeader() {
            View targetView = rootView;
            ConstraintLayout layout = targetView.findViewById(ViewIds.headerContainer);

            // Only an exact 2688 by 1280 screen gets the top margin from DimenRes.headerTopMargin;
            // every other size keeps the margin from the layout.
            if (getScreenHeight() == 2688 && getScreenWidth() == 1280) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                lp.topMargin = (int) activity.getResources().getDimension(DimenRes.headerTopMargin);
                layout.setLayoutParams(lp);
            }


            ampmLayout = layout.findViewById(ViewIds.ampmLayout);
            MyButton backButton = (MyButton) layout.findViewById(ViewIds.backButton);
            backButton.setIcon(ButtonDimens.backIcon);
            backButton.applyStyle();
            // The back row hands off to the activity's onBackPressed and then plays a back
            // transition.
            ampmLayout.setOnClickListener(new BackClickListener(this));

            modeTitle = layout.findViewById(ViewIds.modeTitle);

            // selectedIndex 0 to 6 picks one of seven weekday labels; any other value leaves the
            // title as laid out.
            switch (selectedIndex) {
                case 0: modeTitle.setText(activity.getText(StringIds.weekday0)); break;
                case 1: modeTitle.setText(activity.getText(StringIds.weekday1)); break;
                case 2: modeTitle.setText(activity.getText(StringIds.weekday2)); break;
                case 3: modeTitle.setText(activity.getText(StringIds.weekday3)); break;
                case 4: modeTitle.setText(activity.getText(StringIds.weekday4)); break;
                case 5: modeTitle.setText(activity.getText(StringIds.weekday5)); break;
                case 6: modeTitle.setText(activity.getText(StringIds.weekday6)); break;
            }

            RelativeLayout relative = rootView.findViewById(ViewIds.fullChargeLayout);
            MyButton backButton1 =(MyButton) rootView.findViewById(ViewIds.fullChargeButton);
            backButton1.setDrawableResources(ButtonDimens.fullChargeIcon,ButtonDimens.fullChargeIcon);
            backButton1.applyStyle();

                // Opens NewFullChargeActivity on top of this screen without finishing it.
                relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(activity, NewFullChargeActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
                    }

                });

            confirmButton = layout.findViewById(ViewIds.confirmButton);
            confirmButton.applyStyle();
            confirmButton.setText(outerSettingTime().getResources().getString(StringIds.confirm));
            // Confirm saves and closes; it stays disabled until updateConfirmState sees a change.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePanel.this.save();
                }
            });
        }

        /**
         * Builds both adapter sets, sets one shared text size, and gives all four cyclic wheels
         * the same click and scroll listeners.
         */
        private void initWheels() {
            hourAdapter = new RangeAdapter(activity, 23);
            minuteAdapter = new RangeAdapter(activity, 5, StringPool.decode(150, ""));
            secondAdapter = new RangeAdapter(activity, 23);
            dayAdapter = new RangeAdapter(activity, 5, StringPool.decode(3, ""));
            hourNumericAdapter = new RangeWheelAdapter(activity, 0, 23);
            minuteNumericAdapter = new RangeWheelAdapter(activity, 0, 5, StringPool.decode(-46, ""));
            secondNumericAdapter = new RangeWheelAdapter(activity, 0, 23);
            dayNumericAdapter = new RangeWheelAdapter(activity, 0, 5, StringPool.decode(-74, ""));

            // The RangeAdapter's text size goes through dpToPx and the scaled density and is then
            // truncated, so a product of 37.8 becomes 37. That one size is set on all eight
            // adapters.
            float scale = activity.dpToPx(hourAdapter.getTextSize()) * activity.getScaledDensity();
            int roundedScale = (int) scale;
            hourAdapter.setTextSize(roundedScale);
            minuteAdapter.setTextSize(roundedScale);
            secondAdapter.setTextSize(roundedScale);
            dayAdapter.setTextSize(roundedScale);

            hourNumericAdapter.setTextSize(roundedScale);
            minuteNumericAdapter.setTextSize(roundedScale);
            secondNumericAdapter.setTextSize(roundedScale);
            dayNumericAdapter.setTextSize(roundedScale);
            hourWheel = (WheelView) rootView.findViewById(ViewIds.hourWheel);
            hourWheel.setCyclic(true);
            minuteWheel = (WheelView) rootView.findViewById(ViewIds.minuteWheel);
            minuteWheel.setCyclic(true);
            secondWheel = (WheelView) rootView.findViewById(ViewIds.secondWheel);
            secondWheel.setCyclic(true);
            dayWheel = (WheelView) rootView.findViewById(ViewIds.dayWheel);
            dayWheel.setCyclic(true);
            // A click on an item passes that item's index and true to the wheel's C.
            WheelClickListener listener = new WheelClickListener() {
                @Override
                public void onItemClicked(WheelView wheel, int val) {
                    wheel.C(val, true);
                }
            };

            hourWheel.g(listener);
            minuteWheel.g(listener);
            secondWheel.g(listener);
            dayWheel.g(listener);


            // Only the end of a scroll is handled. It first switches to the numeric adapters if
            // that has not happened yet, then checks and stores the new times.
            WheelScrollListener l = new WheelScrollListener() {
                @Override
                public void onScrollStarted(WheelView wheel) {

                }

                @Override
                public void onScrollFinished(WheelView wheel) {
                    applyNumberAdapters();
                    onWheelScrolled(wheel);
                }
            };
            hourWheel.h(l);
            minuteWheel.h(l);
            secondWheel.h(l);
            dayWheel.h(l);
        }
        /**
         * Runs once per reset, because updating stays set until resetWheels clears it. The wheels
         * move from the RangeAdapter set to the numeric set, and each position drops by one while
         * 0 stays 0. A wheel on item 5 ends on item 4; one on item 0 stays on 0.
         */
        private void applyNumberAdapters() {
            if (updating) return;
            updating = true;
            int h = hourWheel.getCurrentItem();
            int m = minuteWheel.getCurrentItem();
            int s = secondWheel.getCurrentItem();
            int d = dayWheel.getCurrentItem();
            hourWheel.setViewAdapter(hourNumericAdapter);
            minuteWheel.setViewAdapter(minuteNumericAdapter);
            secondWheel.setViewAdapter(secondNumericAdapter);
            dayWheel.setViewAdapter(dayNumericAdapter);
            if (h == 0) hourWheel.setCurrentItem(0); else hourWheel.setCurrentItem(h - 1);
            if (m == 0) minuteWheel.setCurrentItem(0); else minuteWheel.setCurrentItem(m - 1);
            if (s == 0) secondWheel.setCurrentItem(0); else secondWheel.setCurrentItem(s - 1);
            if (d == 0) dayWheel.setCurrentItem(0); else dayWheel.setCurrentItem(d - 1);
        }

        /**
         * Used when the current type has no valid times. It puts the RangeAdapter set back at item
         * 0 and blanks both time texts, which keeps Confirm disabled. It also clears updating so
         * that the next scroll switches adapters again.
         */
        private void resetWheels() {
            hourWheel.setViewAdapter(hourAdapter);
            minuteWheel.setViewAdapter(minuteAdapter);
            secondWheel.setViewAdapter(secondAdapter);
            dayWheel.setViewAdapter(dayAdapter);
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
            secondWheel.setCurrentItem(0);
            dayWheel.setCurrentItem(0);
            unitText.setText("");
            summaryText.setText("");
            updating = false;
        }
        /**
         * Switches to the numeric adapters first when needed, so the items set here are used as
         * given and not shifted by one. The start and end pairs are then formatted into unitText
         * and summaryText and also kept in the activity's displayText and summaryValue.
         */
        private void showValues(int[] t) {
            if (!updating) applyNumberAdapters();
            hourWheel.setCurrentItem(t[0]);
            minuteWheel.setCurrentItem(t[1]);
            secondWheel.setCurrentItem(t[2]);
            dayWheel.setCurrentItem(t[3]);
            String timeStr = TimeFormatter.formatTime(activity, t[0], t[1]);
            unitText.setText(timeStr);
            String fullStr = TimeFormatter.formatTime(activity, t[2], t[3]);
            summaryText.setText(fullStr);
            displayText = timeStr;
            summaryValue = fullStr;
        }
        /**
         * Keeps the start and end pairs from being equal, then copies the wheel positions into the
         * current type's value array and re-checks Confirm. Type 0 stores nothing.
         */
        private void onWheelScrolled(WheelView wheel) {
            int hour = hourWheel.getCurrentItem();
            int min = minuteWheel.getCurrentItem();
            int sec = secondWheel.getCurrentItem();
            int day = dayWheel.getCurrentItem();
            // These two values come from the adapters' a() and act as the wrap points in the
            // adjustments below.
            int hourMax = hourWheel.getViewAdapter().a();
            int minMax = minuteWheel.getViewAdapter().a();

            // Start and end may not be equal: move the pair that was not scrolled
            if (hour == sec && min == day) {
                // When an end wheel was scrolled, the start pair gets values one step before the
                // end. End (5,3) passes minute 2; end (5,0) passes hour 4 with minMax-1; end (0,0)
                // passes hourMax-1 and minMax-1.
                if (wheel != hourWheel && wheel != minuteWheel) {
                    if (sec == 0 && day == 0) {
                        hourWheel.C(hourMax - 1, true);
                        minuteWheel.C(minMax - 1, true);
                    } else if (day != 0) {
                        minuteWheel.C(min - 1, true);
                    } else {
                        hourWheel.C(hour - 1, true);
                        minuteWheel.C(minMax - 1, true);
                    }
                } else if (hour == hourMax - 1 && min == minMax - 1) {
                    secondWheel.C(0, true);
                    dayWheel.C(0, true);
                } else if (min != minMax - 1) {
                    dayWheel.C(day + 1, true);
                } else {
                    secondWheel.C(sec + 1, true);
                    dayWheel.C(0, true);
                }
            }
            String startStr;
            String endStr;

            // The positions are read again after those calls, written into the array chosen by
            // pickerType, and the two texts are reformatted from that array.
            if (pickerType == 1) {
                startValues[0] = hourWheel.getCurrentItem();
                startValues[1] = minuteWheel.getCurrentItem();
                startValues[2] = secondWheel.getCurrentItem();
                startValues[3] = dayWheel.getCurrentItem();

                startStr = TimeFormatter.formatTime(activity, startValues[0], startValues[1]);
                endStr = TimeFormatter.formatTime(activity, startValues[2], startValues[3]);
                unitText.setText(startStr);
                summaryText.setText(endStr);
            } else if (pickerType == 2) {
                endValues[0] = hourWheel.getCurrentItem();
                endValues[1] = minuteWheel.getCurrentItem();
                endValues[2] = secondWheel.getCurrentItem();
                endValues[3] = dayWheel.getCurrentItem();

                startStr = TimeFormatter.formatTime(activity, endValues[0], endValues[1]);
                endStr = TimeFormatter.formatTime(activity, endValues[2], endValues[3]);
                unitText.setText(startStr);
                summaryText.setText(endStr);
            } else if (pickerType == 3) {
                cycleValues[0] = hourWheel.getCurrentItem();
                cycleValues[1] = minuteWheel.getCurrentItem();
                cycleValues[2] = secondWheel.getCurrentItem();
                cycleValues[3] = dayWheel.getCurrentItem();

                startStr = TimeFormatter.formatTime(activity, cycleValues[0], cycleValues[1]);
                endStr = TimeFormatter.formatTime(activity, cycleValues[2], cycleValues[3]);
                unitText.setText(startStr);
                summaryText.setText(endStr);
            }
            updateConfirmState();
        }

        /**
         * Stores the chosen type in the activity's pickerType. For types 1 to 3 the rows show,
         * valueText shows the number, and that type's times load through selectTimer; type 0 or
         * anything else hides the rows. Open picker panels are then closed, Confirm is re-checked,
         * and the overlay is hidden.
         */
        private void onModeSelected(int selected) {
            pickerType = (byte) selected;
            if (pickerType > 0 && pickerType < 4) {
                hourLayout.setVisibility(View.VISIBLE);
                minuteLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(selected));
                selectTimer(pickerType, getSelectedValues());
            } else {
                valueText.setText(activity.getText(StringIds.off));
                hourLayout.setVisibility(View.INVISIBLE);
                minuteLayout.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            if (hourPanel.getVisibility() != View.GONE) {
                expandView(hourPanel);
                rotateUp(hourArrow);
            }
            if (minutePanel.getVisibility() != View.GONE) {
                expandView(minutePanel);
                rotateUp(minuteArrow);
            }
            updateConfirmState();
            hideOverlay();
        }

        @Override
        public void refresh() {
            loadValues();
        }

        @Override
        public void syncSettings() {
            if (ByteArrayOps.matches(hourSetting, 0, ByteArrayOps.settings, ByteArrayOps.startHourOffset, 2) &&
                ByteArrayOps.matches(minuteSetting, 0, ByteArrayOps.settings, ByteArrayOps.startMinuteOffset, 2) &&
                ByteArrayOps.matches(secondSetting, 0, ByteArrayOps.settings, ByteArrayOps.endHourOffset, 2) &&
                ByteArrayOps.matches(daySetting, 0, ByteArrayOps.settings, ByteArrayOps.endMinuteOffset, 2) &&
                hourFormat == ByteUtil.toByte(ByteArrayOps.timerFlagOffset)) {
                return;
            }
            // ByteArrayOps.copy takes the destination first, as the read, change and write of
            // flagBuffer in save shows. These lines therefore fill the snapshots from settings,
            // and the four after hourFormat fill the timer arrays from the snapshots.
            ByteArrayOps.copy(hourSetting, 0, ByteArrayOps.settings, ByteArrayOps.startHourOffset, 2);
            ByteArrayOps.copy(minuteSetting, 0, ByteArrayOps.settings, ByteArrayOps.startMinuteOffset, 2);
            ByteArrayOps.copy(secondSetting, 0, ByteArrayOps.settings, ByteArrayOps.endHourOffset, 2);
            ByteArrayOps.copy(daySetting, 0, ByteArrayOps.settings, ByteArrayOps.endMinuteOffset, 2);
            hourFormat = ByteUtil.toByte(ByteArrayOps.timerFlagOffset);
            ByteArrayOps.copy(outerSettingTime().timerHours, 0, hourSetting, 0, 2);
            ByteArrayOps.copy(outerSettingTime().timerMinutes, 0, minuteSetting, 0, 2);
            ByteArrayOps.copy(outerSettingTime().timerSeconds, 0, secondSetting, 0, 2);
            ByteArrayOps.copy(outerSettingTime().timerDays, 0, daySetting, 0, 2);
            outerSettingTime().repeatFlag = outerSettingTime().hourFormat;
            refresh();
        }

        /**
         * Writes the value arrays into the timer bytes first, so both the stored record and the
         * returned result carry the edits.
         */
        public void save() {
            writeAllValues();
            // One int per weekday slot, indexed by selectedIndex 0 to 6.
            int[] envValues = new int[7];
            envValues[0] = 0;
            envValues[1] = 0;
            envValues[2] = 0;
            envValues[3] = 0;
            envValues[4] = 0;
            envValues[5] = 0;
            envValues[6] = 0;

            byte[] flagBuffer = new byte[2];
            flagBuffer[0] = 0;
            flagBuffer[1] = 0;

            // The whole 300-byte record is read, patched and written back. If read reports failure
            // nothing is written, but the result below is still returned.
            byte[] consolidated = new byte[300];
            // Store the edited times in the settings file
            if (FileStore.read(activity, FrmSetting_Charge.storageKey, consolidated)) {
                // Bytes 0x2B and 0x2C are copied out, changed by setTimerMode for this slot and
                // type, and copied back. The four timer arrays then fill the two-byte fields at
                // 0x2D, 0x2F, 0x31 and 0x33, followed by repeatFlag at 0x35 and mode at 0x36.
                ByteArrayOps.copy(flagBuffer, 0, consolidated, 0x2B, 2);
                TimeFormatter.setTimerMode(selectedIndex, (short) pickerType, flagBuffer);
                ByteArrayOps.copy(consolidated, 0x2B, flagBuffer, 0, 2);
                ByteArrayOps.copy(consolidated, 0x2D, timerHours, 0, 2);
                ByteArrayOps.copy(consolidated, 0x2F, timerMinutes, 0, 2);
                ByteArrayOps.copy(consolidated, 0x31, timerSeconds, 0, 2);
                ByteArrayOps.copy(consolidated, 0x33, timerDays, 0, 2);
                consolidated[0x35] = repeatFlag;
                consolidated[0x36] = mode;
                // The seven ints at 0x10B are read, this slot's entry is set to the chosen type,
                // and all seven are written back.
                TimeFormatter.readInts(consolidated, 0x10B, envValues, 7);
                envValues[selectedIndex] = pickerType;
                TimeFormatter.writeInts(consolidated, 0x10B, envValues, 7);
                FileStore.write(activity, FrmSetting_Charge.storageKey, consolidated);
            }
            // The caller receives the timer arrays, flags, slot and type under pooled keys with
            // result code 1, and the close transition runs after finish.
            Intent result = new Intent();
            result.putExtra(StringPool.decode(1025, ""), timerHours);
            result.putExtra(StringPool.decode(969, ""), timerMinutes);
            result.putExtra(StringPool.decode(124, ""), timerSeconds);
            result.putExtra(StringPool.decode(95, ""), timerDays);
            result.putExtra(StringPool.decode(4, ""), mode);
            result.putExtra(StringPool.decode(4, ""), repeatFlag);
            result.putExtra(StringPool.decode(1591, ""), selectedIndex);
            result.putExtra(StringPool.decode(45, ""), pickerType);
            activity.setResult(1, result);
            activity.finish();
            activity.overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);
        }

        /**
         * All three types are written, not just the one shown, so edits made to one type before
         * switching to another are kept.
         */
        void writeAllValues() {
            writeValues(1, startValues);
            writeValues(2, endValues);
            writeValues(3, cycleValues);
        }
        /**
         * Indexes 0 and 2 go to setHour and indexes 1 and 3 to setMinute, each into its own array
         * at the place chosen by type. readValues reads the same places back.
         */
        void writeValues(int type, int[] selected) {
            TimeFormatter.setHour(type, (short) selected[0], timerHours);
            TimeFormatter.setMinute(type, (short) selected[1], timerMinutes);
            TimeFormatter.setHour(type, (short) selected[2], timerSeconds);
            TimeFormatter.setMinute(type, (short) selected[3], timerDays);
        }
        /**
         * Applies the flag to the start wheels only; updateInHiding does the same for the end
         * wheels.
         */
        final void setInHiding(boolean active) {
            hourWheel.setInHiding(active);
            minuteWheel.setInHiding(active);
        }
        /**
         * Fills the working array and its loaded copy with the same numbers, so updateConfirmState
         * finds no change right after loading.
         */
        void readValues(int pickerMode, int[] selected, int[] last) {
            last[0] = selected[0] = TimeFormatter.getHour(pickerMode, timerHours);
            last[1] = selected[1] = TimeFormatter.getMinute(pickerMode, timerMinutes);
            last[2] = selected[2] = TimeFormatter.getHour(pickerMode, timerSeconds);
            last[3] = selected[3] = TimeFormatter.getMinute(pickerMode, timerDays);
        }

        /**
         * Must run after initWheels because selectTimer moves the wheels.
         */
        void loadValues() {
            readValues(1, startValues, lastStartValues);
            readValues(2, endValues, lastEndValues);
            readValues(3, cycleValues, lastCycleValues);
            selectTimer(outerSettingTime().pickerType, getSelectedValues());
            setConfirmEnabled(false);
        }

        /**
         * Records the type, then resets the wheels for null or invalid values and shows the values
         * otherwise.
         */
        void selectTimer(int type, int[] values) {
            selectedType = type;
            if (!isValid(values)) {
                resetWheels();
            } else {
                showValues(values);
            }
            updateConfirmState();
        }

        void hideStartWheels() {
            hourWheel.setVisibility(View.INVISIBLE);
            minuteWheel.setVisibility(View.INVISIBLE);
        }
        void showStartWheels() {
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);
        }

        final void updateInHiding(boolean active) {
            secondWheel.setInHiding(active);
            dayWheel.setInHiding(active);
        }
        /**
         * Closes a panel: its height runs from stubHeight down to 1, then AnimEndViewHideListener
         * sets it GONE and hides its wheels.
         */
        final void expandView(View view) {
            ValueAnimator anim = animateHeight(view, stubHeight, 1);
            anim.addListener(new AnimEndViewHideListener(this, view));
            anim.start();
        }

        /**
         * Opens a panel: it becomes visible at once and grows from 1 to stubHeight, then
         * AnimEndHideListener clears the hiding flag on all four wheels.
         */
        final void collapseView(View view) {
            view.setVisibility(View.VISIBLE);
            ValueAnimator anim = animateHeight(view, 1, stubHeight);
            anim.addListener(new AnimEndHideListener(this));
            anim.start();
        }

        /**
         * The first call inflates the stub, which runs bindStubViews and assigns arrowImage before
         * the arrow is made visible. Later calls only show the existing overlay and arrow and
         * bring both to the front.
         */
        final void showOverlay() {
            if (overlayLayout != null) {
                if (overlayLayout.getVisibility() != View.VISIBLE) {
                    overlayLayout.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.bringToFront();
                    overlayLayout.bringToFront();
                }
            } else {
                stubView.inflate();
                arrowImage.setVisibility(View.VISIBLE);
            }
        }
        void hideEndWheels() {
            secondWheel.setVisibility(View.INVISIBLE);
            dayWheel.setVisibility(View.INVISIBLE);
        }
        void showEndWheels() {
            secondWheel.setVisibility(View.VISIBLE);
            dayWheel.setVisibility(View.VISIBLE);
        }
        /**
         * Enables or disables the button and styles it with either the button text color or the
         * disabled color.
         */
        void setConfirmEnabled(boolean enabled) {
            Resources res = FrmSettingTime .this.getResources();
            confirmButton.setEnabled(enabled);
            if (enabled) {
                confirmButton.setStyle(ColorRes.buttonBackground,
                        res.getColor(ColorRes.buttonText),
                        ColorRes.buttonBackground,
                        res.getColor(ColorRes.buttonText));
            } else {
                confirmButton.setStyle(ColorRes.buttonBackground,
                        res.getColor(ColorRes.buttonDisabled),
                        ColorRes.buttonBackground,
                        res.getColor(ColorRes.buttonDisabled));
            }
        }

        // Confirm is enabled only when both times are shown and something changed
        void updateConfirmState() {
            // Any of the twelve value entries that differs from its loaded copy counts as a
            // change, and so does a type or mode that differs from what onCreate saved. Toggling
            // the switch alone, for example, changes mode and enables Confirm while both time
            // texts are filled.
            boolean changed = lastStartValues[0] != startValues[0]
                    || lastStartValues[1] != startValues[1]
                    || lastStartValues[2] != startValues[2]
                    || lastStartValues[3] != startValues[3]
                    || lastEndValues[0] != endValues[0]
                    || lastEndValues[1] != endValues[1]
                    || lastEndValues[2] != endValues[2]
                    || lastEndValues[3] != endValues[3]
                    || lastCycleValues[0] != cycleValues[0]
                    || lastCycleValues[1] != cycleValues[1]
                    || lastCycleValues[2] != cycleValues[2]
                    || lastCycleValues[3] != cycleValues[3];
            if (pickerType != savedPickerType) {
                changed = true;
            }
            if (mode != savedMode) {
                changed = true;
            }
            setConfirmEnabled(unitText.getText() != "" && summaryText.getText() != "" && changed);
        }

        /**
         * View references bound in the constructor; overlayLayout and arrowImage are bound later,
         * from the stub.
         */
        ViewStub stubView;
        private ConstraintLayout overlayLayout;
        MmcFontTextView titleText;
        MmcFontTextView valueText;
        ConstraintLayout headerLayout;
        MmcFontTextView hourLabel;
        MmcFontTextView timeText;
        MmcFontTextView summaryText;
        TextView headerText;
        MmcFontTextView unitText;
        ConstraintLayout bottomLayout;
        ConstraintLayout hourLayout;
        ConstraintLayout minuteLayout;
        ImageView hourArrow;
        ImageView minuteArrow;
        RelativeLayout hourPanel;
        RelativeLayout minutePanel;
        int stubHeight;
        SwitchView toggleSwitch;
        /**
         * Working values per type, stored as the start pair then the end pair. -1 means not loaded
         * and fails isValid.
         */
        int[] startValues = {-1,-1,-1,-1};
        int[] endValues = {-1,-1,-1,-1};
        int[] cycleValues = {-1,-1,-1,-1};
        /**
         * Values as last loaded, compared entry by entry in updateConfirmState.
         */
        int[] lastStartValues = {-1,-1,-1,-1};
        int[] lastEndValues = {-1,-1,-1,-1};
        int[] lastCycleValues = {-1,-1,-1,-1};
        int selectedType = 0;
        LinearLayout ampmLayout = null;
        MmcFontTextView modeTitle = null;
        MyButton confirmButton = null;
        /**
         * True while the numeric adapters are on the wheels; applyNumberAdapters sets it and
         * resetWheels clears it.
         */
        private boolean updating = false;
        private ImageView arrowImage = null;
        /**
         * Connects the stub's inflation to bindStubViews.
         */
        private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                TimePanel.this.bindStubViews(inflated);
            }
        };

        /**
         * Closes any open picker panel and colors summaryText by the switch state. It then has
         * TimeFormatter.applyFlag update mode for this slot and re-checks Confirm.
         */
        static class TimeToggleClickListener implements View.OnClickListener
        {
            final FrmSettingTime.TimePanel panel;
            final FrmSettingTime screen;

            TimeToggleClickListener(final FrmSettingTime.TimePanel panel, final FrmSettingTime screen) {
                this.panel = panel;
                this.screen = screen;
            }

            @Override
            public void onClick(final View view) {
                if (this.panel.hourPanel.getVisibility() != View.GONE) {
                    this.panel.updateInHiding(true);
                    panel.expandView(this.panel.hourPanel);
                    this.panel.rotateUp(this.panel.hourArrow);
                }
                if (this.panel.minutePanel.getVisibility() != View.GONE) {
                    this.panel.setInHiding(true);
                    panel.expandView(this.panel.minutePanel);
                    this.panel.rotateUp(this.panel.minuteArrow);
                }
                final Resources resources = this.panel.outerSettingTime().getResources();
                final int color = resources.getColor(ColorRes.toggleOn);
                final int color2 = resources.getColor(ColorRes.toggleOff);
                if (this.panel.toggleSwitch.isOn()) {
                    this.panel.summaryText.setColors(color);
                }
                else {
                    this.panel.summaryText.setColors(color2);
                }
                final boolean switchOn = this.panel.toggleSwitch.isOn();
                // the current mode is passed in and the updated mode read back from the same array
                final byte[] array = new byte[1];
                array[0] = this.panel.outerSettingTime().mode;
                TimeFormatter.applyFlag(this.panel.outerSettingTime().selectedIndex, switchOn, array);
                this.panel.outerSettingTime().mode = array[0];
                this.panel.updateConfirmState();
            }
        }

        /**
         * Closes any open picker panel, then shows the mode overlay.
         */
        static class TimeToggleAltClickListener implements View.OnClickListener
        {
            final FrmSettingTime.TimePanel panel;
            final FrmSettingTime screen;

            TimeToggleAltClickListener(final FrmSettingTime.TimePanel panel, final FrmSettingTime screen) {
                this.panel = panel;
                this.screen = screen;
            }

            @Override
            public void onClick(final View view) {
                if (this.panel.hourPanel.getVisibility() != View.GONE) {
                    this.panel.updateInHiding(true);
                    panel.expandView(this.panel.hourPanel);
                    this.panel.rotateUp(this.panel.hourArrow);
                }
                if (this.panel.minutePanel.getVisibility() != View.GONE) {
                    this.panel.setInHiding(true);
                    panel.expandView(this.panel.minutePanel);
                    this.panel.rotateUp(this.panel.minuteArrow);
                }
                this.panel.showOverlay();
            }
        }

        /**
         * Toggles the start-time panel. When the panel is closed, it first closes the end-time
         * panel, shows a dialog if another slot already uses this type, and then opens the panel
         * whether or not the dialog appeared. When the panel is open, it closes it.
         */
        static class PrevValueClickListener implements View.OnClickListener
        {
            final FrmSettingTime.TimePanel panel;
            final FrmSettingTime screen;

            PrevValueClickListener(final FrmSettingTime.TimePanel panel, final FrmSettingTime screen) {
                this.panel = panel;
                this.screen = screen;
            }

            @Override
            public void onClick(final View view) {
                final byte b = 6;
                if (this.panel.hourPanel.getVisibility() == View.GONE) {
                    if (this.panel.minutePanel.getVisibility() != View.GONE) {
                        this.panel.setInHiding(true);
                        panel.expandView(this.panel.minutePanel);
                        this.panel.rotateUp(this.panel.minuteArrow);
                    }
                    byte b2;
                    // The entry left out of the check is selectedIndex minus one, with 0 wrapping
                    // to 6: slot 3 skips entry 2 and slot 0 skips entry 6.
                    if (this.panel.outerSettingTime().selectedIndex == 0) {
                        b2 = b;
                    }
                    else {
                        b2 = (byte)(this.panel.outerSettingTime().selectedIndex - 1);
                    }
                    // look for another slot that already uses the selected type
                    int i = 0;
                    int n;
                    // Scans pickerValues for any other entry equal to the current type; n becomes
                    // 1 on the first match and 0 if there is none.
                    while (true) {
                        if (i < this.panel.outerSettingTime().pickerValues.length) {
                            if (i != b2 && this.panel.outerSettingTime().pickerType == this.panel.outerSettingTime().pickerValues[i]) {
                                n = 1;
                                break;
                            }
                            ++i;
                        }
                        else {
                            n = 0;
                            break;
                        }
                    }
                    if (n != 0) {
                        final MessageDialog messageDialog = new MessageDialog(this.panel.activity);
                        messageDialog.setCanceledOnTouchOutside(false);
                        // The message depends on the type; only types 1 to 3 set one.
                        if (this.panel.outerSettingTime().pickerType == 1) {
                            messageDialog.setMessage(StringIds.typeOneInUse, 0, false);
                        }
                        else if (this.panel.outerSettingTime().pickerType == 2) {
                            messageDialog.setMessage(StringIds.typeTwoInUse, 0, false);
                        }
                        else if (this.panel.outerSettingTime().pickerType == 3) {
                            messageDialog.setMessage(StringIds.typeThreeInUse, 0, false);
                        }
                        messageDialog.show();
                    }
                    this.panel.updateInHiding(true);
                    this.panel.showStartWheels();
                    this.panel.collapseView(this.panel.hourPanel);
                    this.panel.rotateDown(this.panel.hourArrow);
                }
                else {
                    this.panel.updateInHiding(true);
                    panel.expandView(this.panel.hourPanel);
                    this.panel.rotateUp(this.panel.hourArrow);
                }
            }
        }

        /**
         * Works like the start-time listener, but for the end-time panel: it closes the start-time
         * panel first and shows the end wheels when opening.
         */
        static class NextValueClickListener implements View.OnClickListener
        {
            final FrmSettingTime.TimePanel panel;
            final FrmSettingTime screen;

            NextValueClickListener(final FrmSettingTime.TimePanel panel, final FrmSettingTime screen) {
                this.panel = panel;
                this.screen = screen;
            }

            @Override
            public void onClick(final View view) {
                final byte b = 6;
                if (this.panel.minutePanel.getVisibility() == View.GONE) {
                    if (this.panel.hourPanel.getVisibility() != View.GONE) {
                        this.panel.updateInHiding(true);
                        panel.expandView(this.panel.hourPanel);
                        this.panel.rotateUp(this.panel.hourArrow);
                    }
                    byte b2;
                    if (this.panel.outerSettingTime().selectedIndex == 0) {
                        b2 = b;
                    }
                    else {
                        b2 = (byte)(this.panel.outerSettingTime().selectedIndex - 1);
                    }
                    // look for another slot that already uses the selected type
                    int i = 0;
                    int n;
                    while (true) {
                        if (i < this.panel.outerSettingTime().pickerValues.length) {
                            if (i != b2 && this.panel.outerSettingTime().pickerType == this.panel.outerSettingTime().pickerValues[i]) {
                                n = 1;
                                break;
                            }
                            ++i;
                        }
                        else {
                            n = 0;
                            break;
                        }
                    }
                    if (n != 0) {
                        final MessageDialog messageDialog = new MessageDialog(this.panel.activity);
                        messageDialog.setCanceledOnTouchOutside(false);
                        if (this.panel.outerSettingTime().pickerType == 1) {
                            messageDialog.setMessage(StringIds.typeOneInUse, 0, false);
                        }
                        else if (this.panel.outerSettingTime().pickerType == 2) {
                            messageDialog.setMessage(StringIds.typeTwoInUse, 0, false);
                        }
                        else if (this.panel.outerSettingTime().pickerType == 3) {
                            messageDialog.setMessage(StringIds.typeThreeInUse, 0, false);
                        }
                        messageDialog.show();
                    }
                    this.panel.setInHiding(true);
                    this.panel.collapseView(this.panel.minutePanel);
                    this.panel.showEndWheels();
                    this.panel.rotateDown(this.panel.minuteArrow);
                }
                else {
                    this.panel.setInHiding(true);
                    panel.expandView(this.panel.minutePanel);
                    this.panel.rotateUp(this.panel.minuteArrow);
                }
            }
        }

        /**
         * Runs when a close animation ends. The panel goes GONE and its own two wheels are hidden;
         * for the hour panel the end wheels' hiding flag is then cleared, and for the minute panel
         * the start wheels' flag.
         */
        static class AnimEndViewHideListener extends AnimatorListenerAdapter
        {
            final FrmSettingTime.TimePanel panel;
            final View target;

            AnimEndViewHideListener(final FrmSettingTime.TimePanel panel, final View target) {
                this.panel = panel;
                this.target = target;
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                this.target.setVisibility(View.GONE);
                if (this.target == this.panel.hourPanel) {
                    this.panel.hideStartWheels();
                    this.panel.updateInHiding(false);
                }
                else if (this.target == this.panel.minutePanel) {
                    this.panel.hideEndWheels();
                    this.panel.setInHiding(false);
                }
            }
        }

        /**
         * Runs when an open animation ends and clears the hiding flag on all four wheels.
         */
        static class AnimEndHideListener extends AnimatorListenerAdapter
        {
            final FrmSettingTime.TimePanel panel;

            AnimEndHideListener(final FrmSettingTime.TimePanel panel) {
                this.panel = panel;
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                this.panel.setInHiding(false);
                this.panel.updateInHiding(false);
            }
        }

        /**
         * Back row: leaves through the activity's back handling and plays the back transition.
         */
        static class BackClickListener implements View.OnClickListener
        {
            final FrmSettingTime.TimePanel panel;

            BackClickListener(final FrmSettingTime.TimePanel panel) {
                this.panel = panel;
            }

            @Override
            public void onClick(final View view) {
                this.panel.outerSettingTime().onBackPressed();
                this.panel.activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
            }
        }
    }

    /**
     * Always reports that the screen may close.
     */
    @Override
    public boolean isCloseable() {
        return true;


    }

    /**
     * Snapshots of four two-byte groups from ByteArrayOps.settings, taken in onCreate and compared
     * in syncSettings.
     */
    byte[] hourSetting = {0,0};
    byte[] minuteSetting = {0,0};
    byte[] secondSetting = {0,0};
    byte[] daySetting = {0,0};
    /**
     * Snapshot of ByteUtil.toByte(ByteArrayOps.timerFlagOffset), also compared in syncSettings and
     * copied into repeatFlag when the snapshots change.
     */
    byte hourFormat;
    byte repeatFlag;
    /**
     * Last texts shown by showValues.
     */
    private String displayText = "";
    private String summaryValue = "";
    /**
     * Two-byte timer arrays from the caller: read by readValues, written by writeValues and sent
     * back by save.
     */
    byte[] timerHours;
    byte[] timerMinutes;
    byte[] timerSeconds;
    byte[] timerDays;
    /**
     * Weekday slot 0 to 6 being edited. It selects the title, the entry skipped by the in-use
     * check, and the entry set in the record's int array.
     */
    byte selectedIndex = 0;
    /**
     * mode changes with the switch, while savedMode keeps the caller's value for
     * updateConfirmState.
     */
    byte mode;
    byte savedMode;
    /**
     * Timer type, 0 for off or 1 to 3; savedPickerType keeps the caller's value for
     * updateConfirmState.
     */
    byte pickerType = 0;
    byte savedPickerType = 0;
    /**
     * The type used by each of the seven slots, replaced from the extras and scanned by the in-use
     * check.
     */
    int[] pickerValues = {0,0,0,0,0,0,0};

    @Override
    protected void onResume() {
        super.onResume();
        resumePanel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The snapshots are taken before the panel exists, so the first syncSettings compares
        // against the bytes seen at creation.
        ByteArrayOps.copy(hourSetting, 0,
                ByteArrayOps.settings, ByteArrayOps.startHourOffset, 2);
        ByteArrayOps.copy(minuteSetting, 0,
                ByteArrayOps.settings, ByteArrayOps.startMinuteOffset, 2);
        ByteArrayOps.copy(secondSetting, 0,
                ByteArrayOps.settings, ByteArrayOps.endHourOffset, 2);
        ByteArrayOps.copy(daySetting, 0,
                ByteArrayOps.settings, ByteArrayOps.endMinuteOffset, 2);
        hourFormat = ByteUtil.toByte(ByteArrayOps.timerFlagOffset);

        // Expects extras holding the timer arrays, both flags, pickerValues, the slot and the
        // type, all under pooled keys.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        timerHours = bundle.getByteArray(
                StringPool.decode(5, ""));
        timerMinutes = bundle.getByteArray(
                StringPool.decode(-49, ""));
        timerSeconds = bundle.getByteArray(
                StringPool.decode(2585, ""));
        timerDays = bundle.getByteArray(
                StringPool.decode(5, ""));
        repeatFlag = bundle.getByte(
                StringPool.decode(483, ""));
        mode = bundle.getByte(
                StringPool.decode(72, ""));
        pickerValues = bundle.getIntArray(
                StringPool.decode(91, ""));

        // The saved copies are taken right after reading, so any later change to mode or
        // pickerType enables Confirm.
        savedMode = mode;
        selectedIndex = bundle.getByte(
                StringPool.decode(65, ""));
        pickerType = bundle.getByte(
                StringPool.decode(5, ""));
        savedPickerType = pickerType;
        // The panel is built only after pickerType and selectedIndex are set, because its
        // constructor and initHeader switch on them.
        initView();
        TimePanel panel = new TimePanel(this);
        setPanel(panel);
        Resources res = this.getResources();
        int activeButton = res.getColor(ColorRes.enabledText);
        int inactiveButton = res.getColor(ColorRes.disabledText);
        // The switch position and summaryText color start from whether
        // TimeFormatter.isTimerEnabled reports this slot as on in mode.
        if (TimeFormatter.isTimerEnabled(selectedIndex, mode)) {
            panel.toggleSwitch.setOpened(true);
            panel.summaryText.setColors(activeButton);
        } else {
            panel.toggleSwitch.setOpened(false);
            panel.summaryText.setColors(inactiveButton);
        }
    }


}

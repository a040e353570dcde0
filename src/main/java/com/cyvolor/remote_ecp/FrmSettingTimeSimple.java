/*
 * Lets the user pick, for one of seven items, a mode of none or one of three time slots, and edit
 * each slot's hour and minute-slot value on two wheels. FrmSettingTimeSimple receives the packed
 * slot bytes, the item index, the current mode and the per-item mode table through its launching
 * intent. It then hands control to the inner TimeSettingPanel, which reads and writes the outer
 * fields directly. The panel decodes the bytes into three two-entry arrays and keeps saved copies
 * to decide whether confirm is enabled. On confirm it encodes the arrays back, updates the
 * settings file and returns everything as the activity result.
 */
package com.cyvolor.remote_ecp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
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

import androidx.appcompat.widget.u0_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;
import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import wheel.adapter.RangeWheelAdapter;

import wheel.WheelClickListener;
import wheel.WheelScrollListener;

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

import storage.FileStore;

import strings.StringPool;

import util.ByteArrayOps;
import util.TimeFormatter;

public class FrmSettingTimeSimple extends BaseActivity {
    /**
     * Packed hour data for all three slots, taken from the intent. TimeFormatter.readHour and
     * writeHour address a slot by index 1 to 3. Reload and onConfirm move only its first two
     * bytes.
     */
    byte[] startTimeData;
    /**
     * Same arrangement as startTimeData but for the minute-slot values, read and written with
     * readMinuteSlot and writeMinuteSlot.
     */
    byte[] endTimeData;
    private String displayText = "";
    /**
     * Two-byte snapshot of the shared ByteArrayOps.key buffer at keyOffsetA, taken in onCreate and
     * refreshed by reload. Comparing it with the buffer is how reload decides whether anything
     * changed.
     */
    byte[] startBytes = { 0, 0 };
    /**
     * Matching two-byte snapshot for keyOffsetB.
     */
    byte[] endBytes = { 0, 0 };
    /**
     * One mode per item, indexed by itemIndex (0 to 6, the indices setupHeader gives a title). The
     * row click scans it for a mode already taken, and onConfirm writes the chosen mode into this
     * item's entry.
     */
    int[] timeValues = { 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Which of the seven items is being edited; it picks the title and the timeValues entry.
     */
    byte itemIndex = 0;
    /**
     * Current mode. Zero means none, and 1 to 3 select firstTime, secondTime or thirdTime in the
     * panel; onTypeSelected and applyMode change it.
     */
    byte timeMode = 0;
    /**
     * Mode as received, kept so updateConfirmState can enable confirm when only the mode was
     * changed.
     */
    byte originalMode = 0;

    @Override
    public boolean isDialogMode() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both snapshots are taken before the panel exists, so reload has a baseline and returns
        // early while the shared bytes are unchanged.
        byte[] startCopy = Integer.parseInt("0") != 0 ? null : this.startBytes;
        ByteArrayOps.copy(startCopy, 0, ByteArrayOps.key, ByteArrayOps.keyOffsetA, 2);
        byte[] endCopy = Integer.parseInt("0") != 0 ? null : this.endBytes;
        ByteArrayOps.copy(endCopy, 0, ByteArrayOps.key, ByteArrayOps.keyOffsetB, 2);
        // The settings file is read into a 256-byte buffer. Only when the read succeeds is the
        // seven-entry table at offset 194 passed to packTimes with timeValues.
        byte[] fileBuffer = new byte[256];

        if (FileStore.readFile(this, FrmSetting_AirConditioning.settingsFile, fileBuffer)) {
            TimeFormatter.packTimes(fileBuffer, 194, this.timeValues, 7);
        }

        // Each extra is looked up under a key built by StringPool.text. Bundle.getByte returns 0
        // for a missing key, so a launch without the mode extra starts at none.
        Bundle bundle = getIntent().getExtras();
        int key1 = StringPool.key();
        this.startTimeData = bundle.getByteArray(StringPool.text(
                6,
                key1 * 4 % key1 == 0 ? "" : StringPool.text(100, "")));
        int key2 = StringPool.key();
        this.endTimeData = bundle.getByteArray(StringPool.text(
                111,
                key2 * 5 % key2 != 0 ? u0_2.b("", 20) : ""));
        int key3 = StringPool.key();
        this.itemIndex = bundle.getByte(StringPool.text(
                33,
                key3 * 2 % key3 == 0 ? "" : StringPool.text(103, "")));
        int key4 = StringPool.key();
        this.timeMode = bundle.getByte(StringPool.text(
                104,
                key4 * 4 % key4 == 0 ? "" : StringPool.text(66, "")));
        int key5 = StringPool.key();
        int[] storedTimes = bundle.getIntArray(StringPool.text(
                165,
                key5 * 3 % key5 != 0 ? StringPool.text(19, "") : ""));

        // The table from the intent replaces timeValues, and this is what the duplicate-mode check
        // and onConfirm start from.
        if (Integer.parseInt("0") == 0) {
            this.timeValues = storedTimes;
        }
        // Saved before the panel is built, so the value reflects the launch state before any type
        // button can rewrite timeMode.
        this.originalMode = this.timeMode;
        TimeSettingPanel settingPanel = null;
        if (Integer.parseInt("0") == 0) {
            this.prepareScreen();
            settingPanel = new TimeSettingPanel(this);
        }
        attachPanel(settingPanel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
    }

    /**
     * Holds all view logic for the screen. Every handler reads or writes the outer activity's
     * fields, so it is created only after onCreate has filled them.
     */
    class TimeSettingPanel extends BasePanel {
        private RangeWheelAdapter hourMinuteAdapter;
        private MyButton typeButton1;
        private MyButton typeButton2;
        private MyButton typeButton3;
        private MyButton typeButton4;
        WheelView hourWheel;
        WheelView minuteWheel;
        ConstraintLayout wheelContainer;
        /**
         * Initial adapters, built with 23 and 5 items. Positions taken on them are shifted down by
         * one when applyNumericAdapters swaps them out.
         */
        private RangeAdapter hourAdapter;
        private RangeAdapter minuteAdapter;
        /**
         * Numeric adapters covering 0 to 23 for the hour wheel and 0 to 5 for the minute wheel.
         * These match the ranges isValidTime accepts.
         */
        private RangeWheelAdapter modeAdapter;
        /**
         * Live [hour, minute slot] pairs for modes 1, 2 and 3. getSelectedValues returns the array
         * itself, so updateConfirmState writes wheel positions straight into it.
         */
        int[] firstTime = { 0, 0 };
        int[] secondTime = { 0, 0 };
        int[] thirdTime = { 0, 0 };
        /**
         * Pairs as last loaded by loadTimeData; updateConfirmState compares each live pair against
         * these.
         */
        int[] savedFirstTime = { 0, 0 };
        int[] savedSecondTime = { 0, 0 };
        int[] savedThirdTime = { 0, 0 };
        LinearLayout toggleLayout = null;
        MmcFontTextView titleText = null;
        MyButton confirmButton = null;
        /**
         * False while the initial adapters are on the wheels. applyNumericAdapters sets it and
         * resetWheels clears it.
         */
        private boolean numericAdaptersSet = false;
        /**
         * Full height of the detail area, taken from the detailContent view's minimum height.
         * Expand and collapse animate between 1 and this value.
         */
        private int panelHeight = 0;
        private ImageView panelIcon = null;
        /**
         * The settings panel lives in a ViewStub, so its views exist only after showSettingPanel
         * inflates it. At that point this listener binds them.
         */
        private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                TimeSettingPanel.this.bindViews(inflated);
            }
        };
        private ViewStub panelStub;
        ConstraintLayout headerLayout;
        MmcFontTextView headerText;
        MmcFontTextView modeText;
        ConstraintLayout timeRow;
        MmcFontTextView summaryText;
        MmcFontTextView statusText;
        ImageView arrowImage;
        RelativeLayout detailLayout;

        public TimeSettingPanel(BaseActivity owner) {
            super(owner, LayoutIds.settingTimeSimple);
            // setupHeader must run first because it assigns confirmButton, which setConfirmEnabled
            // dereferences.
            setupHeader();
            setConfirmEnabled(false);
            panelStub = (ViewStub) rootView.findViewById(ViewIds.panelStub);
            panelStub.setOnInflateListener(inflateListener);
            headerLayout = (ConstraintLayout) rootView.findViewById(ViewIds.headerLayout);
            headerText = (MmcFontTextView) rootView.findViewById(ViewIds.headerText);
            modeText = (MmcFontTextView) rootView.findViewById(ViewIds.modeText);
            timeRow = (ConstraintLayout) rootView.findViewById(ViewIds.timeRow);
            summaryText = (MmcFontTextView) rootView.findViewById(ViewIds.summaryText);
            statusText = (MmcFontTextView) rootView.findViewById(ViewIds.statusText);
            arrowImage = (ImageView) timeRow.findViewById(ViewIds.arrowImage);
            detailLayout = (RelativeLayout) rootView.findViewById(ViewIds.detailLayout);
            panelHeight = rootView.findViewById(ViewIds.detailContent).getMinimumHeight();
            // For one language code taken from StringPool, the header, summary and status texts
            // align to the end and the mode text to the start. The status text returns to the
            // start when TimeFormatter.isTimeLeftAligned reports so.
            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                int key = StringPool.key();
                if (language.equals(StringPool.text(-8, key * 4 % key != 0 ? StringPool.text(36, "") : ""))) {
                    headerText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    headerText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    modeText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    modeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    summaryText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    summaryText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    statusText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    statusText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    if (TimeFormatter.isTimeLeftAligned(activity)) {
                        statusText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                        statusText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            }
            // Mode 0 shows the none label and hides the time row with INVISIBLE, so the row keeps
            // its space. Modes above 3 leave the layout's own text.
            byte mode = FrmSettingTimeSimple.this.timeMode;
            if (mode != 0) {
                if (mode == 1) {
                    modeText.setText(FrmSettingTimeSimple.this.getResources().getString(StringIds.mode1Name));
                } else if (mode == 2) {
                    modeText.setText(FrmSettingTimeSimple.this.getResources().getString(StringIds.mode2Name));
                } else if (mode == 3) {
                    modeText.setText(FrmSettingTimeSimple.this.getResources().getString(StringIds.mode3Name));
                }
            } else {
                modeText.setText(activity.getText(StringIds.noneLabel));
                timeRow.setVisibility(View.INVISIBLE);
            }
            // A header tap first closes the detail area if it is open, then shows the settings
            // panel, inflating it on the first tap.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The wheels are flagged as hiding while the height animates. Collapse clears
                    // the flag when its animation ends.
                    if (detailLayout.getVisibility() != View.GONE) {
                        if (Integer.parseInt("0") == 0) {
                            setWheelsInHiding(true);
                        }
                        collapse(detailLayout);
                        rotateArrowBack(arrowImage);
                    }
                    showSettingPanel();
                }
            });
            // A row tap toggles the detail area. When closed, it expands and turns the arrow to 90
            // degrees; when open, it collapses and turns the arrow back.
            timeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailLayout.getVisibility() == View.GONE) {
                        if (Integer.parseInt("0") == 0) {
                            setWheelsInHiding(true);
                        }
                        expand(detailLayout);
                        rotateArrowOpen(arrowImage);
                        // the chosen mode is already used by another item
                        boolean modeInUse = false;
                        // Every entry except the item's own is compared, and the first match stops
                        // the loop. For example, with itemIndex 2, timeMode 1 and timeValues
                        // {0,1,0,0,0,0,0}, index 1 matches and the mode-1 warning is shown. The
                        // area stays expanded; the dialog only informs.
                        int[] values = FrmSettingTimeSimple.this.timeValues;
                        for (int index = 0; index < values.length; index++) {
                            if (index != FrmSettingTimeSimple.this.itemIndex
                                    && FrmSettingTimeSimple.this.timeMode == values[index]) {
                                modeInUse = true;
                                break;
                            }
                        }
                        if (modeInUse) {
                            MessageDialog dialog = new MessageDialog(activity);
                            dialog.setCanceledOnTouchOutside(false);
                            byte currentMode = FrmSettingTimeSimple.this.timeMode;
                            if (currentMode == 1) {
                                dialog.setMessage(StringIds.mode1InUse, 0, false);
                            } else if (currentMode == 2) {
                                dialog.setMessage(StringIds.mode2InUse, 0, false);
                            } else if (currentMode == 3) {
                                dialog.setMessage(StringIds.mode3InUse, 0, false);
                            }
                            dialog.show();
                        }
                        // Returning here keeps the collapse steps below for the case where the
                        // area was already open.
                        return;
                    }
                    if (Integer.parseInt("0") == 0) {
                        setWheelsInHiding(true);
                    }
                    collapse(detailLayout);
                    rotateArrowBack(arrowImage);
                }
            });
            // initLayout must create the wheels before loadTimeData, because loadTimeData ends in
            // applyMode, which positions them.
            initLayout();
            loadTimeData();
        }

        /**
         * Copies the wheel positions into the selected slot and shows the formatted time, then
         * sets the confirm state in three steps, each overriding the last. Confirm is enabled if
         * any of the six live values differs from its saved value, forced on if the mode differs
         * from originalMode, and forced off if the status text is empty. With mode 0 no slot is
         * written and the status text keeps its last value.
         */
        private void updateConfirmState() {
            int[] selected = getSelectedValues();
            if (selected != null) {
                selected[0] = hourWheel.getCurrentItem();
                if (Integer.parseInt("0") == 0) {
                    selected[1] = minuteWheel.getCurrentItem();
                }
                String formatted = TimeFormatter.formatTime(
                        activity,
                        selected[0],
                        Integer.parseInt("0") != 0 ? 1 : selected[1]);
                statusText.setText(formatted);
            }
            boolean changed = (Integer.parseInt("0") != 0 ? 1 : savedFirstTime[0]) != firstTime[0]
                    || (Integer.parseInt("0") != 0 ? 1 : savedFirstTime[1]) != firstTime[1]
                    || (Integer.parseInt("0") != 0 ? 1 : savedSecondTime[0]) != secondTime[0]
                    || (Integer.parseInt("0") != 0 ? 1 : savedSecondTime[1]) != secondTime[1]
                    || (Integer.parseInt("0") != 0 ? 1 : savedThirdTime[0]) != thirdTime[0]
                    || (Integer.parseInt("0") != 0 ? 1 : savedThirdTime[1]) != thirdTime[1];
            setConfirmEnabled(changed);
            // For example, originalMode 1 with untouched times and the user picking type 2 leaves
            // changed false, but this step still enables confirm.
            if (FrmSettingTimeSimple.this.timeMode != FrmSettingTimeSimple.this.originalMode) {
                setConfirmEnabled(true);
            }
            if (statusText.getText().length() == 0) {
                setConfirmEnabled(false);
            }
        }

        /**
         * wheelContainer is null until the stub has been inflated, so before the first
         * showSettingPanel this does nothing.
         */
        private void hideSettingPanel() {
            View container = this.wheelContainer;
            if (container != null && container.getVisibility() != View.INVISIBLE) {
                this.wheelContainer.setVisibility(View.INVISIBLE);
                panelIcon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Called once from the inflate listener with the inflated stub content. Buttons 1 to 3
         * select modes 1 to 3, and button 4, labelled none, selects mode 0.
         */
        private void bindViews(View view) {
            View container = view.findViewById(ViewIds.wheelContainer);
            if (Integer.parseInt("0") == 0) {
                this.wheelContainer = (ConstraintLayout) container;
            }
            this.typeButton1 = (MyButton) view.findViewById(ViewIds.typeButton1);
            this.typeButton2 = (MyButton) view.findViewById(ViewIds.typeButton2);
            this.typeButton3 = (MyButton) view.findViewById(ViewIds.typeButton3);
            this.typeButton4 = (MyButton) view.findViewById(ViewIds.typeButton4);
            this.typeButton1.setText(activity.getText(StringIds.type1Label));
            this.typeButton2.setText(activity.getText(StringIds.type2Label));
            this.typeButton3.setText(activity.getText(StringIds.type3Label));
            this.typeButton4.setText(activity.getText(StringIds.noneLabel));
            this.panelIcon = (ImageView) view.findViewById(ViewIds.panelIcon);
            Resources resources = FrmSettingTimeSimple.this.getResources();
            this.typeButton1.applyStyle(
                    ButtonDimens.type1Normal,
                    resources.getColor(ColorRes.enabledText),
                    ButtonDimens.type1Pressed,
                    -1);
            this.typeButton2.applyStyle(
                    ButtonDimens.type2Normal,
                    resources.getColor(ColorRes.enabledText),
                    ButtonDimens.type2Pressed,
                    -1);
            this.typeButton3.applyStyle(
                    ButtonDimens.type3Normal,
                    resources.getColor(ColorRes.enabledText),
                    ButtonDimens.type3Pressed,
                    -1);
            this.typeButton4.applyStyle(
                    ButtonDimens.type4Normal,
                    resources.getColor(ColorRes.enabledText),
                    ButtonDimens.type4Pressed,
                    -1);
            this.typeButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeSettingPanel.this.onTypeSelected(1);
                }
            });
            this.typeButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeSettingPanel.this.onTypeSelected(2);
                }
            });
            this.typeButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeSettingPanel.this.onTypeSelected(3);
                }
            });
            this.typeButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeSettingPanel.this.onTypeSelected(0);
                }
            });
            // The icon is looked up again from the panel root, which holds the stub content after
            // inflation. Tapping it hides the settings panel.
            this.panelIcon = (ImageView) this.rootView.findViewById(ViewIds.panelIcon);
            this.panelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeSettingPanel.this.hideSettingPanel();
                }
            });
        }

        /**
         * Builds both adapter pairs but attaches none of them; the wheels get adapters only
         * through applyMode, via resetWheels or syncWheels. Both wheels wrap around.
         */
        private void initLayout() {
            this.hourAdapter = new RangeAdapter(activity, 23);
            int key1 = StringPool.key();
            this.minuteAdapter = new RangeAdapter(
                    activity,
                    5,
                    StringPool.text(24, key1 * 3 % key1 != 0 ? u0_2.b("", 100) : ""));
            this.modeAdapter = new RangeWheelAdapter(activity, 0, 23);
            int key2 = StringPool.key();
            RangeWheelAdapter numericWheelAdapter = new RangeWheelAdapter(
                    activity,
                    0,
                    5,
                    StringPool.text(-32, key2 * 4 % key2 != 0 ? u0_2.b("", 59) : ""));
            if (Integer.parseInt("0") == 0) {
                this.hourMinuteAdapter = numericWheelAdapter;
            }
            this.hourWheel = (WheelView) this.rootView.findViewById(ViewIds.hourWheel);
            this.hourWheel.setCyclic(true);
            this.minuteWheel = (WheelView) this.rootView.findViewById(ViewIds.minuteWheel);
            this.minuteWheel.setCyclic(true);
            // all four adapters share the size computed from the hour adapter
            int itemsVisible = (int) (activity.dpToPx(this.hourAdapter.getItemsCount())
                    * FrmSettingTimeSimple.this.scaleFactor);
            this.hourAdapter.setItemsVisible(itemsVisible);
            this.minuteAdapter.setItemsVisible(itemsVisible);
            this.modeAdapter.setItemsVisible(itemsVisible);
            this.hourMinuteAdapter.setItemsVisible(itemsVisible);
            WheelClickListener clickListener = new WheelClickListener() {
                @Override
                public void onItemClicked(WheelView wheel, int index) {
                    wheel.C(index, true);
                }
            };
            this.hourWheel.g(clickListener);
            this.minuteWheel.g(clickListener);
            // When a scroll ends, the numeric adapters are attached before updateConfirmState
            // reads the positions, so stored values are always in their 0-based range.
            WheelScrollListener scrollListener = new WheelScrollListener() {
                @Override
                public void onScrollStarted(WheelView wheel) {
                }

                @Override
                public void onScrollFinished(WheelView wheel) {
                    TimeSettingPanel.this.applyNumericAdapters();
                    TimeSettingPanel.this.updateConfirmState();
                }
            };
            this.hourWheel.h(scrollListener);
            this.minuteWheel.h(scrollListener);
        }

        /**
         * Runs once until resetWheels clears the flag. It moves both wheels to the numeric
         * adapters and steps each back one item, stopping at 0. For example, an hour wheel on item
         * 8 ends on 7, and a wheel on 0 stays on 0.
         */
        private void applyNumericAdapters() {
            if (numericAdaptersSet) {
                return;
            }
            if (Integer.parseInt("0") == 0) {
                numericAdaptersSet = true;
            }
            // Positions are read before the adapters are swapped so they can be carried over to
            // the new ones.
            int hourItem = hourWheel.getCurrentItem();
            int minuteItem = minuteWheel.getCurrentItem();
            hourWheel.setViewAdapter(modeAdapter);
            minuteWheel.setViewAdapter(hourMinuteAdapter);
            if (hourItem == 0) {
                hourWheel.setCurrentItem(0);
            } else {
                hourWheel.setCurrentItem(hourItem - 1);
            }
            if (minuteItem == 0) {
                minuteWheel.setCurrentItem(0);
            } else {
                minuteWheel.setCurrentItem(minuteItem - 1);
            }
        }

        /**
         * Used when a slot holds an out-of-range value. It puts back the initial adapters at item
         * 0 and clears the flag, so the next finished scroll swaps to the numeric adapters again.
         */
        private void resetWheels() {
            WheelView wheel = hourWheel;
            if (Integer.parseInt("0") == 0) {
                wheel.setViewAdapter(hourAdapter);
            }
            minuteWheel.setViewAdapter(minuteAdapter);
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
            numericAdaptersSet = false;
        }

        /**
         * Sets the mode from a type button. For modes 1 to 3 it shows the row and loads that
         * slot's pair into the wheels through applyMode; otherwise it shows none and hides the
         * row. In every case it closes an open detail area, recomputes the confirm state and hides
         * the settings panel.
         */
        private void onTypeSelected(int type) {
            if (Integer.parseInt("0") == 0) {
                FrmSettingTimeSimple.this.timeMode = (byte) type;
            }
            byte mode = FrmSettingTimeSimple.this.timeMode;
            // modes 1 to 3 pick a time slot, anything else means none
            if (mode > 0 && mode < 4) {
                if (Integer.parseInt("0") == 0) {
                    timeRow.setVisibility(View.VISIBLE);
                }
                // Only types 1 to 3 reach here, so any type other than 1 or 2 gets the third
                // label.
                modeText.setText(activity.getText(type == 1 ? StringIds.mode1Name : type == 2 ? StringIds.mode2Name : StringIds.mode3Name));
                applyMode(FrmSettingTimeSimple.this.timeMode, getSelectedValues());
            } else {
                modeText.setText(activity.getText(StringIds.noneLabel));
                timeRow.setVisibility(View.INVISIBLE);
            }
            if (detailLayout.getVisibility() != View.GONE) {
                collapse(detailLayout);
                rotateArrowBack(arrowImage);
            }
            updateConfirmState();
            hideSettingPanel();
        }

        /**
         * Both taps set this to true before a height animation starts; the end listeners of expand
         * and collapse set it back to false.
         */
        final void setWheelsInHiding(boolean hiding) {
            WheelView wheel = hourWheel;
            if (Integer.parseInt("0") == 0) {
                wheel.setInHiding(hiding);
            }
            minuteWheel.setInHiding(hiding);
        }

        /**
         * Attaches the numeric adapters if needed, then places the wheels at the stored values
         * directly. For example, values {7, 3} put the hour wheel on item 7 and the minute wheel
         * on item 3. The formatted text goes to both displayText and the status view.
         */
        private void syncWheels(int[] values) {
            if (!numericAdaptersSet) {
                applyNumericAdapters();
            }
            WheelView wheel = hourWheel;
            if (Integer.parseInt("0") == 0) {
                // These positions replace the shifted ones applyNumericAdapters may have just set.
                wheel.setCurrentItem(values[0]);
            }
            minuteWheel.setCurrentItem(values[1]);
            String formatted = TimeFormatter.formatTime(activity, values[0], values[1]);
            FrmSettingTimeSimple.this.displayText = formatted;
            statusText.setText(formatted);
        }

        /**
         * The first call inflates the stub, which fires the inflate listener and fills
         * wheelContainer and panelIcon. Later calls only make the container and icon visible and
         * bring them to the front.
         */
        final void showSettingPanel() {
            View container = this.wheelContainer;
            if (container != null) {
                if (container.getVisibility() != View.VISIBLE) {
                    if (Integer.parseInt("0") == 0) {
                        this.wheelContainer.setVisibility(View.VISIBLE);
                    }
                    panelIcon.setVisibility(View.VISIBLE);
                    panelIcon.bringToFront();
                    this.wheelContainer.bringToFront();
                }
            } else {
                panelStub.inflate();
                panelIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shrinks the view from panelHeight to 1 pixel. Only after the animation ends is it set to
         * GONE, the wheels hidden and the hiding flag cleared, so the shrink stays visible.
         */
        final void collapse(final View view) {
            ValueAnimator animator = createHeightAnimator(view, panelHeight, 1);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (Integer.parseInt("0") == 0) {
                        view.setVisibility(View.GONE);
                    }
                    hideWheels();
                    setWheelsInHiding(false);
                }
            });
            animator.start();
        }

        /**
         * The view becomes visible and the wheels are shown before the height grows from 1 to
         * panelHeight, so the content appears as the area opens.
         */
        final void expand(View view) {
            view.setVisibility(View.VISIBLE);
            if (Integer.parseInt("0") == 0) {
                showWheels();
            }
            ValueAnimator animator = createHeightAnimator(view, 1, panelHeight);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    TimeSettingPanel.this.setWheelsInHiding(false);
                }
            });
            animator.start();
        }

        /**
         * Turns the arrow from 90 to 0 degrees around its center over 100 ms. fillAfter keeps the
         * final angle, because a view animation does not change the view's own rotation.
         */
        final void rotateArrowBack(View view) {
            Animation animation = new RotateAnimation(90.0F, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            if (Integer.parseInt("0") == 0) {
                animation.setFillAfter(true);
            }
            animation.setDuration(100L);
            view.startAnimation(animation);
        }

        /**
         * Counterpart of rotateArrowBack, turning the arrow from 0 to 90 degrees with the same
         * pivot, duration and fillAfter.
         */
        final void rotateArrowOpen(View view) {
            Animation animation = new RotateAnimation(0.0F, 90.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            if (Integer.parseInt("0") == 0) {
                animation.setFillAfter(true);
            }
            animation.setDuration(100L);
            view.startAnimation(animation);
        }

        /**
         * Returns an animator that has not been started; each frame writes the animated integer
         * into the target's layout height. Callers add their end listeners and start it.
         */
        private ValueAnimator createHeightAnimator(final View target, int fromHeight, int toHeight) {
            ValueAnimator animator = Integer.parseInt("0") != 0
                    ? null
                    : ValueAnimator.ofInt(fromHeight, toHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = Integer.parseInt("0") != 0 ? 1 : (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = target.getLayoutParams();
                    params.height = height;
                    target.setLayoutParams(params);
                }
            });
            return animator;
        }

        /**
         * Maps modes 1, 2 and 3 to firstTime, secondTime and thirdTime, and any other mode to
         * null. Callers check for null or return earlier for mode 0.
         */
        int[] getSelectedValues() {
            byte mode = FrmSettingTimeSimple.this.timeMode;
            return mode != 1 ? mode != 2 ? mode != 3 ? null : thirdTime : secondTime : firstTime;
        }

        void hideWheels() {
            View wheel = hourWheel;
            if (Integer.parseInt("0") == 0) {
                wheel.setVisibility(View.INVISIBLE);
            }
            minuteWheel.setVisibility(View.INVISIBLE);
        }

        /**
         * Sets up the header bar's back area, item title and confirm button. Only a screen of
         * exactly 2688 by 1280 pixels gets the larger top margin.
         */
        void setupHeader() {
            View root = rootView;
            ConstraintLayout headerBar = Integer.parseInt("0") != 0
                    ? null
                    : (ConstraintLayout) root.findViewById(ViewIds.headerBar);
            if (getScreenHeight() == 2688 && getScreenWidth() == 1280) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerBar.getLayoutParams();
                Resources resources = activity.getResources();
                params.topMargin = (int) resources.getDimension(DimenRes.headerTopMarginLarge);
                headerBar.setLayoutParams(params);
            }
            // Tapping the back area runs onBackPressed, then applies the back transition
            // animations.
            toggleLayout = (LinearLayout) headerBar.findViewById(ViewIds.backLayout);
            MyButton backButton = (MyButton) headerBar.findViewById(ViewIds.backButton);
            backButton.setDrawableResource(ButtonDimens.backIcon);
            backButton.setupAppearance();
            toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Integer.parseInt("0") == 0) {
                        FrmSettingTimeSimple.this.onBackPressed();
                    }
                    activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                }
            });
            titleText = (MmcFontTextView) headerBar.findViewById(ViewIds.titleText);
            // itemIndex 0 to 6 each get their own title; any other index keeps the title from the
            // layout.
            switch (FrmSettingTimeSimple.this.itemIndex) {
                case 0:
                    titleText.setText(activity.getText(StringIds.itemTitle0));
                    break;
                case 1:
                    titleText.setText(activity.getText(StringIds.itemTitle1));
                    break;
                case 2:
                    titleText.setText(activity.getText(StringIds.itemTitle2));
                    break;
                case 3:
                    titleText.setText(activity.getText(StringIds.itemTitle3));
                    break;
                case 4:
                    titleText.setText(activity.getText(StringIds.itemTitle4));
                    break;
                case 5:
                    titleText.setText(activity.getText(StringIds.itemTitle5));
                    break;
                case 6:
                    titleText.setText(activity.getText(StringIds.itemTitle6));
                    break;
                default:
                    break;
            }
            View confirmView = headerBar.findViewById(ViewIds.confirmButton);
            if (Integer.parseInt("0") == 0) {
                confirmButton = (MyButton) confirmView;
            }
            confirmButton.setupAppearance();
            confirmButton.setText(StringIds.confirmLabel);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeSettingPanel.this.onConfirm();
                }
            });
        }

        /**
         * Accepts hour 0 to 23 and minute slot 0 to 5. For example, {24, 0} and {5, 6} both fail,
         * which sends applyMode to resetWheels.
         */
        boolean isValidTime(int[] values) {
            boolean valid = false;
            int hour = values[0];
            if (hour >= 0 && hour <= 23) {
                int minuteSlot = values[1];
                if (minuteSlot >= 0 && minuteSlot <= 5) {
                    valid = true;
                }
            }
            return valid;
        }

        /**
         * Decodes the three slots from the two byte arrays into both the live and saved pairs, so
         * right after loading no slot counts as changed. It then shows the current mode's slot on
         * the wheels. Unconfirmed wheel edits are overwritten.
         */
        void loadTimeData() {
            byte[] startData = FrmSettingTimeSimple.this.startTimeData;
            byte[] endData = FrmSettingTimeSimple.this.endTimeData;
            short firstHour = Integer.parseInt("0") != 0 ? 256 : TimeFormatter.readHour(1, startData);
            firstTime[0] = firstHour;
            savedFirstTime[0] = firstHour;
            short firstMinute = TimeFormatter.readMinuteSlot(1, endData);
            firstTime[1] = firstMinute;
            savedFirstTime[1] = firstMinute;
            short secondHour = TimeFormatter.readHour(2, startData);
            secondTime[0] = secondHour;
            savedSecondTime[0] = secondHour;
            short secondMinute = TimeFormatter.readMinuteSlot(2, endData);
            secondTime[1] = secondMinute;
            savedSecondTime[1] = secondMinute;
            short thirdHour = TimeFormatter.readHour(3, startData);
            thirdTime[0] = thirdHour;
            savedThirdTime[0] = thirdHour;
            short thirdMinute = TimeFormatter.readMinuteSlot(3, endData);
            thirdTime[1] = thirdMinute;
            savedThirdTime[1] = thirdMinute;
            applyMode(FrmSettingTimeSimple.this.timeMode, getSelectedValues());
        }

        /**
         * Stores the mode and stops for mode 0 or a negative value. Otherwise it shows the given
         * pair when valid or resets the wheels when not.
         */
        void applyMode(int mode, int[] values) {
            if (Integer.parseInt("0") == 0) {
                FrmSettingTimeSimple.this.timeMode = (byte) mode;
            }
            if (FrmSettingTimeSimple.this.timeMode <= 0) {
                return;
            }
            if (!isValidTime(values)) {
                resetWheels();
            } else {
                syncWheels(values);
            }
        }

        /**
         * Writes one slot's hour into startTimeData and its minute slot into endTimeData, narrowed
         * to short. Slot index 1 to 3 matches how loadTimeData reads them.
         */
        void storeTime(int index, int[] values) {
            short hour = Integer.parseInt("0") != 0 ? 256 : (short) values[0];
            TimeFormatter.writeHour(index, hour, FrmSettingTimeSimple.this.startTimeData);
            TimeFormatter.writeMinuteSlot(index, (short) values[1], FrmSettingTimeSimple.this.endTimeData);
        }

        /**
         * All three slots are written back, including those not shown under the current mode.
         */
        public void storeAllTimes() {
            if (Integer.parseInt("0") == 0) {
                storeTime(1, firstTime);
            }
            storeTime(2, secondTime);
            storeTime(3, thirdTime);
        }

        /**
         * Besides enabling or disabling the button, this restyles it with the enabledText or
         * disabledText colour.
         */
        void setConfirmEnabled(boolean enabled) {
            Resources resources = Integer.parseInt("0") != 0
                    ? null
                    : FrmSettingTimeSimple.this.getResources();
            confirmButton.setEnabled(enabled);
            if (enabled) {
                confirmButton.applyStyle(
                        ColorRes.buttonBackground,
                        resources.getColor(ColorRes.enabledText),
                        ColorRes.buttonBackground,
                        resources.getColor(ColorRes.enabledText));
            } else {
                confirmButton.applyStyle(
                        ColorRes.buttonBackground,
                        resources.getColor(ColorRes.disabledText),
                        ColorRes.buttonBackground,
                        resources.getColor(ColorRes.disabledText));
            }
        }

        void showWheels() {
            View wheel = hourWheel;
            if (Integer.parseInt("0") == 0) {
                wheel.setVisibility(View.VISIBLE);
            }
            minuteWheel.setVisibility(View.VISIBLE);
        }

        // Reloads the times when the shared buffer changed since the last sync.
        @Override
        public void reload() {
            FrmSettingTimeSimple outer = FrmSettingTimeSimple.this;
            byte[] startCopy = Integer.parseInt("0") != 0 ? null : outer.startBytes;
            // Returns early only when both two-byte snapshots still equal the shared buffer.
            // Otherwise it refreshes both snapshots, copies them into the first two bytes of
            // startTimeData and endTimeData, and reloads, which also resets the saved pairs behind
            // the confirm state.
            if (ByteArrayOps.matches(startCopy, 0, ByteArrayOps.key, ByteArrayOps.keyOffsetA, 2)) {
                byte[] endCopy = Integer.parseInt("0") != 0 ? null : outer.endBytes;
                if (ByteArrayOps.matches(endCopy, 0, ByteArrayOps.key, ByteArrayOps.keyOffsetB, 2)) {
                    return;
                }
            }
            ByteArrayOps.copy(outer.startBytes, 0, ByteArrayOps.key, ByteArrayOps.keyOffsetA, 2);
            ByteArrayOps.copy(outer.endBytes, 0, ByteArrayOps.key, ByteArrayOps.keyOffsetB, 2);
            ByteArrayOps.copy(outer.startTimeData, 0, outer.startBytes, 0, 2);
            ByteArrayOps.copy(outer.endTimeData, 0, outer.endBytes, 0, 2);
            loadTimeData();
        }

        /**
         * Encodes the slots first. If the settings file can be read, it puts the first two bytes
         * of startTimeData and endTimeData at offsets 25 and 27, refreshes the seven-entry table
         * at offset 194, stores this item's mode in it and writes the table and file back.
         */
        public void onConfirm() {
            storeAllTimes();
            byte[] fileBuffer = Integer.parseInt("0") != 0 ? null : new byte[256];
            if (FileStore.readFile(activity, FrmSetting_AirConditioning.settingsFile, fileBuffer)) {
                ByteArrayOps.copy(fileBuffer, 25, FrmSettingTimeSimple.this.startTimeData, 0, 2);
                if (Integer.parseInt("0") == 0) {
                    ByteArrayOps.copy(fileBuffer, 27, FrmSettingTimeSimple.this.endTimeData, 0, 2);
                }
                TimeFormatter.packTimes(fileBuffer, 194, FrmSettingTimeSimple.this.timeValues, 7);
                // For example, itemIndex 4 with timeMode 2 sets timeValues[4] to 2 before the
                // table is written.
                FrmSettingTimeSimple.this.timeValues[FrmSettingTimeSimple.this.itemIndex] =
                        FrmSettingTimeSimple.this.timeMode;
                TimeFormatter.writeTimes(fileBuffer, 194, FrmSettingTimeSimple.this.timeValues, 7);
                FileStore.writeFile(activity, FrmSetting_AirConditioning.settingsFile, fileBuffer);
            }
            // The result, with code 1, carries both byte arrays, the item index and the mode under
            // keys built by u0_2.b, whether or not the file was read.
            Intent intent = new Intent();
            int key1 = u0_2.a();
            intent.putExtra(u0_2.b(key1 * 4 % key1 != 0 ? StringPool.text(31, "") : "", 59),
                    FrmSettingTimeSimple.this.startTimeData);
            int key2 = u0_2.a();
            intent.putExtra(u0_2.b(key2 * 5 % key2 == 0 ? "" : StringPool.text(56, ""), 5),
                    FrmSettingTimeSimple.this.endTimeData);
            int key3 = u0_2.a();
            intent.putExtra(u0_2.b(key3 * 4 % key3 != 0 ? StringPool.text(39, "") : "", 33),
                    FrmSettingTimeSimple.this.itemIndex);
            int key4 = u0_2.a();
            intent.putExtra(u0_2.b(key4 * 2 % key4 == 0 ? "" : u0_2.b("", 96), 165),
                    FrmSettingTimeSimple.this.timeMode);
            if (Integer.parseInt("0") == 0) {
                activity.setResult(1, intent);
            }
            activity.finish();
            activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
        }
    }
}

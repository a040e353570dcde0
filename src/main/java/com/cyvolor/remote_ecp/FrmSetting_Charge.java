/*
 * Shows and edits a weekly timer schedule: seven list rows, one per day starting from today, each
 * set to one of three stored schedules or off, plus a title row. The activity keeps two parallel
 * sets of bytes. A snapshot that syncState fills from ByteArrayOps.vehicleBuffer. A working copy
 * that the rows, the time picker and the reset change. hasChanges compares the two sets, and its
 * result drives the save button and the unsaved-changes dialog. ChargeSettingPanel unpacks the
 * working bytes into int rule rows through TimeFormatter, builds the row labels, and on save packs
 * the working copy into a 33-byte packet for Transmitter. Both sets, with the rule rows, are kept
 * in a 300-byte FileStore record that is written on pause and read on resume.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u0_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.ConnectionSettings;
import com.cyvolor.controls.TimerListAdapter;
import com.cyvolor.controls.TimerListView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;
import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import util.ByteArrayOps;
import util.TimeFormatter;

import res.AnimIds;
import res.ButtonDimens;
import res.DimenRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import strings.StringPool;

import util.ByteUtil;
import util.DebugLog;
import storage.FileStore;
import util.ThreadUtil;
import util.Transmitter;

/**
 * Activity behind the timer screen. The snapshot fields (dayTimesA/B, dayFlagsA/B, rangeA–E,
 * savedHour, savedMinute) hold what was last read from the device buffers. The working fields
 * (dayTimesC/D, dayFlagsC/D, modesA–E, hour, minute) hold what the user is editing. Each working
 * array has the same size as its snapshot partner: five bytes for time arrays, three for flag
 * arrays and two for mode words. That lets hasChanges compare them pair by pair.
 */
public class FrmSetting_Charge extends BaseActivity {
    /**
     * FileStore key for the 300-byte record. saveToStorage and loadFromStorage both pass this same
     * static field, so writing and reading meet only through it. It is assigned once in the static
     * block below.
     */
    public static String storageKey;
    /**
     * Working option bytes. hour feeds packet byte 15 through the rules in buildPacket, and it
     * picks the on text in updateTitle when it equals 3. minute goes into packet byte 6 and into
     * TimeFormatter.isDayEnabled. The time picker sets both, and ResetListener resets them to 0
     * and 2.
     */
    byte hour;
    byte minute;
    /**
     * Snapshot partners of hour and minute. syncState takes them from ByteUtil.getValue at
     * hourIndex and minuteIndex. The record stores them at bytes 295 and 26, and hasChanges
     * compares the working bytes against them.
     */
    byte savedHour;
    byte savedMinute;
    /**
     * False only when iMobile_AppGlobalVar.accessLevel is 0 at the last updateState call; every
     * other value, negative bytes included, makes it true. The list click handler reads it to
     * choose between opening the time picker and showing the not-editable notice.
     */
    private boolean editable = false;
    /**
     * Snapshot of the per-day timer bits, copied from vehicleBuffer at dayTimesAIndex,
     * dayFlagsAIndex, dayTimesBIndex and dayFlagsBIndex. The A pair is the source for the start
     * half of each row (dayTimesC, dayFlagsC), and the B pair for the end half (dayTimesD,
     * dayFlagsD).
     */
    byte[] dayTimesA = {0, 0, 0, 0, 0};
    byte[] dayFlagsA = {0, 0, 0};
    byte[] dayTimesB = {0, 0, 0, 0, 0};
    byte[] dayFlagsB = {0, 0, 0};
    /**
     * Snapshot of the five two-byte mode words, copied from vehicleBuffer at rangeAIndex through
     * rangeEIndex. rangeA pairs with modesA and rangeB–E pair with modesB–E, both in hasChanges
     * and when syncState reloads.
     */
    byte[] rangeA = {0, 0};
    byte[] rangeB = {0, 0};
    byte[] rangeC = {0, 0};
    byte[] rangeD = {0, 0};
    byte[] rangeE = {0, 0};
    /**
     * Working per-day timer bits. loadDayRange reads a day's start hour from dayTimesC, start
     * minute index from dayFlagsC, end hour from dayTimesD and end minute index from dayFlagsD,
     * and refreshRow writes the same four arrays back. buildPacket sends them as packet bytes
     * 16–20, 21–23, 24–28 and 29–31.
     */
    byte[] dayTimesC = {0, 0, 0, 0, 0};
    byte[] dayFlagsC = {0, 0, 0};
    byte[] dayTimesD = {0, 0, 0, 0, 0};
    byte[] dayFlagsD = {0, 0, 0};
    /**
     * Working mode words. modesA holds a mode per weekday, read with TimeFormatter.getDayMode and
     * written with TimeFormatter.setDayMode. modesB, modesC, modesD and modesE hold the start
     * hour, start minute, end hour and end minute of the three schedules, read by loadDaySchedule.
     * Packet bytes 4–5 carry modesA and bytes 7–14 carry modesB–E.
     */
    byte[] modesA = {0, 0};
    byte[] modesB = {0, 0};
    byte[] modesC = {0, 0};
    byte[] modesD = {0, 0};
    byte[] modesE = {0, 0};
    /**
     * When true, the next updateState call, or a syncState that finds no difference, calls
     * refreshViews once and clears it. A syncState that reloads leaves it set for a later call.
     */
    private boolean pendingRefresh = false;
    /**
     * While true, hasChanges returns true at once. checkChanges clears it and sets it again if any
     * cell of extraRules differs from savedRules. Record byte 55 keeps it as 1 or 0.
     */
    boolean changed = false;

    static {
        // Computes storageKey once when the class loads, from StringPool.decode and a helper call.
        // Because the field is static, every instance and both storage methods use the same value
        // for the life of the process.
        int seed = u0_2.a();
        storageKey = u0_2.b(seed * 3 % seed != 0 ? StringPool.decode(102, "")
                : "", 2295);
    }

    /**
     * Updates the icon on okButton from level and records whether editing is allowed. Thresholds:
     * 50 and above gives signalHigh, below 10 gives signalLow, anything from 10 to 49 gives
     * signalMid. For example, level 30 gives signalMid. Only the high branch may send a queued
     * status request. The base class updateState runs last, after any pending refresh.
     */
    @Override
    protected void updateState(int level) {
        // Read fresh on every call, so a change of access level takes effect at the next state
        // update, not only at creation.
        byte accessLevel = iMobile_AppGlobalVar.accessLevel;
        int iconId = 1;
        if (accessLevel == 0) {
            editable = false;
        } else {
            editable = true;
        }
        // panel is null until onCreate has called setPanel. In that case the icon and status
        // request work is skipped.
        ChargeSettingPanel chargePanel = (ChargeSettingPanel) panel;
        if (chargePanel != null) {
            MyButton button = chargePanel.okButton;
            if (button != null) {
                int textId = -1;
                int backgroundId;
                // The status request is sent only when level reaches 50. Lower levels leave
                // statusRequestPending untouched, so the request waits for a stronger update.
                if (level >= 50) {
                    // The flag is cleared right after sending, so one request goes out each time
                    // the flag is raised, however often updateState runs. If sendStatusRequest
                    // throws, the clearing line is not reached and a later update retries.
                    if (iMobile_AppGlobalVar.statusRequestPending) {
                        byte[] request = ThreadUtil.createStatusRequest();
                        int seed;
                        int divisor;
                        int factor;
                        if (Integer.parseInt("0") != 0) {
                            seed = 1;
                            divisor = 1;
                            factor = 1;
                        } else {
                            seed = u0_2.a();
                            factor = 4;
                            divisor = seed;
                        }
                        // The text passed to DebugLog comes from the string pool. It only feeds
                        // the log and does not change the request bytes.
                        String message;
                        if (seed * factor % divisor != 0) {
                            message = StringPool.decode(77, "");
                        } else {
                            message = "";
                        }
                        DebugLog.debug(Integer.parseInt("0") == 0 ? u0_2.b(message, -74) : message);
                        // The request bytes come from ThreadUtil.createStatusRequest and go out
                        // through Transmitter before the flag is reset.
                        Transmitter.sendStatusRequest(request);
                        iMobile_AppGlobalVar.statusRequestPending = false;
                    }
                    button = chargePanel.okButton;
                    // Parsing "0" gives 0, so this arm runs and chooses signalHigh with the normal
                    // background.
                    if (Integer.parseInt("0") == 0) {
                        iconId = ButtonDimens.signalHigh;
                        backgroundId = ButtonDimens.buttonNormal;
                    } else {
                        backgroundId = 1;
                        textId = 1;
                    }
                } else if (level < 10) {
                    iconId = ButtonDimens.signalLow;
                    backgroundId = ButtonDimens.buttonNormal;
                } else if (Integer.parseInt("0") == 0) {
                    iconId = ButtonDimens.signalMid;
                    backgroundId = ButtonDimens.buttonNormal;
                } else {
                    backgroundId = 1;
                    textId = 1;
                }
                // On every path that runs, iconId has been replaced by one of the three signal ids
                // and textId stays -1. The last argument is a fixed int passed through unchanged.
                button.setStyle(iconId, textId, backgroundId, -7829368);
            }
        }
        // The panel refresh is done here, not by the caller, and the flag is cleared only after
        // refreshViews returns.
        if (pendingRefresh) {
            chargePanel.refreshViews();
            pendingRefresh = false;
        }
        super.updateState(level);
    }

    /**
     * Asks for confirmation before resetting the schedule. The OK handler is a ResetListener bound
     * to this activity, and that listener performs the reset.
     */
    protected void showChangeDialog() {
        MessageDialog dialog = new MessageDialog(this);
        if (Integer.parseInt("0") != 0) {
            dialog = null;
        } else {
            dialog.setMessage(0, StringIds.resetConfirm, false);
        }
        dialog.setOkListener(new ResetListener(this));
        dialog.show();
    }

    /** Compares the edited timer settings with the ones last read from the vehicle. */
    public boolean hasChanges() {
        // A set changed flag decides at once. Otherwise the working arrays are checked against the
        // snapshot in a fixed order: dayTimesC with dayTimesA, dayFlagsC with dayFlagsA, dayTimesD
        // with dayTimesB, dayFlagsD with dayFlagsB, modesA–E with rangeA–E, and finally hour and
        // minute with savedHour and savedMinute. The first pair for which ByteArrayOps.matches
        // fails leaves result true and skips the rest. Only when every check holds does the method
        // return false.
        boolean alreadyChanged = changed;
        boolean result = true;
        if (alreadyChanged) {
            return true;
        }
        byte[] dayTimesC = this.dayTimesC;
        int parseInt = Integer.parseInt("0");
        byte[] savedRangeE = null;
        int dayTimesCOffset;
        byte[] savedDayTimesA;
        // Parsing "0" gives 0, so each comparison pairs offset 0 of the working array with offset
        // 0 of its snapshot. The same pattern repeats for every pair below.
        if (parseInt != 0) {
            dayTimesCOffset = 1;
            savedDayTimesA = null;
        } else {
            savedDayTimesA = dayTimesA;
            dayTimesCOffset = 0;
        }
        // Lengths follow the array sizes declared on the activity: 5 for time arrays, 3 for flag
        // arrays and 2 for mode words.
        if (ByteArrayOps.matches(dayTimesC, dayTimesCOffset, savedDayTimesA, 0, 5)) {
            byte[] dayFlagsC = this.dayFlagsC;
            int dayFlagsCOffset;
            byte[] savedDayFlagsA;
            if (Integer.parseInt("0") != 0) {
                dayFlagsCOffset = 1;
                savedDayFlagsA = null;
            } else {
                savedDayFlagsA = dayFlagsA;
                dayFlagsCOffset = 0;
            }
            if (ByteArrayOps.matches(dayFlagsC, dayFlagsCOffset, savedDayFlagsA, 0, 3)) {
                byte[] dayTimesD = this.dayTimesD;
                int dayTimesDOffset;
                byte[] savedDayTimesB;
                if (Integer.parseInt("0") != 0) {
                    dayTimesDOffset = 1;
                    savedDayTimesB = null;
                } else {
                    savedDayTimesB = dayTimesB;
                    dayTimesDOffset = 0;
                }
                if (ByteArrayOps.matches(dayTimesD, dayTimesDOffset, savedDayTimesB, 0, 5)) {
                    byte[] dayFlagsD = this.dayFlagsD;
                    int dayFlagsDOffset;
                    byte[] savedDayFlagsB;
                    if (Integer.parseInt("0") != 0) {
                        dayFlagsDOffset = 1;
                        savedDayFlagsB = null;
                    } else {
                        savedDayFlagsB = dayFlagsB;
                        dayFlagsDOffset = 0;
                    }
                    if (ByteArrayOps.matches(dayFlagsD, dayFlagsDOffset, savedDayFlagsB, 0, 3)) {
                        byte[] modesA = this.modesA;
                        int modesAOffset;
                        byte[] savedRangeA;
                        if (Integer.parseInt("0") != 0) {
                            modesAOffset = 1;
                            savedRangeA = null;
                        } else {
                            savedRangeA = rangeA;
                            modesAOffset = 0;
                        }
                        if (ByteArrayOps.matches(modesA, modesAOffset, savedRangeA, 0, 2)) {
                            byte[] modesB = this.modesB;
                            int modesBOffset;
                            byte[] savedRangeB;
                            if (Integer.parseInt("0") != 0) {
                                modesBOffset = 1;
                                savedRangeB = null;
                            } else {
                                savedRangeB = rangeB;
                                modesBOffset = 0;
                            }
                            if (ByteArrayOps.matches(modesB, modesBOffset, savedRangeB, 0, 2)) {
                                byte[] modesC = this.modesC;
                                int modesCOffset;
                                byte[] savedRangeC;
                                if (Integer.parseInt("0") != 0) {
                                    modesCOffset = 1;
                                    savedRangeC = null;
                                } else {
                                    savedRangeC = rangeC;
                                    modesCOffset = 0;
                                }
                                if (ByteArrayOps.matches(modesC, modesCOffset, savedRangeC, 0, 2)) {
                                    byte[] modesD = this.modesD;
                                    int modesDOffset;
                                    byte[] savedRangeD;
                                    if (Integer.parseInt("0") != 0) {
                                        modesDOffset = 1;
                                        savedRangeD = null;
                                    } else {
                                        savedRangeD = rangeD;
                                        modesDOffset = 0;
                                    }
                                    if (ByteArrayOps.matches(modesD, modesDOffset, savedRangeD, 0, 2)) {
                                        byte[] modesE = this.modesE;
                                        int modesEOffset;
                                        if (Integer.parseInt("0") != 0) {
                                            modesEOffset = 1;
                                        } else {
                                            savedRangeE = rangeE;
                                            modesEOffset = 0;
                                        }
                                        // hour and minute are compared exactly, so a change to
                                        // either option byte alone is enough to make hasChanges
                                        // true.
                                        if (ByteArrayOps.matches(modesE, modesEOffset, savedRangeE, 0, 2)
                                                && hour == savedHour && minute == savedMinute) {
                                            result = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean shouldShowSave() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            int seed = StringPool.seed();
            byte[] modesBExtra = intent.getByteArrayExtra(StringPool.decode(3,
                    seed * 4 % seed == 0 ? ""
                    : u0_2.b("", 112)));
            int modesEStep = 12;
            byte dayMode = 1;
            // Requiring exactly two bytes keeps modesBExtra[1] in range and matches the size of
            // modesB.
            if (modesBExtra != null && modesBExtra.length == 2) {
                byte[] modesB = this.modesB;
                int step;
                int index;
                byte first;
                if (Integer.parseInt("0") != 0) {
                    step = 12;
                    index = 1;
                    first = 0;
                } else {
                    first = modesBExtra[0];
                    step = 14;
                    index = 0;
                }
                // step is 14 on the path that runs, so both bytes of modesB are overwritten, first
                // byte then second.
                if (step != 0) {
                    modesB[index] = first;
                    modesB = this.modesB;
                }
                modesB[1] = modesBExtra[1];
            }
            int seedModesC = StringPool.seed();
            byte[] modesCExtra = intent.getByteArrayExtra(StringPool.decode(4,
                    seedModesC * 2 % seedModesC == 0 ? "" : StringPool.decode(100, "")));
            // modesC, modesD and modesE below follow the same exactly-two-bytes rule. Each has its
            // own extra key.
            if (modesCExtra != null && modesCExtra.length == 2) {
                byte[] modesC = this.modesC;
                int index;
                byte first;
                int step;
                if (Integer.parseInt("0") != 0) {
                    index = 1;
                    first = 0;
                    step = 8;
                } else {
                    first = modesCExtra[0];
                    step = 10;
                    index = 0;
                }
                if (step != 0) {
                    modesC[index] = first;
                    modesC = this.modesC;
                }
                modesC[1] = modesCExtra[1];
            }
            int seedModesD = StringPool.seed();
            byte[] modesDExtra = intent.getByteArrayExtra(StringPool.decode(5,
                    seedModesD * 3 % seedModesD == 0 ? "" : StringPool.decode(16, "")));
            if (modesDExtra != null && modesDExtra.length == 2) {
                byte[] modesD = this.modesD;
                int index;
                byte first;
                int step;
                if (Integer.parseInt("0") != 0) {
                    index = 1;
                    first = 0;
                    step = 8;
                } else {
                    first = modesDExtra[0];
                    step = 11;
                    index = 0;
                }
                if (step != 0) {
                    modesD[index] = first;
                    modesD = this.modesD;
                }
                modesD[1] = modesDExtra[1];
            }
            int seedModesE = StringPool.seed();
            byte[] modesEExtra = intent.getByteArrayExtra(StringPool.decode(171,
                    seedModesE * 2 % seedModesE == 0 ? "" : u0_2.b("", 42)));
            if (modesEExtra != null && modesEExtra.length == 2) {
                byte[] modesE = this.modesE;
                int index;
                byte first;
                if (Integer.parseInt("0") != 0) {
                    index = 1;
                    modesEStep = 8;
                    first = 0;
                } else {
                    first = modesEExtra[0];
                    index = 0;
                }
                if (modesEStep != 0) {
                    modesE[index] = first;
                    modesE = this.modesE;
                }
                modesE[1] = modesEExtra[1];
            }
            int seedHour = StringPool.seed();
            // hour falls back to its current value when the extra is absent. minute, below, falls
            // back to 0, so a result without a minute extra sets that byte to 0.
            hour = intent.getByteExtra(StringPool.decode(4, seedHour * 4 % seedHour != 0 ? u0_2.b("", 90) : ""), hour);
            int seedMinute = StringPool.seed();
            minute = intent.getByteExtra(StringPool.decode(805, seedMinute * 3 % seedMinute == 0 ? "" : StringPool.decode(119, "")),
                    (byte) 0);
            int seedDay = StringPool.seed();
            byte dayExtra = intent.getByteExtra(StringPool.decode(-22,
                    seedDay * 3 % seedDay == 0 ? ""
                    : u0_2.b("",
                    24)), (byte) 0);
            // Maps the returned day byte to a row index. 0 becomes 6, and any other value n
            // becomes n - 1. For example, 1 gives row 0 and 7 gives row 6.
            byte day = dayExtra == 0 ? (byte) 6 : (byte) (dayExtra - 1);
            int seedMode = StringPool.seed();
            byte modeExtra = intent.getByteExtra(StringPool.decode(4, seedMode * 5 % seedMode == 0 ? "" : u0_2.b("", 66)),
                    (byte) 0);
            BasePanel basePanel;
            if (Integer.parseInt("0") != 0) {
                basePanel = null;
            } else {
                basePanel = panel;
                // dayMode starts at 1 but is replaced by modeExtra, whose default is 0. Without a
                // mode extra, setDayMode therefore turns the row off and clears it.
                dayMode = modeExtra;
            }
            ChargeSettingPanel chargePanel = (ChargeSettingPanel) basePanel;
            // setDayMode runs before setSaveEnabled because it rewrites modesA and the row's timer
            // bits, which hasChanges then compares.
            chargePanel.setDayMode(day, dayMode);
            chargePanel.setSaveEnabled(hasChanges());
        }
    }

    @Override
    public void onBackPressed() {
        if ((ChargeSettingPanel) panel != null && hasChanges()) {
            MessageDialog dialog = new MessageDialog(this);
            int step;
            if (Integer.parseInt("0") != 0) {
                step = 14;
                dialog = null;
            } else {
                dialog.setMessage(0, StringIds.unsavedWarning, false);
                step = 8;
            }
            // step is 8 on the path that runs, so the OK listener is always attached.
            if (step != 0) {
                dialog.setOkListener(new MessageDialog.DismissListener() {
                    @Override
                    public void onReset() {
                        Activity activity = FrmSetting_Charge.this;
                        if (Integer.parseInt("0") == 0) {
                            activity.finish();
                            activity = FrmSetting_Charge.this;
                        }
                        activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                    }
                });
            }
            // Cancel keeps the screen open and hands over to refreshSettings from BaseActivity.
            dialog.setCancelListener(new MessageDialog.DismissListener() {
                @Override
                public void onReset() {
                    FrmSetting_Charge.this.refreshSettings();
                }
            });
            dialog.show();
        } else {
            // The transition override follows super.onBackPressed so the back animation applies to
            // the finish that call starts.
            super.onBackPressed();
            overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int step;
        ChargeSettingPanel chargePanel;
        if (Integer.parseInt("0") != 0) {
            step = 11;
            chargePanel = null;
        } else {
            initLayout();
            chargePanel = new ChargeSettingPanel(this);
            step = 15;
        }
        // step is 15 on the path that runs, so setPanel always receives the new panel.
        if (step != 0) {
            setPanel(chargePanel);
        }
        updateState(BaseActivity.currentMode);
    }

    @Override
    protected void onPause() {
        ChargeSettingPanel chargePanel = (ChargeSettingPanel) panel;
        if (chargePanel != null) {
            chargePanel.saveToStorage();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        ChargeSettingPanel chargePanel = (ChargeSettingPanel) panel;
        if (chargePanel != null) {
            chargePanel.loadFromStorage();
        }
        super.onResume();
        // BaseActivity.closeRequested is a static flag, so a close asked for elsewhere is acted on
        // here as soon as this screen comes back.
        if (BaseActivity.closeRequested) {
            onBackPressed();
        } else {
            refreshSettings();
        }
    }

    /**
     * Panel that owns the list views and all row state. A rule row is an int[4] of start hour,
     * start minute index, end hour and end minute index. Minute indices run 0–5, and refreshRow
     * multiplies them by 10 before formatting. savedRules and extraRules hold the three schedules;
     * dailyRules holds one row per list position. TimeFormatter moves these rows to and from the
     * activity's byte arrays.
     */
    class ChargeSettingPanel extends BasePanel {
        LinearLayout headerLayout = null;
        MmcFontTextView titleText = null;
        MyButton okButton = null;
        MyButton helpButton = null;
        MyButton settingButton = null;
        MyButton saveButton = null;
        TextView timeText = null;
        TextView dateText = null;
        TimerListView timerList = null;
        /**
         * Three schedule rows that refreshViews loads from schedules 1, 2 and 3. checkChanges
         * compares them cell by cell with savedRules. They are stored at record offset 216.
         */
        int[][] extraRules = {{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        /**
         * The three schedules, with row n for mode n + 1. checkChanges and fillDefaults refill
         * them from modesB–E, and copyDay and fillDefaults copy a row into dailyRules for a day
         * that uses that mode. They are stored at record offset 56.
         */
        int[][] savedRules = {{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        /**
         * One rule row per list position 0–6. refreshAll fills it from the timer bits, and
         * fillDefaults or copyDay overwrite it. A cleared row holds 31, 7, 31, 7. Seven rows are
         * stored at record offset 104.
         */
        int[][] dailyRules = {{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
                {0, 0, 0, 0}};
        /**
         * Result of isValidTime for savedRules rows 0, 1 and 2, set by checkChanges and stored as
         * 1 or 0 at record bytes 264–266.
         */
        boolean flagOne = false;
        boolean flagTwo = false;
        boolean flagThree = false;
        /**
         * Mode per list position: 0 is off and 1–3 name a schedule. refreshAll fills entry n from
         * modesA for weekday (todayIndex + n) % 7, and setDayMode writes it. Stored at record
         * offset 267.
         */
        int[] dayModes = {0, 0, 0, 0, 0, 0, 0};
        /**
         * Eight ConnectionSettings items shared with the adapter. Positions 0–6 are the day rows;
         * position 7 is the title row whose message updateTitle sets.
         */
        private List items = new ArrayList<>();
        /**
         * Row labels rebuilt by refreshRow. labelsB holds the start time text, labelsC the end
         * time text, and labelsA both joined by the separator. A row without usable times gets a
         * single space in all three. setDayMode copies labelsB and labelsC into the row's item.
         */
        private String[] labelsA = {"", "", "", "", "", "", ""};
        private String[] labelsB = {"", "", "", "", "", "", ""};
        private String[] labelsC = {"", "", "", "", "", "", ""};
        private boolean[] checked = {false, false, false, false, false, false, false};
        /**
         * Adapter over items. setDayMode and ResetListener change items in place and then call
         * notifyDataSetChanged on it.
         */
        BaseAdapter adapter;

        /**
         * Gives the save button one of two looks and enables or disables it. Callers pass
         * hasChanges(), so the button works only while the working set differs from the snapshot
         * or changed is set. The shadow type and background are set before setEnabled.
         */
        final void setSaveEnabled(boolean enabled) {
            ChargeSettingPanel target = null;
            MyButton button;
            boolean buttonEnabled;
            if (enabled) {
                MyButton save = this.saveButton;
                int step;
                // Parsing "0" gives 0, so shadow type 3 and the enabled background are applied.
                // The disabled arm below does the same with type 2 and the disabled background.
                if (Integer.parseInt("0") != 0) {
                    step = 13;
                } else {
                    save.setShadowtype(3);
                    step = 14;
                    target = this;
                }
                if (step != 0) {
                    target.saveButton.setBackgroundId(ButtonDimens.saveEnabled);
                }
                button = this.saveButton;
                buttonEnabled = true;
            } else {
                MyButton save = this.saveButton;
                int step;
                if (Integer.parseInt("0") != 0) {
                    step = 8;
                } else {
                    save.setShadowtype(2);
                    step = 4;
                    target = this;
                }
                if (step != 0) {
                    target.saveButton.setBackgroundId(ButtonDimens.saveDisabled);
                }
                button = this.saveButton;
                buttonEnabled = false;
            }
            button.setEnabled(buttonEnabled);
        }

        /**
         * Casts without a check. items is filled only by createItems, with ConnectionSettings
         * objects, so positions 0–7 are valid.
         */
        final ConnectionSettings getTimerItem(int index) {
            return (ConnectionSettings) items.get(index);
        }

        private void createItems() {
            // i runs from 1 to 8, which gives eight items: seven day rows and the title row used
            // by updateTitle. Each item is reset before it is added.
            for (int i = 1; i < 9; i++) {
                ConnectionSettings item = new ConnectionSettings();
                if (Integer.parseInt("0") != 0) {
                    item = null;
                } else {
                    item.reset();
                }
                items.add(item);
            }
        }

        /**
         * Fills rule for schedule number day, which is 1–3 in every call here. Start hour comes
         * from modesB, start minute index from modesC, end hour from modesD and end minute index
         * from modesE, all through TimeFormatter.
         */
        void loadDaySchedule(int day, int[] rule) {
            rule[0] = TimeFormatter.getScheduleHour(day, FrmSetting_Charge.this.modesB);
            int step;
            // The guards resolve to 0 and then 11, so all four cells are written, in the order
            // shown.
            if (Integer.parseInt("0") != 0) {
                step = 13;
            } else {
                rule[1] = TimeFormatter.getScheduleMinute(day, FrmSetting_Charge.this.modesC);
                step = 11;
            }
            if (step != 0) {
                rule[2] = TimeFormatter.getScheduleHour(day, FrmSetting_Charge.this.modesD);
            }
            rule[3] = TimeFormatter.getScheduleMinute(day, FrmSetting_Charge.this.modesE);
        }

        /** Packs the settings into the 300-byte record kept in local storage. */
        public byte[] serialize() {
            // Record layout by byte offset: 0 dayTimesA, 5 dayFlagsA, 8 dayTimesB, 13 dayFlagsB,
            // 16/18/20/22/24 rangeA–E, 26 savedMinute, 27 dayTimesC, 32 dayFlagsC, 35 dayTimesD,
            // 40 dayFlagsD, 43/45/47/49/51 modesA–E, 53 hour, 54 minute, 55 changed, 56
            // savedRules, 104 dailyRules, 216 extraRules, 264–266 flags, 267 dayModes, 295
            // savedHour. restoreFromBytes reads the same offsets, so any change must be made in
            // both methods.
            byte[] data = new byte[300];
            int parseInt = Integer.parseInt("0");
            int zero = 0;
            if (parseInt != 0) {
                data = null;
            } else {
                // copy is called with the target array first, here the record. restoreFromBytes
                // makes the same calls with the roles swapped.
                ByteArrayOps.copy(data, 0, FrmSetting_Charge.this.dayTimesA, 0, 5);
            }
            ByteArrayOps.copy(data, 5, FrmSetting_Charge.this.dayFlagsA, 0, 3);
            int parseInt1 = Integer.parseInt("0");
            String blank = "0";
            String blank2;
            int step;
            if (parseInt1 != 0) {
                blank2 = "0";
                step = 5;
            } else {
                ByteArrayOps.copy(data, 8, FrmSetting_Charge.this.dayTimesB, 0, 5);
                step = 7;
                blank2 = "0";
            }
            // Every step test below meets a nonzero counter and every parse guard resolves to 0,
            // so each field is written once, in layout order. The counters carry no data.
            if (step != 0) {
                ByteArrayOps.copy(data, 13, FrmSetting_Charge.this.dayFlagsB, 0, 3);
                blank2 = "0";
                step = 0;
            } else {
                step += 11;
            }
            if (Integer.parseInt(blank2) != 0) {
                step += 15;
            } else {
                ByteArrayOps.copy(data, 16, FrmSetting_Charge.this.rangeA, 0, 2);
                step += 10;
                blank2 = "0";
            }
            if (step != 0) {
                ByteArrayOps.copy(data, 18, FrmSetting_Charge.this.rangeB, 0, 2);
                blank2 = "0";
                step = 0;
            } else {
                step += 10;
            }
            if (Integer.parseInt(blank2) != 0) {
                step += 6;
            } else {
                ByteArrayOps.copy(data, 20, FrmSetting_Charge.this.rangeC, 0, 2);
                step += 5;
                blank2 = "0";
            }
            if (step != 0) {
                ByteArrayOps.copy(data, 22, FrmSetting_Charge.this.rangeD, 0, 2);
                blank2 = "0";
                step = 0;
            } else {
                step += 15;
            }
            int step2;
            if (Integer.parseInt(blank2) != 0) {
                step2 = step + 13;
            } else {
                ByteArrayOps.copy(data, 24, FrmSetting_Charge.this.rangeE, 0, 2);
                step2 = step + 8;
                blank2 = "0";
            }
            int step3;
            if (step2 != 0) {
                // savedMinute sits at byte 26, between the snapshot ranges, while savedHour is
                // stored separately at byte 295.
                data[26] = FrmSetting_Charge.this.savedMinute;
                blank2 = "0";
                step3 = 0;
            } else {
                step3 = step2 + 4;
            }
            if (Integer.parseInt(blank2) != 0) {
                step3 += 12;
            } else {
                ByteArrayOps.copy(data, 27, FrmSetting_Charge.this.dayTimesC, 0, 5);
                step3 += 11;
                blank2 = "0";
            }
            int step4;
            if (step3 != 0) {
                ByteArrayOps.copy(data, 32, FrmSetting_Charge.this.dayFlagsC, 0, 3);
                blank2 = "0";
                step4 = 0;
            } else {
                step4 = step3 + 8;
            }
            if (Integer.parseInt(blank2) != 0) {
                step4 += 15;
            } else {
                ByteArrayOps.copy(data, 35, FrmSetting_Charge.this.dayTimesD, 0, 5);
                step4 += 11;
                blank2 = "0";
            }
            if (step4 != 0) {
                ByteArrayOps.copy(data, 40, FrmSetting_Charge.this.dayFlagsD, 0, 3);
                blank2 = "0";
                step4 = 0;
            } else {
                step4 += 11;
            }
            if (Integer.parseInt(blank2) != 0) {
                step4 += 7;
            } else {
                ByteArrayOps.copy(data, 43, FrmSetting_Charge.this.modesA, 0, 2);
                step4 += 10;
                blank2 = "0";
            }
            int matrixStep = 9;
            int step5;
            if (step4 != 0) {
                ByteArrayOps.copy(data, 45, FrmSetting_Charge.this.modesB, 0, 2);
                blank2 = "0";
                step5 = 0;
            } else {
                step5 = step4 + 9;
            }
            if (Integer.parseInt(blank2) != 0) {
                step5 += 9;
                blank = blank2;
            } else {
                ByteArrayOps.copy(data, 47, FrmSetting_Charge.this.modesC, 0, 2);
                step5 += 6;
            }
            if (step5 != 0) {
                ByteArrayOps.copy(data, 49, FrmSetting_Charge.this.modesD, 0, 2);
                blank = "0";
                step5 = 0;
            } else {
                step5 += 14;
            }
            if (Integer.parseInt(blank) != 0) {
                step5 += 12;
            } else {
                ByteArrayOps.copy(data, 51, FrmSetting_Charge.this.modesE, 0, 2);
                step5 += 11;
            }
            if (step5 != 0) {
                // The working hour and minute follow the mode words at 53 and 54. changed is
                // stored as 1 or 0 at 55.
                data[53] = FrmSetting_Charge.this.hour;
            }
            FrmSetting_Charge charge = FrmSetting_Charge.this;
            data[54] = charge.minute;
            data[55] = (byte) (charge.changed ? 1 : 0);
            if (Integer.parseInt("0") == 0) {
                // The offsets leave four bytes per int: 3 × 4 ints from 56 reach 104, 7 × 4 from
                // 104 reach 216, and 3 × 4 from 216 reach 264.
                TimeFormatter.writeMatrix(data, 56, savedRules, 3, 4);
                matrixStep = 4;
            }
            if (matrixStep != 0) {
                TimeFormatter.writeMatrix(data, 104, dailyRules, 7, 4);
            }
            TimeFormatter.writeMatrix(data, 216, extraRules, 3, 4);
            // Flags are written as 1 or 0. restoreFromBytes counts only the exact value 1 as true.
            data[264] = (byte) (flagOne ? 1 : 0);
            data[265] = (byte) (flagTwo ? 1 : 0);
            data[266] = (byte) (flagThree ? 1 : zero);
            if (Integer.parseInt("0") == 0) {
                // Seven day modes at four bytes each take 267–294, just before savedHour at 295.
                TimeFormatter.writeArray(data, 267, this.dayModes, 7);
            }
            data[295] = FrmSetting_Charge.this.savedHour;
            return data;
        }

        /** Restores the settings from a record written by {@link #serialize()}. */
        public void restoreFromBytes(byte[] data) {
            // Reads in the same order and at the same offsets that serialize writes, then rebuilds
            // the rows. data must hold at least 296 bytes because byte 295 is read;
            // loadFromStorage passes a 300-byte buffer.
            FrmSetting_Charge charge = FrmSetting_Charge.this;
            int parseInt = Integer.parseInt("0");
            String blank = "0";
            byte savedHourValue = 0;
            int step;
            String blank2;
            if (parseInt != 0) {
                blank2 = "0";
                step = 15;
            } else {
                // Parsing "0" gives 0, so each pair of blocks first picks the target field and
                // then copies into it. Every step counter tested below is nonzero, so all regions
                // are restored.
                ByteArrayOps.copy(charge.dayTimesA, 0, data, 0, 5);
                step = 12;
                blank2 = "0";
            }
            byte[] dayFlagsA;
            int step2;
            if (step != 0) {
                dayFlagsA = FrmSetting_Charge.this.dayFlagsA;
                blank2 = "0";
                step2 = 0;
            } else {
                step2 = step + 7;
                dayFlagsA = null;
            }
            int step3;
            if (Integer.parseInt(blank2) != 0) {
                step3 = step2 + 4;
            } else {
                ByteArrayOps.copy(dayFlagsA, 0, data, 5, 3);
                step3 = step2 + 14;
                blank2 = "0";
            }
            byte[] dayTimesB;
            int step4;
            if (step3 != 0) {
                dayTimesB = FrmSetting_Charge.this.dayTimesB;
                blank2 = "0";
                step4 = 0;
            } else {
                step4 = step3 + 4;
                dayTimesB = null;
            }
            int step5;
            if (Integer.parseInt(blank2) != 0) {
                step5 = step4 + 13;
            } else {
                ByteArrayOps.copy(dayTimesB, 0, data, 8, 5);
                step5 = step4 + 5;
                blank2 = "0";
            }
            byte[] dayFlagsB;
            int step6;
            if (step5 != 0) {
                dayFlagsB = FrmSetting_Charge.this.dayFlagsB;
                blank2 = "0";
                step6 = 0;
            } else {
                step6 = step5 + 15;
                dayFlagsB = null;
            }
            int step7;
            if (Integer.parseInt(blank2) != 0) {
                step7 = step6 + 12;
            } else {
                ByteArrayOps.copy(dayFlagsB, 0, data, 13, 3);
                step7 = step6 + 3;
                blank2 = "0";
            }
            byte[] rangeA;
            int step8;
            if (step7 != 0) {
                rangeA = FrmSetting_Charge.this.rangeA;
                blank2 = "0";
                step8 = 0;
            } else {
                step8 = step7 + 4;
                rangeA = null;
            }
            int step9;
            if (Integer.parseInt(blank2) != 0) {
                step9 = step8 + 15;
            } else {
                ByteArrayOps.copy(rangeA, 0, data, 16, 2);
                step9 = step8 + 13;
                blank2 = "0";
            }
            byte[] rangeB;
            int step10;
            if (step9 != 0) {
                rangeB = FrmSetting_Charge.this.rangeB;
                blank2 = "0";
                step10 = 0;
            } else {
                step10 = step9 + 13;
                rangeB = null;
            }
            int step11;
            if (Integer.parseInt(blank2) != 0) {
                step11 = step10 + 15;
            } else {
                ByteArrayOps.copy(rangeB, 0, data, 18, 2);
                step11 = step10 + 13;
                blank2 = "0";
            }
            byte[] rangeC;
            if (step11 != 0) {
                rangeC = FrmSetting_Charge.this.rangeC;
                blank2 = "0";
                step11 = 0;
            } else {
                step11 += 9;
                rangeC = null;
            }
            int step12;
            if (Integer.parseInt(blank2) != 0) {
                step12 = step11 + 7;
            } else {
                ByteArrayOps.copy(rangeC, 0, data, 20, 2);
                step12 = step11 + 15;
                blank2 = "0";
            }
            byte[] rangeD;
            int step13;
            if (step12 != 0) {
                rangeD = FrmSetting_Charge.this.rangeD;
                blank2 = "0";
                step13 = 0;
            } else {
                step13 = step12 + 7;
                rangeD = null;
            }
            int step14;
            if (Integer.parseInt(blank2) != 0) {
                step14 = step13 + 7;
            } else {
                ByteArrayOps.copy(rangeD, 0, data, 22, 2);
                step14 = step13 + 2;
                blank2 = "0";
            }
            byte[] rangeE;
            if (step14 != 0) {
                rangeE = FrmSetting_Charge.this.rangeE;
                blank2 = "0";
                step14 = 0;
            } else {
                step14 += 9;
                rangeE = null;
            }
            int step15;
            if (Integer.parseInt(blank2) != 0) {
                step15 = step14 + 13;
            } else {
                ByteArrayOps.copy(rangeE, 0, data, 24, 2);
                step15 = step14 + 12;
                blank2 = "0";
            }
            FrmSetting_Charge target;
            byte minuteValue;
            if (step15 != 0) {
                target = FrmSetting_Charge.this;
                // Byte 26 restores savedMinute, the snapshot minute. The working minute comes from
                // byte 54 further down.
                minuteValue = data[26];
                blank2 = "0";
                step15 = 0;
            } else {
                step15 += 6;
                target = null;
                minuteValue = 0;
            }
            int step16;
            if (Integer.parseInt(blank2) != 0) {
                step16 = step15 + 5;
            } else {
                target.savedMinute = minuteValue;
                target = FrmSetting_Charge.this;
                step16 = step15 + 13;
                blank2 = "0";
            }
            int step17;
            if (step16 != 0) {
                ByteArrayOps.copy(target.dayTimesC, 0, data, 27, 5);
                blank2 = "0";
                step17 = 0;
            } else {
                step17 = step16 + 14;
            }
            byte[] dayFlagsC;
            if (Integer.parseInt(blank2) != 0) {
                step17 += 6;
                dayFlagsC = null;
            } else {
                dayFlagsC = FrmSetting_Charge.this.dayFlagsC;
                step17 += 3;
                blank2 = "0";
            }
            int step18;
            if (step17 != 0) {
                ByteArrayOps.copy(dayFlagsC, 0, data, 32, 3);
                blank2 = "0";
                step18 = 0;
            } else {
                step18 = step17 + 14;
            }
            byte[] dayTimesD;
            if (Integer.parseInt(blank2) != 0) {
                step18 += 10;
                dayTimesD = null;
            } else {
                dayTimesD = FrmSetting_Charge.this.dayTimesD;
                step18 += 13;
                blank2 = "0";
            }
            int step19;
            if (step18 != 0) {
                ByteArrayOps.copy(dayTimesD, 0, data, 35, 5);
                blank2 = "0";
                step19 = 0;
            } else {
                step19 = step18 + 14;
            }
            int step20;
            byte[] dayFlagsD;
            if (Integer.parseInt(blank2) != 0) {
                step20 = step19 + 7;
                dayFlagsD = null;
            } else {
                dayFlagsD = FrmSetting_Charge.this.dayFlagsD;
                step20 = step19 + 4;
                blank2 = "0";
            }
            int step21;
            if (step20 != 0) {
                ByteArrayOps.copy(dayFlagsD, 0, data, 40, 3);
                blank2 = "0";
                step21 = 0;
            } else {
                step21 = step20 + 4;
            }
            byte[] modesA;
            if (Integer.parseInt(blank2) != 0) {
                step21 += 9;
                modesA = null;
            } else {
                modesA = FrmSetting_Charge.this.modesA;
                step21 += 8;
                blank2 = "0";
            }
            int step22;
            if (step21 != 0) {
                ByteArrayOps.copy(modesA, 0, data, 43, 2);
                blank2 = "0";
                step22 = 0;
            } else {
                step22 = step21 + 14;
            }
            int step23;
            byte[] modesB;
            if (Integer.parseInt(blank2) != 0) {
                step23 = step22 + 5;
                modesB = null;
            } else {
                modesB = FrmSetting_Charge.this.modesB;
                step23 = step22 + 8;
                blank2 = "0";
            }
            int step24;
            if (step23 != 0) {
                ByteArrayOps.copy(modesB, 0, data, 45, 2);
                blank2 = "0";
                step24 = 0;
            } else {
                step24 = step23 + 14;
            }
            byte[] modesC;
            if (Integer.parseInt(blank2) != 0) {
                step24 += 9;
                modesC = null;
            } else {
                modesC = FrmSetting_Charge.this.modesC;
                step24 += 10;
                blank2 = "0";
            }
            int step25;
            if (step24 != 0) {
                ByteArrayOps.copy(modesC, 0, data, 47, 2);
                blank2 = "0";
                step25 = 0;
            } else {
                step25 = step24 + 13;
            }
            int step26;
            byte[] modesD;
            if (Integer.parseInt(blank2) != 0) {
                step26 = step25 + 12;
                modesD = null;
            } else {
                modesD = FrmSetting_Charge.this.modesD;
                step26 = step25 + 2;
                blank2 = "0";
            }
            int step27;
            if (step26 != 0) {
                ByteArrayOps.copy(modesD, 0, data, 49, 2);
                blank2 = "0";
                step27 = 0;
            } else {
                step27 = step26 + 7;
            }
            int step28;
            byte[] modesE;
            if (Integer.parseInt(blank2) != 0) {
                step28 = step27 + 15;
                modesE = null;
            } else {
                modesE = FrmSetting_Charge.this.modesE;
                step28 = step27 + 14;
                blank2 = "0";
            }
            int step29;
            if (step28 != 0) {
                ByteArrayOps.copy(modesE, 0, data, 51, 2);
                blank2 = "0";
                step29 = 0;
            } else {
                step29 = step28 + 12;
            }
            byte hourValue;
            FrmSetting_Charge owner;
            if (Integer.parseInt(blank2) != 0) {
                step29 += 6;
                hourValue = 0;
                blank = blank2;
                owner = null;
            } else {
                owner = FrmSetting_Charge.this;
                // Byte 53 restores the working hour. The snapshot hour is read from byte 295 at
                // the end.
                hourValue = data[53];
                step29 += 3;
            }
            int step30;
            if (step29 != 0) {
                owner.hour = hourValue;
                owner = FrmSetting_Charge.this;
                blank = "0";
                step30 = 0;
            } else {
                step30 = step29 + 15;
            }
            int step31;
            byte minuteByte;
            if (Integer.parseInt(blank) != 0) {
                step31 = step30 + 8;
                minuteByte = 0;
            } else {
                minuteByte = data[54];
                step31 = step30 + 13;
            }
            if (step31 != 0) {
                owner.minute = minuteByte;
                owner = FrmSetting_Charge.this;
            }
            byte changedFlag = data[55];
            boolean isSet = true;
            // Only the exact value 1 restores changed as true; any other byte clears it.
            owner.changed = changedFlag == 1;
            // The rule matrices come back from 56, 104 and 216 in the shapes they were written
            // with: 3 × 4, 7 × 4 and 3 × 4.
            TimeFormatter.readMatrix(data, 56, savedRules, 3, 4);
            int step32;
            if (Integer.parseInt("0") != 0) {
                step32 = 11;
            } else {
                TimeFormatter.readMatrix(data, 104, dailyRules, 7, 4);
                step32 = 14;
            }
            if (step32 != 0) {
                TimeFormatter.readMatrix(data, 216, extraRules, 3, 4);
            }
            flagOne = data[264] == 1;
            flagTwo = data[265] == 1;
            // isSet is true, so this is the same exactly-1 test used for flagOne and flagTwo.
            flagThree = data[266] != 1 ? false : isSet;
            TimeFormatter.readArray(data, 267, this.dayModes, 7);
            FrmSetting_Charge receiver;
            if (Integer.parseInt("0") != 0) {
                receiver = null;
            } else {
                receiver = FrmSetting_Charge.this;
                savedHourValue = data[295];
            }
            receiver.savedHour = savedHourValue;
            // refreshAll rebuilds every row and calls setDayMode for each day. Each setDayMode
            // call saves the record, so a restore writes storage seven more times.
            refreshAll();
        }

        /**
         * Reloads the three schedules from modesB–E into savedRules, records each row's
         * isValidTime result in flagOne to flagThree, and recomputes changed by comparing
         * extraRules with savedRules. If changed ends up true, every day with a mode above 0 has
         * its row copied again from its schedule. It ends by reporting hasChanges to the owner and
         * the save button. refreshViews calls it right after loading extraRules.
         */
        public void checkChanges() {
            String blank = "0";
            int parseInt = Integer.parseInt("0");
            String blank2 = "0";
            ChargeSettingPanel last = null;
            int step;
            int[][] rules;
            String blank3;
            if (parseInt != 0) {
                blank3 = "0";
                step = 9;
                rules = null;
            } else {
                rules = this.savedRules;
                step = 15;
                blank3 = "0";
            }
            int tail = 0;
            int step2;
            if (step != 0) {
                // Schedule 1 fills row 0, 2 fills row 1 and 3 fills row 2. Each step test sees a
                // nonzero counter, so all three loads run.
                loadDaySchedule(1, rules[0]);
                blank3 = "0";
                step2 = 0;
            } else {
                step2 = step + 9;
            }
            int[][] rules2;
            int secondMode;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 6;
                rules2 = null;
                secondMode = 1;
            } else {
                rules2 = this.savedRules;
                step2 += 3;
                blank3 = "0";
                secondMode = 2;
            }
            if (step2 != 0) {
                loadDaySchedule(secondMode, rules2[1]);
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 13;
            }
            ChargeSettingPanel rulesOwner;
            ChargeSettingPanel loader;
            int thirdMode;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 7;
                rulesOwner = null;
                loader = null;
                thirdMode = 1;
            } else {
                step2 += 6;
                rulesOwner = this;
                loader = rulesOwner;
                thirdMode = 3;
                blank3 = "0";
            }
            if (step2 != 0) {
                loader.loadDaySchedule(thirdMode, rulesOwner.savedRules[2]);
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 14;
            }
            int step3;
            ChargeSettingPanel source;
            ChargeSettingPanel checker;
            ChargeSettingPanel flagOwner;
            if (Integer.parseInt(blank3) != 0) {
                step3 = step2 + 15;
                source = null;
                checker = null;
                flagOwner = null;
            } else {
                step3 = step2 + 2;
                source = this;
                checker = source;
                flagOwner = checker;
                blank3 = "0";
            }
            boolean valid;
            int step4;
            if (step3 != 0) {
                // isValidTime needs hours 0–23, minute indices 0–5 and a start different from the
                // end. For example, a row of 31, 7, 31, 7 gives false.
                valid = checker.isValidTime(source.savedRules[0]);
                blank3 = "0";
                step4 = 0;
            } else {
                step4 = step3 + 10;
                valid = false;
            }
            ChargeSettingPanel validator;
            if (Integer.parseInt(blank3) != 0) {
                step4 += 13;
                validator = null;
            } else {
                flagOwner.flagOne = valid;
                step4 += 13;
                validator = this;
                flagOwner = validator;
                blank3 = "0";
            }
            int[][] savedRules;
            int secondRow;
            int step5;
            if (step4 != 0) {
                savedRules = this.savedRules;
                blank3 = "0";
                secondRow = 1;
                step5 = 0;
            } else {
                secondRow = 0;
                step5 = step4 + 7;
                savedRules = null;
            }
            if (Integer.parseInt(blank3) != 0) {
                step5 += 13;
            } else {
                flagOwner.flagTwo = validator.isValidTime(savedRules[secondRow]);
                step5 += 11;
                blank3 = "0";
            }
            ChargeSettingPanel source2;
            ChargeSettingPanel checker2;
            ChargeSettingPanel flagOwner2;
            int step6;
            if (step5 != 0) {
                source2 = this;
                checker2 = source2;
                flagOwner2 = checker2;
                blank3 = "0";
                step6 = 0;
            } else {
                step6 = step5 + 10;
                source2 = null;
                checker2 = null;
                flagOwner2 = null;
            }
            boolean thirdValid;
            if (Integer.parseInt(blank3) != 0) {
                step6 += 5;
                thirdValid = false;
            } else {
                thirdValid = checker2.isValidTime(source2.savedRules[2]);
                step6 += 6;
            }
            FrmSetting_Charge charge;
            if (step6 != 0) {
                flagOwner2.flagThree = thirdValid;
                charge = FrmSetting_Charge.this;
            } else {
                charge = null;
            }
            // changed is cleared before the scan, so a true value restored from byte 55 does not
            // survive when every cell matches.
            charge.changed = false;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    int[][] extraRules = this.extraRules;
                    int cellStep;
                    int value;
                    if (Integer.parseInt("0") != 0) {
                        cellStep = 8;
                        value = 1;
                    } else {
                        value = extraRules[row][col];
                        cellStep = 10;
                    }
                    int[][] saved;
                    int savedRow;
                    if (cellStep != 0) {
                        saved = this.savedRules;
                        savedRow = row;
                    } else {
                        saved = null;
                        savedRow = 1;
                    }
                    // break leaves only the column loop. Later rows are still scanned, but once
                    // changed is true nothing sets it back to false.
                    if (value != saved[savedRow][col]) {
                        FrmSetting_Charge.this.changed = true;
                        break;
                    }
                }
            }
            // Days whose dayModes entry is 0 are skipped. copyDay indexes savedRules[mode - 1], so
            // a mode of 2 reads row 1.
            if (FrmSetting_Charge.this.changed) {
                for (int day = 0; day < 7; day++) {
                    int mode = this.dayModes[day];
                    if (mode > 0) {
                        copyDay(day, mode);
                    }
                }
            }
            BaseActivity owner = activity;
            Resources resources;
            int resStep;
            int labelCount;
            String blank4;
            if (Integer.parseInt("0") != 0) {
                blank4 = "0";
                resources = null;
                resStep = 8;
                labelCount = 1;
            } else {
                // The off text and the three mode texts are loaded from the owner's resources into
                // a four-slot local array, in index order 0 to 3.
                resources = owner.getResources();
                blank4 = "0";
                labelCount = 4;
                resStep = 5;
            }
            String[] labels;
            String[] labelsCopy;
            if (resStep != 0) {
                labels = new String[labelCount];
                blank4 = "0";
                labelsCopy = labels;
                resStep = 0;
            } else {
                resStep += 11;
                labels = null;
                labelsCopy = null;
            }
            int labelIndex;
            String offLabel;
            if (Integer.parseInt(blank4) != 0) {
                resStep += 5;
                labelIndex = 1;
                offLabel = null;
            } else {
                offLabel = resources.getString(StringIds.textOff);
                resStep += 14;
                blank4 = "0";
                labelIndex = 0;
            }
            int resStep2;
            int nextIndex;
            if (resStep != 0) {
                labels[labelIndex] = offLabel;
                blank4 = "0";
                nextIndex = 1;
                resStep2 = 0;
                labels = labelsCopy;
            } else {
                resStep2 = resStep + 8;
                nextIndex = 0;
            }
            String modeOneLabel;
            if (Integer.parseInt(blank4) != 0) {
                resStep2 += 10;
                nextIndex = 1;
                modeOneLabel = null;
            } else {
                modeOneLabel = resources.getString(StringIds.modeOne);
                resStep2 += 14;
                blank4 = "0";
            }
            if (resStep2 != 0) {
                labels[nextIndex] = modeOneLabel;
                blank4 = "0";
                resStep2 = 0;
                nextIndex = 2;
                labels = labelsCopy;
            } else {
                resStep2 += 11;
            }
            String modeTwoLabel;
            if (Integer.parseInt(blank4) != 0) {
                resStep2 += 5;
                modeTwoLabel = null;
            } else {
                modeTwoLabel = resources.getString(StringIds.modeTwo);
                resStep2 += 5;
                blank4 = "0";
            }
            int resStep3;
            if (resStep2 != 0) {
                labels[nextIndex] = modeTwoLabel;
                blank4 = "0";
                resStep3 = 0;
                nextIndex = 3;
            } else {
                resStep3 = resStep2 + 4;
                labelsCopy = labels;
            }
            String modeThreeLabel;
            if (Integer.parseInt(blank4) != 0) {
                resStep3 += 13;
                modeThreeLabel = null;
                blank2 = blank4;
            } else {
                modeThreeLabel = resources.getString(StringIds.modeThree);
                resStep3 += 2;
            }
            ChargeSettingPanel self;
            if (resStep3 != 0) {
                labelsCopy[nextIndex] = modeThreeLabel;
                self = this;
            } else {
                tail = resStep3 + 6;
                blank = blank2;
                self = null;
            }
            int finalStep;
            BaseActivity target;
            FrmSetting_Charge screen;
            if (Integer.parseInt(blank) != 0) {
                finalStep = tail + 15;
                target = null;
                screen = null;
            } else {
                target = self.getOwner();
                screen = FrmSetting_Charge.this;
                finalStep = tail + 4;
            }
            if (finalStep != 0) {
                // The owner receives the same hasChanges result that then sets the save button.
                target.setChanged(screen.hasChanges());
                last = this;
            }
            last.setSaveEnabled(FrmSetting_Charge.this.hasChanges());
        }

        /**
         * Serializes every field and writes it under storageKey. It is called from onPause and
         * from every setDayMode.
         */
        public void saveToStorage() {
            FileStore.write(activity, FrmSetting_Charge.storageKey, serialize());
        }

        /**
         * Copies schedule mode - 1 of savedRules into dailyRules[day], cell by cell, then rebuilds
         * that row. checkChanges calls it only for modes above 0. Example: day 2 with mode 3
         * copies savedRules[2] into dailyRules[2].
         */
        void copyDay(int day, int mode) {
            int[][] savedRules = this.savedRules;
            String blank = "0";
            int parseInt = Integer.parseInt("0");
            int lastRow = 1;
            int[] source = savedRules[parseInt != 0 ? 1 : mode - 1];
            int[] target = dailyRules[day];
            int step = 0;
            // Start hour first. The other three cells follow, and every step test on the way is
            // nonzero.
            target[0] = source[0];
            int parseInt1 = Integer.parseInt("0");
            String blank2 = "0";
            int[][] lastRules = null;
            int step2;
            String blank3;
            int firstRow;
            int[][] firstRules;
            if (parseInt1 != 0) {
                step2 = 9;
                blank3 = "0";
                firstRow = 1;
                firstRules = null;
            } else {
                firstRules = dailyRules;
                firstRow = day;
                blank3 = "0";
                step2 = 5;
            }
            if (step2 != 0) {
                firstRules[firstRow][1] = source[1];
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 14;
            }
            int secondRow;
            int[][] secondRules;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 10;
                secondRow = 1;
                secondRules = null;
                blank2 = blank3;
            } else {
                secondRules = dailyRules;
                step2 += 6;
                secondRow = day;
            }
            if (step2 != 0) {
                secondRules[secondRow][2] = source[2];
            } else {
                step = step2 + 11;
                blank = blank2;
            }
            if (Integer.parseInt(blank) != 0) {
                step += 11;
            } else {
                lastRules = dailyRules;
                step += 10;
                lastRow = day;
            }
            if (step != 0) {
                lastRules[lastRow][3] = source[3];
            }
            // refreshRow writes the copied times into the timer bits and rebuilds the labels, so
            // the list text follows the new row.
            refreshRow(day);
        }

        /**
         * Sets list row day to mode. It fills the row from a schedule or clears it, writes the
         * mode for weekday (todayIndex + day) % 7 into modesA, saves the record, sets
         * dayModes[day], and then updates the row's item. Modes 1–3 connect the item and show the
         * schedule number and the start and end labels. Any other mode shows the off text with
         * empty labels and disables the item. It ends with notifyDataSetChanged.
         */
        void setDayMode(int day, int mode) {
            String blank = "0";
            int parseInt = Integer.parseInt("0");
            String blank2 = "0";
            int tail = 0;
            String blank3;
            int step;
            byte today;
            if (parseInt != 0) {
                blank3 = "0";
                step = 6;
                today = 0;
            } else {
                // fillDefaults runs first because its refreshRow call rebuilds labelsB and
                // labelsC, which the item setters below read.
                fillDefaults(day, mode);
                today = ByteArrayOps.todayIndex;
                step = 5;
                blank3 = "0";
            }
            int checkedDay = 1;
            int offStep = 7;
            int weekday;
            int daysInWeek;
            if (step != 0) {
                // Rows are listed from today. With todayIndex 5, row 3 maps to weekday (5 + 3) % 7
                // = 1.
                weekday = today + day;
                blank3 = "0";
                step = 0;
                daysInWeek = 7;
            } else {
                step += 9;
                daysInWeek = 0;
                weekday = 1;
            }
            if (Integer.parseInt(blank3) != 0) {
                step += 11;
            } else {
                weekday %= daysInWeek;
                step += 14;
                blank3 = "0";
            }
            ChargeSettingPanel self;
            short modeValue;
            if (step != 0) {
                self = this;
                blank3 = "0";
                modeValue = (short) mode;
                step = 0;
            } else {
                step += 13;
                modeValue = 256;
                self = null;
            }
            if (Integer.parseInt(blank3) != 0) {
                step += 7;
            } else {
                // mode is narrowed to short and written into the weekday slot of modesA through
                // TimeFormatter.
                TimeFormatter.setDayMode(weekday, modeValue, self.getOwner().modesA);
                step += 3;
            }
            ChargeSettingPanel modeOwner;
            if (step != 0) {
                // The record is written here, after modesA and the row's timer bits were updated.
                saveToStorage();
                modeOwner = this;
            } else {
                modeOwner = null;
            }
            modeOwner.dayModes[day] = mode;
            // Only modes 1, 2 and 3 count as set; 0, values above 3 and negative values take the
            // off branch.
            if (mode > 0 && mode < 4) {
                if (Integer.parseInt("0") == 0) {
                    getTimerItem(day).setConnected(true);
                }
                ConnectionSettings item = getTimerItem(day);
                int itemStep;
                String blank4;
                if (Integer.parseInt("0") != 0) {
                    blank4 = "0";
                    itemStep = 15;
                } else {
                    // The host text is the schedule number itself, for example "2" for mode 2.
                    item.setHost(String.valueOf(mode));
                    blank4 = "0";
                    itemStep = 7;
                }
                ConnectionSettings startItem;
                int itemStep2;
                if (itemStep != 0) {
                    startItem = getTimerItem(day);
                    blank4 = "0";
                    itemStep2 = 0;
                } else {
                    itemStep2 = itemStep + 4;
                    startItem = null;
                }
                int itemStep3;
                int labelIndex;
                String[] startLabels;
                if (Integer.parseInt(blank4) != 0) {
                    itemStep3 = itemStep2 + 7;
                    labelIndex = 1;
                    startLabels = null;
                } else {
                    startLabels = labelsB;
                    itemStep3 = itemStep2 + 6;
                    labelIndex = day;
                    blank4 = "0";
                }
                ChargeSettingPanel itemOwner;
                if (itemStep3 != 0) {
                    // User id and token take the start and end labels that refreshRow just rebuilt
                    // for this row.
                    startItem.setUserId(startLabels[labelIndex]);
                    itemOwner = this;
                    blank4 = "0";
                    itemStep3 = 0;
                } else {
                    itemStep3 += 11;
                    itemOwner = null;
                }
                ConnectionSettings endItem;
                ChargeSettingPanel labelOwner;
                if (Integer.parseInt(blank4) != 0) {
                    itemStep3 += 8;
                    endItem = null;
                    labelOwner = null;
                } else {
                    endItem = itemOwner.getTimerItem(day);
                    itemStep3 += 3;
                    labelOwner = this;
                    blank4 = "0";
                }
                if (itemStep3 != 0) {
                    endItem.setToken(labelOwner.labelsC[day]);
                    blank4 = "0";
                } else {
                    tail = itemStep3 + 15;
                }
                ConnectionSettings checkItem;
                if (Integer.parseInt(blank4) != 0) {
                    tail += 13;
                    blank2 = blank4;
                    checkItem = null;
                } else {
                    checkItem = getTimerItem(day);
                    tail += 5;
                }
                if (tail != 0) {
                    // The enabled state comes from TimeFormatter.isDayEnabled for the same weekday
                    // (todayIndex + day) % 7, tested against the working minute byte.
                    checkedDay = ByteArrayOps.todayIndex + day;
                } else {
                    blank = blank2;
                }
                ChargeSettingPanel checkOwner;
                if (Integer.parseInt(blank) != 0) {
                    checkOwner = null;
                } else {
                    checkedDay %= 7;
                    checkOwner = this;
                }
                checkItem.setEnabled(TimeFormatter.isDayEnabled(checkedDay, checkOwner.getOwner().minute));
            } else {
                String blank4;
                if (Integer.parseInt("0") != 0) {
                    blank4 = "0";
                    offStep = 14;
                } else {
                    // An off row loses its connection, shows the off text from resources, gets
                    // empty user id and token, and is disabled.
                    getTimerItem(day).setConnected(false);
                    blank4 = "0";
                }
                ConnectionSettings item;
                if (offStep != 0) {
                    item = getTimerItem(day);
                    blank4 = "0";
                    offStep = 0;
                } else {
                    offStep += 8;
                    item = null;
                }
                int textId;
                Context context;
                if (Integer.parseInt(blank4) != 0) {
                    offStep += 8;
                    textId = 1;
                    context = null;
                } else {
                    context = activity;
                    textId = StringIds.textOff;
                    offStep += 9;
                    blank4 = "0";
                }
                int offStep2;
                if (offStep != 0) {
                    item.setHost(String.valueOf(context.getText(textId)));
                    blank4 = "0";
                    offStep2 = 0;
                } else {
                    offStep2 = offStep + 15;
                }
                int offStep3;
                ConnectionSettings startItem;
                if (Integer.parseInt(blank4) != 0) {
                    offStep3 = offStep2 + 5;
                    blank2 = blank4;
                    startItem = null;
                } else {
                    startItem = getTimerItem(day);
                    offStep3 = offStep2 + 6;
                }
                int offStep4;
                if (offStep3 != 0) {
                    startItem.setUserId("");
                    offStep4 = 0;
                } else {
                    offStep4 = offStep3 + 5;
                    blank = blank2;
                }
                ConnectionSettings endItem;
                if (Integer.parseInt(blank) != 0) {
                    offStep4 += 13;
                    endItem = null;
                } else {
                    endItem = getTimerItem(day);
                    offStep4 += 4;
                }
                if (offStep4 != 0) {
                    endItem.setToken("");
                }
                getTimerItem(day).setEnabled(false);
            }
            // Items were changed in place, so the adapter is told to redraw.
            adapter.notifyDataSetChanged();
        }

        /** Copies a stored schedule (modes 1 to 3) into the day's row, or clears the row. */
        void fillDefaults(int day, int mode) {
            String blank = "0";
            int[][] lastRules = null;
            int tail = 0;
            String blank2 = "0";
            int lastRow = 1;
            // Modes 1–3 reload that schedule from modesB–E into savedRules[mode - 1] and copy it
            // into dailyRules[day]; for example, mode 2 refreshes savedRules[1]. Any other mode, 0
            // included, fills the row with 31, 7, 31, 7. isValidTime rejects those values, and so
            // does the scan in buildPacket.
            if (mode > 0 && mode <= 3) {
                int step;
                int[][] scheduleRules;
                String blank3;
                int scheduleIndex;
                if (Integer.parseInt("0") != 0) {
                    step = 11;
                    scheduleRules = null;
                    blank3 = "0";
                    scheduleIndex = 1;
                } else {
                    scheduleRules = savedRules;
                    scheduleIndex = mode;
                    step = 6;
                    blank3 = "0";
                }
                if (step != 0) {
                    // Because the schedule is reloaded here, the copied row reflects the current
                    // modesB–E rather than older savedRules contents.
                    loadDaySchedule(mode, scheduleRules[scheduleIndex - 1]);
                    step = 0;
                    blank3 = "0";
                } else {
                    step += 13;
                }
                int[][] chosenRules;
                if (Integer.parseInt(blank3) != 0) {
                    step += 12;
                    chosenRules = null;
                    mode = 1;
                } else {
                    chosenRules = savedRules;
                    step += 2;
                    blank3 = "0";
                }
                // mode is unchanged on the path that runs, so schedule is the row just reloaded.
                int[] schedule = chosenRules[mode - 1];
                int[][] firstRules;
                int firstRow;
                int step2;
                if (step != 0) {
                    firstRules = this.dailyRules;
                    firstRow = day;
                    step2 = 0;
                    blank3 = "0";
                } else {
                    step2 = step + 6;
                    firstRules = null;
                    firstRow = 1;
                }
                int step3;
                if (Integer.parseInt(blank3) != 0) {
                    step3 = step2 + 7;
                } else {
                    firstRules[firstRow][0] = schedule[0];
                    step3 = step2 + 11;
                    blank3 = "0";
                }
                int[][] secondRules;
                int secondRow;
                int step4;
                if (step3 != 0) {
                    secondRules = this.dailyRules;
                    secondRow = day;
                    step4 = 0;
                    blank3 = "0";
                } else {
                    step4 = step3 + 11;
                    secondRules = null;
                    secondRow = 1;
                }
                if (Integer.parseInt(blank3) != 0) {
                    step4 += 5;
                    blank = blank3;
                } else {
                    secondRules[secondRow][1] = schedule[1];
                    step4 += 12;
                }
                int[][] thirdRules;
                int thirdRow;
                if (step4 != 0) {
                    thirdRules = this.dailyRules;
                    thirdRow = day;
                } else {
                    tail = step4 + 15;
                    blank2 = blank;
                    thirdRules = null;
                    thirdRow = 1;
                }
                if (Integer.parseInt(blank2) != 0) {
                    tail += 12;
                } else {
                    thirdRules[thirdRow][2] = schedule[2];
                    tail += 15;
                }
                if (tail != 0) {
                    lastRules = this.dailyRules;
                    lastRow = day;
                }
                lastRules[lastRow][3] = schedule[3];
            } else {
                int[][] firstRules = this.dailyRules;
                int step;
                String blank3;
                if (Integer.parseInt("0") != 0) {
                    step = 14;
                    blank3 = "0";
                } else {
                    // Cleared cells hold 31 for each hour and 7 for each minute index.
                    firstRules[day][0] = 31;
                    step = 11;
                    blank3 = "0";
                }
                int[][] secondRules;
                int secondRow;
                if (step != 0) {
                    secondRules = this.dailyRules;
                    secondRow = day;
                    blank3 = "0";
                } else {
                    tail = step + 5;
                    secondRules = null;
                    secondRow = 1;
                }
                int step2;
                if (Integer.parseInt(blank3) != 0) {
                    step2 = tail + 11;
                    blank = blank3;
                } else {
                    secondRules[secondRow][1] = 7;
                    step2 = tail + 6;
                }
                if (step2 != 0) {
                    lastRules = this.dailyRules;
                    lastRow = day;
                } else {
                    blank2 = blank;
                }
                if (Integer.parseInt(blank2) == 0) {
                    lastRules[lastRow][2] = 31;
                }
                this.dailyRules[day][3] = 7;
            }
            // Both branches end here, so the timer bits and labels always follow the new row.
            refreshRow(day);
        }

        /**
         * Sets the title row's message. When ByteUtil.getValue(timerStateIndex) is 1, the message
         * is the timer-mode string, a space, and then the on text if hour is 3 or the off text
         * otherwise. In any other state the message is empty. For example, hour 3 gives timer-mode
         * text + " " + on text. refreshViews calls it after all rows are rebuilt.
         */
        void updateTitle() {
            if (ByteUtil.getValue(ByteArrayOps.timerStateIndex) == 1) {
                int parseInt = Integer.parseInt("0");
                ChargeSettingPanel self = null;
                String blank;
                StringBuilder builder;
                int step;
                if (parseInt != 0) {
                    step = 8;
                    blank = "0";
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    blank = "0";
                    step = 9;
                }
                Context context;
                int titleId;
                if (step != 0) {
                    context = activity;
                    titleId = StringIds.timerMode;
                    step = 0;
                    blank = "0";
                } else {
                    step += 6;
                    titleId = 1;
                    context = null;
                }
                String space;
                if (Integer.parseInt(blank) != 0) {
                    step += 5;
                    space = null;
                } else {
                    builder.append(context.getString(titleId));
                    step += 11;
                    space = " ";
                }
                BasePanel basePanel;
                if (step != 0) {
                    builder.append(space);
                    basePanel = this;
                } else {
                    basePanel = null;
                }
                StringBuilder fullTitle = builder.append(basePanel.activity.getString(FrmSetting_Charge.this.hour == 3 ? StringIds.textOn : StringIds.textOff));
                String title;
                if (Integer.parseInt("0") != 0) {
                    title = null;
                } else {
                    title = fullTitle.toString();
                    self = this;
                }
                // Item 7 is the title row that createItems added after the seven day rows.
                self.getTimerItem(7).setMessage(title);
            } else {
                getTimerItem(7).setMessage("");
            }
        }

        /** Writes a row's times into the timer arrays and rebuilds its labels. */
        void refreshRow(int row) {
            // Each step test and parse guard below resolves to the working side, so all four timer
            // writes and the label build always happen in order.
            String blank = "0";
            int parseInt = Integer.parseInt("0");
            int fillStep = 7;
            String blank2 = "0";
            int day;
            int step;
            String blank3;
            if (parseInt != 0) {
                day = row;
                blank3 = "0";
                step = 13;
            } else {
                // The timer bits are written at index (row + 1) % 7. For example, row 6 writes
                // index 0 and row 0 writes index 1.
                day = (row + 1) % 7;
                step = 11;
                blank3 = "0";
            }
            int tail = 0;
            String[] lastLabels = null;
            String lastText = null;
            int lastIndex = 1;
            ChargeSettingPanel self;
            int nextDay;
            if (step != 0) {
                self = this;
                blank3 = "0";
                nextDay = day;
                step = 0;
            } else {
                step += 8;
                self = null;
                nextDay = 1;
            }
            int startHour;
            int step2;
            if (Integer.parseInt(blank3) != 0) {
                step2 = step + 7;
                startHour = 1;
            } else {
                // Each cell is read from dailyRules[row] and narrowed to short before it goes to
                // TimeFormatter. The four writes go to dayTimesC, dayFlagsC, dayTimesD and
                // dayFlagsD in that order.
                startHour = self.dailyRules[row][0];
                step2 = step + 6;
                blank3 = "0";
            }
            short endMinuteValue = 256;
            short startHourValue;
            FrmSetting_Charge hourOwner;
            if (step2 != 0) {
                startHourValue = (short) startHour;
                hourOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 12;
                startHourValue = 256;
                hourOwner = null;
            }
            int parseInt1 = Integer.parseInt(blank3);
            int fillStep2 = 15;
            if (parseInt1 != 0) {
                step2 += 15;
            } else {
                // day and nextDay stay equal, so all four writes use the same index.
                TimeFormatter.setTimerHour(day, startHourValue, hourOwner.dayTimesC);
                step2 += 7;
                blank3 = "0";
                day = nextDay;
            }
            int[][] minuteRules;
            int minuteRow;
            if (step2 != 0) {
                minuteRules = this.dailyRules;
                minuteRow = row;
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 15;
                minuteRules = null;
                minuteRow = 1;
            }
            int step3;
            int startMinute;
            if (Integer.parseInt(blank3) != 0) {
                step3 = step2 + 7;
                startMinute = 1;
            } else {
                startMinute = minuteRules[minuteRow][1];
                step3 = step2 + 13;
                blank3 = "0";
            }
            short startMinuteValue;
            FrmSetting_Charge minuteOwner;
            int step4;
            if (step3 != 0) {
                startMinuteValue = (short) startMinute;
                minuteOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step4 = 0;
            } else {
                step4 = step3 + 11;
                minuteOwner = null;
                startMinuteValue = 256;
            }
            if (Integer.parseInt(blank3) != 0) {
                step4 += 10;
            } else {
                TimeFormatter.setTimerMinute(day, startMinuteValue, minuteOwner.dayFlagsC);
                step4 += 5;
                blank3 = "0";
                day = nextDay;
            }
            int[][] endHourRules;
            int endHourRow;
            int step5;
            if (step4 != 0) {
                endHourRules = this.dailyRules;
                endHourRow = row;
                blank3 = "0";
                step5 = 0;
            } else {
                step5 = step4 + 7;
                endHourRules = null;
                endHourRow = 1;
            }
            int endHour;
            if (Integer.parseInt(blank3) != 0) {
                step5 += 4;
                endHour = 1;
            } else {
                endHour = endHourRules[endHourRow][2];
                step5 += 7;
                blank3 = "0";
            }
            short endHourValue;
            FrmSetting_Charge endHourOwner;
            if (step5 != 0) {
                endHourValue = (short) endHour;
                endHourOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step5 = 0;
            } else {
                step5 += 15;
                endHourOwner = null;
                endHourValue = 256;
            }
            if (Integer.parseInt(blank3) != 0) {
                step5 += 6;
                nextDay = day;
            } else {
                TimeFormatter.setTimerHour(day, endHourValue, endHourOwner.dayTimesD);
                step5 += 14;
                blank3 = "0";
            }
            int[][] endMinuteRules;
            int endMinuteRow;
            if (step5 != 0) {
                endMinuteRules = this.dailyRules;
                endMinuteRow = row;
                blank3 = "0";
                step5 = 0;
            } else {
                step5 += 8;
                endMinuteRules = null;
                endMinuteRow = 1;
            }
            int endMinute;
            if (Integer.parseInt(blank3) != 0) {
                step5 += 10;
                endMinute = 1;
            } else {
                endMinute = endMinuteRules[endMinuteRow][3];
                step5 += 13;
                blank3 = "0";
            }
            FrmSetting_Charge endMinuteOwner;
            if (step5 != 0) {
                endMinuteValue = (short) endMinute;
                endMinuteOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step5 = 0;
            } else {
                step5 += 10;
                endMinuteOwner = null;
            }
            StringBuilder builder;
            if (Integer.parseInt(blank3) != 0) {
                step5 += 5;
                builder = null;
            } else {
                // The end minute index goes into dayFlagsD, and the separator text starts being
                // built here.
                TimeFormatter.setTimerMinute(nextDay, endMinuteValue, endMinuteOwner.dayFlagsD);
                builder = new StringBuilder();
                step5 += 8;
                blank3 = "0";
            }
            if (step5 != 0) {
                // separator becomes " " + the timeSeparator string + " ", and it is placed between
                // the start and end text.
                builder.append(" ");
                blank3 = "0";
                step5 = 0;
            } else {
                step5 += 15;
            }
            Context context;
            int separatorId;
            if (Integer.parseInt(blank3) != 0) {
                step5 += 11;
                context = null;
                separatorId = 1;
            } else {
                context = activity;
                separatorId = StringIds.timeSeparator;
                step5 += 14;
                blank3 = "0";
            }
            String space;
            if (step5 != 0) {
                builder.append(context.getString(separatorId));
                blank3 = "0";
                space = " ";
                step5 = 0;
            } else {
                step5 += 10;
                space = null;
            }
            String separator;
            if (Integer.parseInt(blank3) != 0) {
                step5 += 9;
                separator = null;
            } else {
                separator = builder.append(space).toString();
                step5 += 12;
            }
            ChargeSettingPanel checker;
            if (step5 != 0) {
                checker = this;
            } else {
                separator = null;
                checker = null;
            }
            // A valid row gets formatted labels. Minute indices are multiplied by 10 before
            // formatTime, so a rule of 7, 3, 9, 0 passes hour 7 with minute 30 and hour 9 with
            // minute 0.
            if (checker.isValidTime(checker.dailyRules[row])) {
                String[] labels = this.labelsB;
                BaseActivity startContext;
                int startIndex;
                int step6;
                String blank4;
                if (Integer.parseInt("0") != 0) {
                    blank4 = "0";
                    startContext = null;
                    startIndex = 1;
                    step6 = 5;
                } else {
                    startContext = activity;
                    startIndex = row;
                    step6 = 7;
                    blank4 = "0";
                }
                int[][] fromRules;
                int fromRow;
                int step7;
                if (step6 != 0) {
                    fromRules = this.dailyRules;
                    fromRow = row;
                    blank4 = "0";
                    step7 = 0;
                } else {
                    fromRow = 1;
                    step7 = step6 + 6;
                    fromRules = null;
                }
                int fromHour;
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 10;
                    fromHour = 1;
                } else {
                    fromHour = fromRules[fromRow][0];
                    step7 += 15;
                    blank4 = "0";
                }
                int[][] fromMinuteRules;
                int fromMinuteRow;
                if (step7 != 0) {
                    fromMinuteRules = this.dailyRules;
                    fromMinuteRow = row;
                    blank4 = "0";
                    step7 = 0;
                } else {
                    step7 += 5;
                    fromMinuteRow = 1;
                    fromMinuteRules = null;
                }
                int fromMinute;
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 15;
                    fromMinute = 1;
                } else {
                    fromMinute = fromMinuteRules[fromMinuteRow][1];
                    step7 += 9;
                    blank4 = "0";
                }
                String fromText;
                if (step7 != 0) {
                    fromText = TimeFormatter.formatTime(startContext, fromHour, fromMinute * 10);
                    blank4 = "0";
                    step7 = 0;
                } else {
                    step7 += 9;
                    fromText = null;
                }
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 9;
                } else {
                    // labels switches from labelsB to labelsC once the start text is stored, and
                    // to labelsA after the end text, so each label array is written once for this
                    // row.
                    labels[startIndex] = fromText;
                    labels = labelsC;
                    step7 += 9;
                    blank4 = "0";
                }
                BaseActivity endContext;
                int toIndex;
                if (step7 != 0) {
                    endContext = activity;
                    toIndex = row;
                    blank4 = "0";
                    step7 = 0;
                } else {
                    step7 += 14;
                    endContext = null;
                    toIndex = 1;
                }
                int[][] toRules;
                int toRow;
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 11;
                    toRules = null;
                    toRow = 1;
                } else {
                    toRules = this.dailyRules;
                    step7 += 7;
                    toRow = row;
                    blank4 = "0";
                }
                int toHour;
                if (step7 != 0) {
                    toHour = toRules[toRow][2];
                    blank4 = "0";
                    step7 = 0;
                } else {
                    step7 += 13;
                    toHour = 1;
                }
                int[][] toMinuteRules;
                int toMinuteRow;
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 5;
                    toMinuteRules = null;
                    toMinuteRow = 1;
                } else {
                    toMinuteRules = this.dailyRules;
                    step7 += 9;
                    toMinuteRow = row;
                    blank4 = "0";
                }
                int toMinute;
                if (step7 != 0) {
                    toMinute = toMinuteRules[toMinuteRow][3];
                    blank4 = "0";
                    step7 = 0;
                } else {
                    step7 += 15;
                    toMinute = 1;
                }
                String toText;
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 8;
                    toText = null;
                } else {
                    toText = TimeFormatter.formatTime(endContext, toHour, toMinute * 10);
                    step7 += 9;
                    blank4 = "0";
                }
                if (step7 != 0) {
                    labels[toIndex] = toText;
                    labels = labelsA;
                    blank4 = "0";
                    step7 = 0;
                } else {
                    step7 += 6;
                }
                StringBuilder combined;
                int combinedIndex;
                if (Integer.parseInt(blank4) != 0) {
                    step7 += 5;
                    combined = null;
                    combinedIndex = 1;
                    blank2 = blank4;
                } else {
                    combined = new StringBuilder();
                    step7 += 15;
                    combinedIndex = row;
                }
                String[] startLabels;
                int startLabelIndex;
                if (step7 != 0) {
                    startLabels = this.labelsB;
                    startLabelIndex = row;
                } else {
                    tail = step7 + 8;
                    blank = blank2;
                    startLabels = null;
                    startLabelIndex = 1;
                }
                if (Integer.parseInt(blank) != 0) {
                    tail += 7;
                } else {
                    combined.append(startLabels[startLabelIndex]);
                    combined.append(separator);
                    tail += 12;
                }
                if (tail != 0) {
                    lastLabels = labelsC;
                    lastIndex = row;
                }
                // The result is labelsA[row] = labelsB[row] + separator + labelsC[row].
                labels[combinedIndex] = combined.append(lastLabels[lastIndex]).toString();
            } else {
                int[] rule = this.dailyRules[row];
                // Every invalid row ends with a single space in labelsB, labelsC and labelsA, both
                // when it is cleared to 31, 7, 31, 7 and when it is out of range some other way.
                if (rule[0] == 31 && rule[1] == 7 && rule[2] == 31 && rule[3] == 7) {
                    String[] labels = this.labelsB;
                    String spaceText;
                    int labelIndex;
                    if (Integer.parseInt("0") != 0) {
                        blank2 = "0";
                        spaceText = null;
                        labelIndex = 1;
                        fillStep = 6;
                    } else {
                        labelIndex = row;
                        spaceText = " ";
                    }
                    if (fillStep != 0) {
                        labels[labelIndex] = spaceText;
                        labels = labelsC;
                    } else {
                        tail = fillStep + 8;
                        blank = blank2;
                    }
                    if (Integer.parseInt(blank) != 0) {
                        tail += 10;
                    } else {
                        tail += 3;
                        lastIndex = row;
                        lastText = " ";
                    }
                    if (tail != 0) {
                        labels[lastIndex] = lastText;
                        labels = labelsA;
                    }
                    labels[row] = " ";
                } else {
                    String[] labels = this.labelsB;
                    String spaceText;
                    int labelIndex;
                    if (Integer.parseInt("0") != 0) {
                        blank2 = "0";
                        spaceText = null;
                        labelIndex = 1;
                    } else {
                        labelIndex = row;
                        spaceText = " ";
                        fillStep2 = 12;
                    }
                    if (fillStep2 != 0) {
                        labels[labelIndex] = spaceText;
                        labels = labelsC;
                    } else {
                        tail = fillStep2 + 12;
                        blank = blank2;
                    }
                    if (Integer.parseInt(blank) != 0) {
                        tail += 6;
                    } else {
                        tail += 10;
                        lastIndex = row;
                        lastText = " ";
                    }
                    if (tail != 0) {
                        labels[lastIndex] = lastText;
                        labels = labelsA;
                    }
                    labels[row] = " ";
                }
            }
        }

        /**
         * Rebuilds the seven rows in two passes. The first unpacks each row from the timer bits
         * for weekday (todayIndex + row) % 7 and rebuilds its labels. The second reads each
         * weekday's mode from modesA into dayModes and applies it with setDayMode. Because
         * setDayMode runs fillDefaults, a row with mode 1–3 ends up holding its schedule's times,
         * and a row with any other mode ends up cleared, whatever the first pass read.
         */
        void refreshAll() {
            int row = 0;
            while (true) {
                String blank = "0";
                int step = 10;
                String blank2 = "0";
                int[][] rules = null;
                int ruleRow = 1;
                // The loop stops after row 6, so exactly seven rows are handled.
                if (row >= 7) {
                    break;
                }
                byte today = ByteArrayOps.todayIndex;
                int weekday;
                if (Integer.parseInt("0") != 0) {
                    blank = "0";
                    step = 7;
                    weekday = 1;
                } else {
                    // With todayIndex 4, row 0 is weekday 4 and row 3 is weekday 0.
                    weekday = (today + row) % 7;
                }
                ChargeSettingPanel self;
                if (step != 0) {
                    self = this;
                    step = 0;
                } else {
                    step += 14;
                    blank2 = blank;
                    self = null;
                    weekday = 1;
                }
                if (Integer.parseInt(blank2) != 0) {
                    step += 6;
                } else {
                    rules = this.dailyRules;
                    step += 10;
                    ruleRow = row;
                }
                if (step != 0) {
                    // loadDayRange fills dailyRules[row] in place. refreshRow then writes it back
                    // to the timer bits and rebuilds the labels.
                    self.loadDayRange(weekday, rules[ruleRow]);
                    self = this;
                }
                self.refreshRow(row);
                row++;
            }
            for (int day = 0; day < 7; day++) {
                byte today = ByteArrayOps.todayIndex;
                int step;
                int weekday;
                String blank;
                if (Integer.parseInt("0") != 0) {
                    step = 10;
                    blank = "0";
                    weekday = 1;
                } else {
                    weekday = (today + day) % 7;
                    step = 5;
                    blank = "0";
                }
                int[] modes;
                if (step != 0) {
                    modes = this.dayModes;
                    blank = "0";
                    step = 0;
                } else {
                    step += 7;
                    weekday = 1;
                    modes = null;
                }
                ChargeSettingPanel self;
                int modeIndex;
                if (Integer.parseInt(blank) != 0) {
                    step += 15;
                    self = null;
                    weekday = 1;
                    modeIndex = 1;
                } else {
                    step += 8;
                    self = this;
                    modeIndex = day;
                    blank = "0";
                }
                short mode;
                if (step != 0) {
                    // getDayMode reads the same modesA slot that setDayMode writes below for this
                    // weekday.
                    mode = TimeFormatter.getDayMode(weekday, self.getOwner().modesA);
                    step = 0;
                    blank = "0";
                } else {
                    step += 13;
                    mode = 256;
                }
                ChargeSettingPanel modeOwner;
                int dayIndex;
                if (Integer.parseInt(blank) != 0) {
                    step += 5;
                    modeOwner = null;
                    dayIndex = 1;
                } else {
                    modes[modeIndex] = mode;
                    step += 4;
                    modeOwner = this;
                    dayIndex = day;
                }
                int[] modeSource;
                int sourceIndex;
                if (step != 0) {
                    modeSource = this.dayModes;
                    sourceIndex = day;
                } else {
                    modeSource = null;
                    sourceIndex = 1;
                }
                // Each call also saves the record, so a single refreshAll writes storage seven
                // times.
                modeOwner.setDayMode(dayIndex, modeSource[sourceIndex]);
            }
        }

        @Override
        public void refreshViews() {
            super.refreshViews();
            String blank = "0";
            int parseInt = Integer.parseInt("0");
            String blank2 = "0";
            ChargeSettingPanel last = null;
            int step;
            String blank3;
            ChargeSettingPanel rulesOwner;
            ChargeSettingPanel loader;
            if (parseInt != 0) {
                step = 15;
                blank3 = "0";
                rulesOwner = null;
                loader = null;
            } else {
                rulesOwner = this;
                loader = rulesOwner;
                step = 10;
                blank3 = "0";
            }
            int step2 = 0;
            int thirdMode = 1;
            if (step != 0) {
                // Schedules 1, 2 and 3 fill extraRules rows 0, 1 and 2. All three loads run,
                // because each step test sees a nonzero counter.
                loader.loadDaySchedule(1, rulesOwner.extraRules[0]);
                blank3 = "0";
                step = 0;
            } else {
                step += 14;
            }
            ChargeSettingPanel rulesOwner2;
            ChargeSettingPanel loader2;
            int secondMode;
            if (Integer.parseInt(blank3) != 0) {
                step += 7;
                rulesOwner2 = null;
                loader2 = null;
                secondMode = 1;
            } else {
                step += 9;
                rulesOwner2 = this;
                loader2 = rulesOwner2;
                blank3 = "0";
                secondMode = 2;
            }
            if (step != 0) {
                loader2.loadDaySchedule(secondMode, rulesOwner2.extraRules[1]);
                blank3 = "0";
            } else {
                step2 = step + 10;
            }
            ChargeSettingPanel rulesOwner3;
            ChargeSettingPanel loader3;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 7;
                rulesOwner3 = null;
                loader3 = null;
                blank2 = blank3;
            } else {
                step2 += 2;
                thirdMode = 3;
                rulesOwner3 = this;
                loader3 = rulesOwner3;
            }
            if (step2 != 0) {
                loader3.loadDaySchedule(thirdMode, rulesOwner3.extraRules[2]);
            } else {
                blank = blank2;
            }
            if (Integer.parseInt(blank) == 0) {
                // checkChanges runs before refreshAll, so any day it copied from a changed
                // schedule is then rebuilt along with the rest.
                checkChanges();
                last = this;
            }
            last.refreshAll();
            // updateTitle runs after refreshAll and reads whatever hour the restore or sync left.
            updateTitle();
        }

        @Override
        public void onResumeData() {
            syncState();
            refreshViews();
        }

        /** Builds the 33-byte timer setting packet sent to the vehicle. */
        public byte[] buildPacket() {
            // Packet layout: 0 packetStart, 1 fixed 31, 2 packetType, 3 packetCommand, 4–5 modesA,
            // 6 minute, 7–14 modesB–E, 15 mode byte, 16–20 dayTimesC, 21–23 dayFlagsC, 24–28
            // dayTimesD, 29–31 dayFlagsD, 32 checksum.
            byte[] packet = new byte[33];
            String blank = "0";
            int parseInt = Integer.parseInt("0");
            String blank2 = "0";
            String blank3;
            int step;
            if (parseInt != 0) {
                blank3 = "0";
                step = 8;
                packet = null;
            } else {
                // Every parse guard resolves to the writing side and every step test sees a
                // nonzero counter, so each of bytes 0–31 is written once before the checksum.
                packet[0] = ByteArrayOps.packetStart;
                step = 2;
                blank3 = "0";
            }
            int step2;
            if (step != 0) {
                packet[1] = 31;
                blank3 = "0";
                step2 = 0;
            } else {
                step2 = step + 13;
            }
            int step3;
            if (Integer.parseInt(blank3) != 0) {
                step3 = step2 + 9;
            } else {
                packet[2] = ByteArrayOps.packetType;
                step3 = step2 + 15;
                blank3 = "0";
            }
            int step4;
            if (step3 != 0) {
                packet[3] = ByteArrayOps.packetCommand;
                blank3 = "0";
                step4 = 0;
            } else {
                step4 = step3 + 12;
            }
            if (Integer.parseInt(blank3) != 0) {
                step4 += 11;
            } else {
                packet[4] = FrmSetting_Charge.this.modesA[0];
                step4 += 3;
                blank3 = "0";
            }
            if (step4 != 0) {
                packet[5] = FrmSetting_Charge.this.modesA[1];
                blank3 = "0";
                step4 = 0;
            } else {
                step4 += 4;
            }
            int step5;
            if (Integer.parseInt(blank3) != 0) {
                step5 = step4 + 8;
            } else {
                // The working minute goes into byte 6. sendPacket copies it back out of this
                // position into sendBuffer.
                packet[6] = FrmSetting_Charge.this.minute;
                step5 = step4 + 7;
                blank3 = "0";
            }
            if (step5 != 0) {
                packet[7] = FrmSetting_Charge.this.modesB[0];
                blank3 = "0";
                step5 = 0;
            } else {
                step5 += 10;
            }
            int step6;
            if (Integer.parseInt(blank3) != 0) {
                step6 = step5 + 15;
            } else {
                packet[8] = FrmSetting_Charge.this.modesB[1];
                step6 = step5 + 8;
                blank3 = "0";
            }
            if (step6 != 0) {
                packet[9] = FrmSetting_Charge.this.modesC[0];
                blank3 = "0";
                step6 = 0;
            } else {
                step6 += 6;
            }
            if (Integer.parseInt(blank3) != 0) {
                step6 += 9;
            } else {
                packet[10] = FrmSetting_Charge.this.modesC[1];
                step6 += 11;
                blank3 = "0";
            }
            if (step6 != 0) {
                packet[11] = FrmSetting_Charge.this.modesD[0];
                blank3 = "0";
                step6 = 0;
            } else {
                step6 += 10;
            }
            if (Integer.parseInt(blank3) != 0) {
                step6 += 7;
            } else {
                packet[12] = FrmSetting_Charge.this.modesD[1];
                step6 += 10;
                blank3 = "0";
            }
            if (step6 != 0) {
                packet[13] = FrmSetting_Charge.this.modesE[0];
                blank3 = "0";
            }
            if (Integer.parseInt(blank3) == 0) {
                packet[14] = FrmSetting_Charge.this.modesE[1];
            }
            // Scans rows 0–6 for the first whose cells are at most 23, 5, 23 and 5. The test has
            // no lower bound and does not compare start with end, so a row such as 8, 0, 8, 0
            // counts. A cleared row of 31, 7, 31, 7 does not.
            int row = 0;
            int hasValidRow;
            while (true) {
                if (row >= 7) {
                    hasValidRow = 0;
                    break;
                }
                int[][] rules = this.dailyRules;
                String blank4;
                int startHour;
                int rowStep;
                if (Integer.parseInt("0") != 0) {
                    blank4 = "0";
                    startHour = 1;
                    rowStep = 9;
                } else {
                    startHour = rules[row][0];
                    blank4 = "0";
                    rowStep = 15;
                }
                int[][] minuteRules;
                if (rowStep != 0) {
                    minuteRules = this.dailyRules;
                    blank4 = "0";
                    rowStep = 0;
                } else {
                    rowStep += 6;
                    startHour = 1;
                    minuteRules = null;
                }
                int startMinute;
                if (Integer.parseInt(blank4) != 0) {
                    rowStep += 10;
                    startMinute = 1;
                } else {
                    startMinute = minuteRules[row][1];
                    rowStep += 8;
                    blank4 = "0";
                }
                int[][] endHourRules;
                if (rowStep != 0) {
                    endHourRules = this.dailyRules;
                    blank4 = "0";
                    rowStep = 0;
                } else {
                    rowStep += 7;
                    startMinute = 1;
                    endHourRules = null;
                }
                int endHour;
                if (Integer.parseInt(blank4) != 0) {
                    rowStep += 12;
                    endHour = 1;
                } else {
                    endHour = endHourRules[row][2];
                    rowStep += 2;
                    blank4 = "0";
                }
                int[][] endMinuteRules;
                if (rowStep != 0) {
                    endMinuteRules = this.dailyRules;
                    blank4 = "0";
                } else {
                    endHour = 1;
                    endMinuteRules = null;
                }
                int endMinute = Integer.parseInt(blank4) != 0 ? 1 : endMinuteRules[row][3];
                if (startHour <= 23 && startMinute <= 5 && endHour <= 23 && endMinute <= 5) {
                    hasValidRow = 1;
                    break;
                }
                row++;
            }
            if (hasValidRow != 0) {
                // With a usable row, byte 15 is the working hour, except that values below 2,
                // negative bytes included, are replaced by sendBuffer[chargeModeIndex]. For
                // example, hour 3 sends 3 and hour 0 sends the buffered value. With no usable row,
                // for instance every row cleared, byte 15 is 1.
                if ((packet[15] = FrmSetting_Charge.this.hour) < 2) {
                    packet[15] = ByteArrayOps.sendBuffer[ByteArrayOps.chargeModeIndex];
                }
            } else {
                packet[15] = 1;
            }
            // Bytes 16–31 are the working timer bits in the same order loadDayRange reads them.
            packet[16] = FrmSetting_Charge.this.dayTimesC[0];
            String blank4;
            int step7;
            if (Integer.parseInt("0") != 0) {
                blank4 = "0";
                step7 = 12;
            } else {
                packet[17] = FrmSetting_Charge.this.dayTimesC[1];
                blank4 = "0";
                step7 = 3;
            }
            int step8;
            if (step7 != 0) {
                packet[18] = FrmSetting_Charge.this.dayTimesC[2];
                blank4 = "0";
                step8 = 0;
            } else {
                step8 = step7 + 7;
            }
            if (Integer.parseInt(blank4) != 0) {
                step8 += 5;
            } else {
                packet[19] = FrmSetting_Charge.this.dayTimesC[3];
                step8 += 4;
                blank4 = "0";
            }
            int step9;
            if (step8 != 0) {
                packet[20] = FrmSetting_Charge.this.dayTimesC[4];
                blank4 = "0";
                step9 = 0;
            } else {
                step9 = step8 + 14;
            }
            if (Integer.parseInt(blank4) != 0) {
                step9 += 14;
            } else {
                packet[21] = FrmSetting_Charge.this.dayFlagsC[0];
                step9 += 4;
                blank4 = "0";
            }
            int step10;
            if (step9 != 0) {
                packet[22] = FrmSetting_Charge.this.dayFlagsC[1];
                blank4 = "0";
                step10 = 0;
            } else {
                step10 = step9 + 15;
            }
            int step11;
            if (Integer.parseInt(blank4) != 0) {
                step11 = step10 + 5;
            } else {
                packet[23] = FrmSetting_Charge.this.dayFlagsC[2];
                step11 = step10 + 8;
                blank4 = "0";
            }
            if (step11 != 0) {
                packet[24] = FrmSetting_Charge.this.dayTimesD[0];
                blank4 = "0";
                step11 = 0;
            } else {
                step11 += 4;
            }
            int step12;
            if (Integer.parseInt(blank4) != 0) {
                step12 = step11 + 15;
            } else {
                packet[25] = FrmSetting_Charge.this.dayTimesD[1];
                step12 = step11 + 7;
                blank4 = "0";
            }
            int step13;
            if (step12 != 0) {
                packet[26] = FrmSetting_Charge.this.dayTimesD[2];
                blank4 = "0";
                step13 = 0;
            } else {
                step13 = step12 + 15;
            }
            int step14;
            if (Integer.parseInt(blank4) != 0) {
                step14 = step13 + 12;
            } else {
                packet[27] = FrmSetting_Charge.this.dayTimesD[3];
                step14 = step13 + 2;
                blank4 = "0";
            }
            if (step14 != 0) {
                packet[28] = FrmSetting_Charge.this.dayTimesD[4];
                blank4 = "0";
                step14 = 0;
            } else {
                step14 += 10;
            }
            int step15;
            if (Integer.parseInt(blank4) != 0) {
                step15 = step14 + 8;
                blank2 = blank4;
            } else {
                packet[29] = FrmSetting_Charge.this.dayFlagsD[0];
                step15 = step14 + 2;
            }
            if (step15 != 0) {
                packet[30] = FrmSetting_Charge.this.dayFlagsD[1];
            } else {
                blank = blank2;
            }
            if (Integer.parseInt(blank) == 0) {
                packet[31] = FrmSetting_Charge.this.dayFlagsD[2];
            }
            // ByteArrayOps.checksum receives the whole array, with byte 32 still 0 at that point.
            packet[32] = ByteArrayOps.checksum(packet);
            return packet;
        }

        /**
         * Sends the packet only when hasChanges is true. When RemoteSettings.firstRun is set, it
         * also writes the values just sent into ByteArrayOps.sendBuffer at their named indexes,
         * and writes the mode byte into vehicleBuffer as well. The snapshot fields of this
         * activity are not touched here.
         */
        protected void sendPacket() {
            if (FrmSetting_Charge.this.hasChanges()) {
                byte[] packet = buildPacket();
                // Transmitter.sendSetting receives the whole 33-byte array, checksum included.
                Transmitter.sendSetting(packet);
                if (app.schedule.RemoteSettings.firstRun) {
                    int step = 15;
                    byte chargeMode = packet[15];
                    byte minuteValue = 0;
                    int timerOn;
                    // timerOn is 0 only when packet byte 15 is exactly 1; any other value counts
                    // as on.
                    if (chargeMode != 1) {
                        timerOn = 1;
                    } else {
                        timerOn = 0;
                    }
                    byte[] vehicleData = ByteArrayOps.vehicleBuffer;
                    String blank = "0";
                    int parseInt = Integer.parseInt("0");
                    byte[] target = null;
                    String blank2 = "0";
                    short targetIndex = 256;
                    int modeStep;
                    String blank3;
                    byte[] sendData;
                    short vehicleIndex;
                    short sendIndex;
                    if (parseInt != 0) {
                        modeStep = 12;
                        blank3 = "0";
                        sendData = null;
                        vehicleIndex = 256;
                        sendIndex = 256;
                    } else {
                        vehicleIndex = ByteArrayOps.hourIndex;
                        sendData = ByteArrayOps.sendBuffer;
                        sendIndex = ByteArrayOps.hourIndex;
                        blank3 = "0";
                        modeStep = 3;
                    }
                    byte mode;
                    if (modeStep != 0) {
                        mode = packet[15];
                        blank3 = "0";
                    } else {
                        mode = 0;
                    }
                    if (Integer.parseInt(blank3) == 0) {
                        // The mode byte goes to hourIndex in both sendBuffer and vehicleBuffer.
                        sendData[sendIndex] = mode;
                        vehicleData[vehicleIndex] = mode;
                    }
                    // Four status bytes depend on timerOn. currentIndex and currentIndex + 1 get
                    // 150 and 0 when on, or 112 and 23 when off. timerFlagIndex and
                    // chargeFlagIndex get 2 when on and 0 when off. The byte cast stores 150 as
                    // -106.
                    ByteArrayOps.sendBuffer[ByteArrayOps.currentIndex] = (byte) (timerOn != 0 ? 150 : 112);
                    ByteArrayOps.sendBuffer[ByteArrayOps.currentIndex + 1] = (byte) (timerOn != 0 ? 0 : 23);
                    ByteArrayOps.sendBuffer[ByteArrayOps.timerFlagIndex] = (byte) (timerOn != 0 ? 2 : 0);
                    ByteArrayOps.sendBuffer[ByteArrayOps.chargeFlagIndex] = (byte) (timerOn != 0 ? 2 : 0);
                    if (Integer.parseInt("0") != 0) {
                        blank2 = "0";
                    } else {
                        target = ByteArrayOps.sendBuffer;
                        targetIndex = ByteArrayOps.minuteIndex;
                        minuteValue = packet[6];
                        step = 2;
                    }
                    if (step != 0) {
                        // minute from packet byte 6 goes to minuteIndex. Then modesA from bytes
                        // 4–5 goes to rangeAIndex.
                        target[targetIndex] = minuteValue;
                        target = ByteArrayOps.sendBuffer;
                        targetIndex = ByteArrayOps.rangeAIndex;
                    } else {
                        blank = blank2;
                    }
                    if (Integer.parseInt(blank) == 0) {
                        ByteArrayOps.copy(target, targetIndex, packet, 4, 2);
                    }
                    // The sixteen bytes 16–31 (dayTimesC, dayFlagsC, dayTimesD, dayFlagsD) are
                    // written as one run from dayTimesAIndex, and the eight bytes 7–14 (modesB–E)
                    // as one run from rangeBIndex.
                    ByteArrayOps.copy(ByteArrayOps.sendBuffer, ByteArrayOps.dayTimesAIndex, packet, 16, 16);
                    ByteArrayOps.copy(ByteArrayOps.sendBuffer, ByteArrayOps.rangeBIndex, packet, 7, 8);
                }
            }
        }

        /** Reloads the settings from the vehicle data when they differ from the last known ones. */
        public void syncState() {
            FrmSetting_Charge owner = FrmSetting_Charge.this;
            String blank = "0";
            byte[] dayTimesA;
            byte[] vehicleData;
            int dayTimesAOffset;
            if (Integer.parseInt("0") != 0) {
                dayTimesA = null;
                vehicleData = null;
                dayTimesAOffset = 1;
            } else {
                dayTimesA = owner.dayTimesA;
                vehicleData = ByteArrayOps.vehicleBuffer;
                dayTimesAOffset = 0;
            }
            // Compares each snapshot array with vehicleBuffer at its named index, in this order:
            // dayTimesA, dayFlagsA, dayTimesB, dayFlagsB, rangeA–E. It then compares savedHour and
            // savedMinute with ByteUtil.getValue. When everything matches, the working edits are
            // kept and the method returns. The first mismatch drops through to a full reload.
            if (ByteArrayOps.matches(dayTimesA, dayTimesAOffset, vehicleData, ByteArrayOps.dayTimesAIndex, 5)) {
                FrmSetting_Charge dayFlagsAOwner = FrmSetting_Charge.this;
                byte[] dayFlagsA;
                byte[] dayFlagsAData;
                int dayFlagsAOffset;
                if (Integer.parseInt("0") != 0) {
                    dayFlagsA = null;
                    dayFlagsAData = null;
                    dayFlagsAOffset = 1;
                } else {
                    dayFlagsA = dayFlagsAOwner.dayFlagsA;
                    dayFlagsAData = ByteArrayOps.vehicleBuffer;
                    dayFlagsAOffset = 0;
                }
                if (ByteArrayOps.matches(dayFlagsA, dayFlagsAOffset, dayFlagsAData, ByteArrayOps.dayFlagsAIndex, 3)) {
                    FrmSetting_Charge dayTimesBOwner = FrmSetting_Charge.this;
                    byte[] dayTimesB;
                    byte[] dayTimesBData;
                    int dayTimesBOffset;
                    if (Integer.parseInt("0") != 0) {
                        dayTimesB = null;
                        dayTimesBData = null;
                        dayTimesBOffset = 1;
                    } else {
                        dayTimesB = dayTimesBOwner.dayTimesB;
                        dayTimesBData = ByteArrayOps.vehicleBuffer;
                        dayTimesBOffset = 0;
                    }
                    if (ByteArrayOps.matches(dayTimesB, dayTimesBOffset, dayTimesBData, ByteArrayOps.dayTimesBIndex, 5)) {
                        FrmSetting_Charge dayFlagsBOwner = FrmSetting_Charge.this;
                        byte[] dayFlagsB;
                        byte[] dayFlagsBData;
                        int dayFlagsBOffset;
                        if (Integer.parseInt("0") != 0) {
                            dayFlagsB = null;
                            dayFlagsBData = null;
                            dayFlagsBOffset = 1;
                        } else {
                            dayFlagsB = dayFlagsBOwner.dayFlagsB;
                            dayFlagsBData = ByteArrayOps.vehicleBuffer;
                            dayFlagsBOffset = 0;
                        }
                        if (ByteArrayOps.matches(dayFlagsB, dayFlagsBOffset, dayFlagsBData, ByteArrayOps.dayFlagsBIndex, 3)) {
                            FrmSetting_Charge rangeAOwner = FrmSetting_Charge.this;
                            byte[] rangeA;
                            byte[] rangeAData;
                            int rangeAOffset;
                            if (Integer.parseInt("0") != 0) {
                                rangeA = null;
                                rangeAData = null;
                                rangeAOffset = 1;
                            } else {
                                rangeA = rangeAOwner.rangeA;
                                rangeAData = ByteArrayOps.vehicleBuffer;
                                rangeAOffset = 0;
                            }
                            if (ByteArrayOps.matches(rangeA, rangeAOffset, rangeAData, ByteArrayOps.rangeAIndex, 2)) {
                                FrmSetting_Charge rangeBOwner = FrmSetting_Charge.this;
                                byte[] rangeB;
                                byte[] rangeBData;
                                int rangeBOffset;
                                if (Integer.parseInt("0") != 0) {
                                    rangeB = null;
                                    rangeBData = null;
                                    rangeBOffset = 1;
                                } else {
                                    rangeB = rangeBOwner.rangeB;
                                    rangeBData = ByteArrayOps.vehicleBuffer;
                                    rangeBOffset = 0;
                                }
                                if (ByteArrayOps.matches(rangeB, rangeBOffset, rangeBData, ByteArrayOps.rangeBIndex, 2)) {
                                    FrmSetting_Charge rangeCOwner = FrmSetting_Charge.this;
                                    byte[] rangeC;
                                    byte[] rangeCData;
                                    int rangeCOffset;
                                    if (Integer.parseInt("0") != 0) {
                                        rangeC = null;
                                        rangeCData = null;
                                        rangeCOffset = 1;
                                    } else {
                                        rangeC = rangeCOwner.rangeC;
                                        rangeCData = ByteArrayOps.vehicleBuffer;
                                        rangeCOffset = 0;
                                    }
                                    if (ByteArrayOps.matches(rangeC, rangeCOffset, rangeCData, ByteArrayOps.rangeCIndex, 2)) {
                                        FrmSetting_Charge rangeDOwner = FrmSetting_Charge.this;
                                        byte[] rangeD;
                                        byte[] rangeDData;
                                        int rangeDOffset;
                                        if (Integer.parseInt("0") != 0) {
                                            rangeD = null;
                                            rangeDData = null;
                                            rangeDOffset = 1;
                                        } else {
                                            rangeD = rangeDOwner.rangeD;
                                            rangeDData = ByteArrayOps.vehicleBuffer;
                                            rangeDOffset = 0;
                                        }
                                        if (ByteArrayOps.matches(rangeD, rangeDOffset, rangeDData, ByteArrayOps.rangeDIndex, 2)) {
                                            FrmSetting_Charge rangeEOwner = FrmSetting_Charge.this;
                                            byte[] rangeE;
                                            byte[] rangeEData;
                                            int rangeEOffset;
                                            if (Integer.parseInt("0") != 0) {
                                                rangeE = null;
                                                rangeEData = null;
                                                rangeEOffset = 1;
                                            } else {
                                                rangeE = rangeEOwner.rangeE;
                                                rangeEData = ByteArrayOps.vehicleBuffer;
                                                rangeEOffset = 0;
                                            }
                                            if (ByteArrayOps.matches(rangeE, rangeEOffset, rangeEData, ByteArrayOps.rangeEIndex, 2)
                                                    && FrmSetting_Charge.this.savedHour == ByteUtil.getValue(ByteArrayOps.hourIndex)
                                                    && FrmSetting_Charge.this.savedMinute == ByteUtil.getValue(ByteArrayOps.minuteIndex)) {
                                                // A pending refresh is handled here, on the matching
                                                // path only. The reload path leaves pendingRefresh
                                                // set, so a later updateState still does the
                                                // refresh.
                                                if (FrmSetting_Charge.this.pendingRefresh) {
                                                    refreshViews();
                                                    FrmSetting_Charge.this.pendingRefresh = false;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reload. First the snapshot is refreshed from vehicleBuffer and ByteUtil, then every
            // working array, hour and minute is overwritten from the snapshot, which discards
            // unsaved edits. Afterwards working and snapshot hold the same bytes.
            FrmSetting_Charge target = FrmSetting_Charge.this;
            int parseInt = Integer.parseInt("0");
            String blank2 = "0";
            int step;
            byte[] restoredDayTimesA;
            byte[] sourceData;
            int restoreOffset;
            String blank3;
            if (parseInt != 0) {
                blank3 = "0";
                step = 6;
                restoredDayTimesA = null;
                sourceData = null;
                restoreOffset = 1;
            } else {
                restoredDayTimesA = target.dayTimesA;
                sourceData = ByteArrayOps.vehicleBuffer;
                restoreOffset = 0;
                step = 7;
                blank3 = "0";
            }
            int step2;
            if (step != 0) {
                // Parse guards resolve to the copy side and each step test sees a nonzero counter,
                // so all nine snapshot regions are copied.
                ByteArrayOps.copy(restoredDayTimesA, restoreOffset, sourceData, ByteArrayOps.dayTimesAIndex, 5);
                blank3 = "0";
                step2 = 0;
            } else {
                step2 = step + 6;
            }
            byte[] restoredDayFlagsA;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 8;
                restoredDayFlagsA = null;
            } else {
                restoredDayFlagsA = FrmSetting_Charge.this.dayFlagsA;
                step2 += 2;
                blank3 = "0";
            }
            short minuteSlot = 256;
            byte[] flagsData;
            int flagsOffset;
            short flagsSlot;
            if (step2 != 0) {
                flagsData = ByteArrayOps.vehicleBuffer;
                flagsSlot = ByteArrayOps.dayFlagsAIndex;
                blank3 = "0";
                flagsOffset = 0;
                step2 = 0;
            } else {
                step2 += 11;
                flagsOffset = 1;
                flagsData = null;
                flagsSlot = 256;
            }
            ChargeSettingPanel dayTimesBPanel;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 14;
                dayTimesBPanel = null;
            } else {
                ByteArrayOps.copy(restoredDayFlagsA, flagsOffset, flagsData, flagsSlot, 3);
                step2 += 12;
                dayTimesBPanel = this;
                blank3 = "0";
            }
            byte[] restoredDayTimesB;
            if (step2 != 0) {
                restoredDayTimesB = dayTimesBPanel.getOwner().dayTimesB;
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 8;
                restoredDayTimesB = null;
            }
            short dayTimesBSlot;
            byte[] dayTimesBData;
            int dayTimesBLength;
            int dayTimesBOffset;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 11;
                dayTimesBSlot = 256;
                dayTimesBData = null;
                dayTimesBLength = 1;
                dayTimesBOffset = 1;
            } else {
                dayTimesBData = ByteArrayOps.vehicleBuffer;
                dayTimesBSlot = ByteArrayOps.dayTimesBIndex;
                step2 += 8;
                dayTimesBOffset = 0;
                dayTimesBLength = 5;
                blank3 = "0";
            }
            FrmSetting_Charge dayFlagsBOwner;
            if (step2 != 0) {
                ByteArrayOps.copy(restoredDayTimesB, dayTimesBOffset, dayTimesBData, dayTimesBSlot, dayTimesBLength);
                dayFlagsBOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step2 = 0;
            } else {
                step2 += 13;
                dayFlagsBOwner = null;
            }
            byte[] restoredDayFlagsB;
            byte[] dayFlagsBData;
            int dayFlagsBOffset;
            if (Integer.parseInt(blank3) != 0) {
                step2 += 14;
                restoredDayFlagsB = null;
                dayFlagsBData = null;
                dayFlagsBOffset = 1;
            } else {
                restoredDayFlagsB = dayFlagsBOwner.dayFlagsB;
                dayFlagsBData = ByteArrayOps.vehicleBuffer;
                step2 += 6;
                dayFlagsBOffset = 0;
                blank3 = "0";
            }
            int step3;
            if (step2 != 0) {
                ByteArrayOps.copy(restoredDayFlagsB, dayFlagsBOffset, dayFlagsBData, ByteArrayOps.dayFlagsBIndex, 3);
                blank3 = "0";
                step3 = 0;
            } else {
                step3 = step2 + 6;
            }
            byte[] restoredRangeA;
            if (Integer.parseInt(blank3) != 0) {
                step3 += 5;
                restoredRangeA = null;
            } else {
                restoredRangeA = FrmSetting_Charge.this.rangeA;
                step3 += 8;
                blank3 = "0";
            }
            byte[] rangeAData;
            short rangeASlot;
            int rangeAOffset;
            int step4;
            if (step3 != 0) {
                rangeAData = ByteArrayOps.vehicleBuffer;
                rangeASlot = ByteArrayOps.rangeAIndex;
                blank3 = "0";
                rangeAOffset = 0;
                step4 = 0;
            } else {
                step4 = step3 + 5;
                rangeASlot = 256;
                rangeAData = null;
                rangeAOffset = 1;
            }
            ChargeSettingPanel rangeBPanel;
            if (Integer.parseInt(blank3) != 0) {
                step4 += 11;
                rangeBPanel = null;
            } else {
                ByteArrayOps.copy(restoredRangeA, rangeAOffset, rangeAData, rangeASlot, 2);
                step4 += 7;
                rangeBPanel = this;
                blank3 = "0";
            }
            byte[] restoredRangeB;
            if (step4 != 0) {
                restoredRangeB = rangeBPanel.getOwner().rangeB;
                blank3 = "0";
                step4 = 0;
            } else {
                step4 += 9;
                restoredRangeB = null;
            }
            short rangeBSlot;
            byte[] rangeBData;
            int rangeBOffset;
            int rangeBLength;
            if (Integer.parseInt(blank3) != 0) {
                step4 += 10;
                rangeBSlot = 256;
                rangeBData = null;
                rangeBOffset = 1;
                rangeBLength = 1;
            } else {
                rangeBData = ByteArrayOps.vehicleBuffer;
                rangeBSlot = ByteArrayOps.rangeBIndex;
                step4 += 2;
                rangeBOffset = 0;
                rangeBLength = 2;
                blank3 = "0";
            }
            FrmSetting_Charge rangeCOwner;
            if (step4 != 0) {
                ByteArrayOps.copy(restoredRangeB, rangeBOffset, rangeBData, rangeBSlot, rangeBLength);
                rangeCOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step4 = 0;
            } else {
                step4 += 9;
                rangeCOwner = null;
            }
            int step5;
            byte[] restoredRangeC;
            byte[] rangeCData;
            int rangeCOffset;
            if (Integer.parseInt(blank3) != 0) {
                step5 = step4 + 5;
                restoredRangeC = null;
                rangeCData = null;
                rangeCOffset = 1;
            } else {
                restoredRangeC = rangeCOwner.rangeC;
                rangeCData = ByteArrayOps.vehicleBuffer;
                step5 = step4 + 3;
                rangeCOffset = 0;
                blank3 = "0";
            }
            if (step5 != 0) {
                ByteArrayOps.copy(restoredRangeC, rangeCOffset, rangeCData, ByteArrayOps.rangeCIndex, 2);
                blank3 = "0";
                step5 = 0;
            } else {
                step5 += 14;
            }
            byte[] restoredRangeD;
            if (Integer.parseInt(blank3) != 0) {
                step5 += 5;
                restoredRangeD = null;
            } else {
                restoredRangeD = FrmSetting_Charge.this.rangeD;
                step5 += 12;
                blank3 = "0";
            }
            byte[] rangeDData;
            short rangeDSlot;
            int rangeDOffset;
            int step6;
            if (step5 != 0) {
                rangeDData = ByteArrayOps.vehicleBuffer;
                rangeDSlot = ByteArrayOps.rangeDIndex;
                blank3 = "0";
                rangeDOffset = 0;
                step6 = 0;
            } else {
                step6 = step5 + 5;
                rangeDSlot = 256;
                rangeDData = null;
                rangeDOffset = 1;
            }
            int step7;
            ChargeSettingPanel rangeEPanel;
            if (Integer.parseInt(blank3) != 0) {
                step7 = step6 + 7;
                rangeEPanel = null;
            } else {
                ByteArrayOps.copy(restoredRangeD, rangeDOffset, rangeDData, rangeDSlot, 2);
                step7 = step6 + 6;
                rangeEPanel = this;
                blank3 = "0";
            }
            byte[] restoredRangeE;
            if (step7 != 0) {
                restoredRangeE = rangeEPanel.getOwner().rangeE;
                blank3 = "0";
                step7 = 0;
            } else {
                step7 += 14;
                restoredRangeE = null;
            }
            short rangeESlot;
            byte[] rangeEData;
            int rangeEOffset;
            int rangeELength;
            if (Integer.parseInt(blank3) != 0) {
                step7 += 12;
                rangeESlot = 256;
                rangeEData = null;
                rangeEOffset = 1;
                rangeELength = 1;
            } else {
                rangeEData = ByteArrayOps.vehicleBuffer;
                rangeESlot = ByteArrayOps.rangeEIndex;
                step7 += 12;
                rangeEOffset = 0;
                rangeELength = 2;
                blank3 = "0";
            }
            FrmSetting_Charge hourOwner;
            if (step7 != 0) {
                ByteArrayOps.copy(restoredRangeE, rangeEOffset, rangeEData, rangeESlot, rangeELength);
                hourOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step7 = 0;
            } else {
                step7 += 10;
                hourOwner = null;
            }
            if (Integer.parseInt(blank3) != 0) {
                step7 += 13;
            } else {
                // savedHour and savedMinute come from ByteUtil.getValue at hourIndex and
                // minuteIndex, not from a direct copy out of vehicleBuffer.
                hourOwner.savedHour = ByteUtil.getValue(ByteArrayOps.hourIndex);
                step7 += 6;
                blank3 = "0";
            }
            FrmSetting_Charge minuteOwner;
            int step8;
            if (step7 != 0) {
                minuteOwner = FrmSetting_Charge.this;
                minuteSlot = ByteArrayOps.minuteIndex;
                blank3 = "0";
                step8 = 0;
            } else {
                step8 = step7 + 6;
                minuteOwner = null;
            }
            ChargeSettingPanel dayTimesCPanel;
            if (Integer.parseInt(blank3) != 0) {
                step8 += 15;
                dayTimesCPanel = null;
            } else {
                minuteOwner.savedMinute = ByteUtil.getValue(minuteSlot);
                step8 += 7;
                dayTimesCPanel = this;
                blank3 = "0";
            }
            byte[] dayTimesC;
            if (step8 != 0) {
                dayTimesC = dayTimesCPanel.getOwner().dayTimesC;
                blank3 = "0";
                step8 = 0;
            } else {
                step8 += 12;
                dayTimesC = null;
            }
            byte[] savedDayTimesA;
            int dayTimesCOffset;
            if (Integer.parseInt(blank3) != 0) {
                step8 += 13;
                savedDayTimesA = null;
                dayTimesCOffset = 1;
            } else {
                savedDayTimesA = FrmSetting_Charge.this.dayTimesA;
                step8 += 13;
                dayTimesCOffset = 0;
                blank3 = "0";
            }
            if (step8 != 0) {
                // From here the copies run the other way. dayTimesC receives dayTimesA, dayFlagsC
                // receives dayFlagsA, dayTimesD receives dayTimesB, dayFlagsD receives dayFlagsB,
                // and modesA–E receive rangeA–E.
                ByteArrayOps.copy(dayTimesC, dayTimesCOffset, savedDayTimesA, 0, 5);
                blank3 = "0";
                step8 = 0;
            } else {
                step8 += 13;
            }
            byte[] dayFlagsC;
            if (Integer.parseInt(blank3) != 0) {
                step8 += 11;
                dayFlagsC = null;
            } else {
                dayFlagsC = FrmSetting_Charge.this.dayFlagsC;
                step8 += 15;
                blank3 = "0";
            }
            FrmSetting_Charge dayFlagsCOwner;
            int dayFlagsCOffset;
            if (step8 != 0) {
                dayFlagsCOwner = FrmSetting_Charge.this;
                blank3 = "0";
                dayFlagsCOffset = 0;
                step8 = 0;
            } else {
                step8 += 14;
                dayFlagsCOwner = null;
                dayFlagsCOffset = 1;
            }
            byte[] savedDayFlagsA;
            int savedDayFlagsAOffset;
            int dayFlagsCLength;
            if (Integer.parseInt(blank3) != 0) {
                step8 += 11;
                savedDayFlagsA = null;
                savedDayFlagsAOffset = 1;
                dayFlagsCLength = 1;
            } else {
                savedDayFlagsA = dayFlagsCOwner.dayFlagsA;
                step8 += 13;
                dayFlagsCLength = 3;
                savedDayFlagsAOffset = 0;
                blank3 = "0";
            }
            FrmSetting_Charge dayTimesDOwner;
            if (step8 != 0) {
                ByteArrayOps.copy(dayFlagsC, dayFlagsCOffset, savedDayFlagsA, savedDayFlagsAOffset, dayFlagsCLength);
                dayTimesDOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step8 = 0;
            } else {
                step8 += 12;
                dayTimesDOwner = null;
            }
            byte[] dayTimesD;
            ChargeSettingPanel savedDayTimesBPanel;
            int dayTimesDOffset;
            if (Integer.parseInt(blank3) != 0) {
                step8 += 15;
                dayTimesD = null;
                savedDayTimesBPanel = null;
                dayTimesDOffset = 1;
            } else {
                dayTimesD = dayTimesDOwner.dayTimesD;
                step8 += 5;
                savedDayTimesBPanel = this;
                dayTimesDOffset = 0;
                blank3 = "0";
            }
            byte[] savedDayTimesB;
            int step9;
            if (step8 != 0) {
                savedDayTimesB = savedDayTimesBPanel.getOwner().dayTimesB;
                blank3 = "0";
                step9 = 0;
            } else {
                step9 = step8 + 7;
                savedDayTimesB = null;
            }
            ChargeSettingPanel dayFlagsDPanel;
            if (Integer.parseInt(blank3) != 0) {
                step9 += 6;
                dayFlagsDPanel = null;
            } else {
                ByteArrayOps.copy(dayTimesD, dayTimesDOffset, savedDayTimesB, 0, 5);
                step9 += 14;
                dayFlagsDPanel = this;
                blank3 = "0";
            }
            byte[] dayFlagsD;
            int step10;
            if (step9 != 0) {
                dayFlagsD = dayFlagsDPanel.getOwner().dayFlagsD;
                blank3 = "0";
                step10 = 0;
            } else {
                step10 = step9 + 6;
                dayFlagsD = null;
            }
            byte[] savedDayFlagsB;
            int dayFlagsDOffset;
            if (Integer.parseInt(blank3) != 0) {
                step10 += 10;
                savedDayFlagsB = null;
                dayFlagsDOffset = 1;
            } else {
                savedDayFlagsB = FrmSetting_Charge.this.dayFlagsB;
                step10 += 12;
                dayFlagsDOffset = 0;
                blank3 = "0";
            }
            if (step10 != 0) {
                ByteArrayOps.copy(dayFlagsD, dayFlagsDOffset, savedDayFlagsB, 0, 3);
                blank3 = "0";
                step10 = 0;
            } else {
                step10 += 13;
            }
            byte[] modesA;
            if (Integer.parseInt(blank3) != 0) {
                step10 += 15;
                modesA = null;
            } else {
                modesA = FrmSetting_Charge.this.modesA;
                step10 += 3;
                blank3 = "0";
            }
            FrmSetting_Charge modesAOwner;
            int modesAOffset;
            if (step10 != 0) {
                modesAOwner = FrmSetting_Charge.this;
                blank3 = "0";
                modesAOffset = 0;
                step10 = 0;
            } else {
                step10 += 13;
                modesAOwner = null;
                modesAOffset = 1;
            }
            byte[] savedRangeA;
            int savedRangeAOffset;
            int modesALength;
            if (Integer.parseInt(blank3) != 0) {
                step10 += 12;
                savedRangeA = null;
                savedRangeAOffset = 1;
                modesALength = 1;
            } else {
                savedRangeA = modesAOwner.rangeA;
                step10 += 4;
                savedRangeAOffset = 0;
                modesALength = 2;
                blank3 = "0";
            }
            FrmSetting_Charge modesBOwner;
            int step11;
            if (step10 != 0) {
                ByteArrayOps.copy(modesA, modesAOffset, savedRangeA, savedRangeAOffset, modesALength);
                modesBOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step11 = 0;
            } else {
                step11 = step10 + 5;
                modesBOwner = null;
            }
            byte[] modesB;
            ChargeSettingPanel savedRangeBPanel;
            int modesBOffset;
            if (Integer.parseInt(blank3) != 0) {
                step11 += 13;
                modesB = null;
                savedRangeBPanel = null;
                modesBOffset = 1;
            } else {
                modesB = modesBOwner.modesB;
                step11 += 12;
                savedRangeBPanel = this;
                modesBOffset = 0;
                blank3 = "0";
            }
            byte[] savedRangeB;
            int step12;
            if (step11 != 0) {
                savedRangeB = savedRangeBPanel.getOwner().rangeB;
                blank3 = "0";
                step12 = 0;
            } else {
                step12 = step11 + 6;
                savedRangeB = null;
            }
            ChargeSettingPanel modesCPanel;
            if (Integer.parseInt(blank3) != 0) {
                step12 += 5;
                modesCPanel = null;
            } else {
                ByteArrayOps.copy(modesB, modesBOffset, savedRangeB, 0, 2);
                step12 += 11;
                modesCPanel = this;
                blank3 = "0";
            }
            byte[] modesC;
            if (step12 != 0) {
                modesC = modesCPanel.getOwner().modesC;
                blank3 = "0";
                step12 = 0;
            } else {
                step12 += 8;
                modesC = null;
            }
            byte[] savedRangeC;
            int modesCOffset;
            if (Integer.parseInt(blank3) != 0) {
                step12 += 12;
                savedRangeC = null;
                modesCOffset = 1;
            } else {
                savedRangeC = FrmSetting_Charge.this.rangeC;
                step12 += 4;
                modesCOffset = 0;
                blank3 = "0";
            }
            if (step12 != 0) {
                ByteArrayOps.copy(modesC, modesCOffset, savedRangeC, 0, 2);
                blank3 = "0";
                step12 = 0;
            } else {
                step12 += 15;
            }
            byte[] modesD;
            if (Integer.parseInt(blank3) != 0) {
                step12 += 8;
                modesD = null;
            } else {
                modesD = FrmSetting_Charge.this.modesD;
                step12 += 8;
                blank3 = "0";
            }
            FrmSetting_Charge modesDOwner;
            int modesDOffset;
            if (step12 != 0) {
                modesDOwner = FrmSetting_Charge.this;
                blank3 = "0";
                modesDOffset = 0;
                step12 = 0;
            } else {
                step12 += 13;
                modesDOwner = null;
                modesDOffset = 1;
            }
            byte[] savedRangeD;
            int savedRangeDOffset;
            int modesDLength;
            if (Integer.parseInt(blank3) != 0) {
                step12 += 7;
                savedRangeD = null;
                savedRangeDOffset = 1;
                modesDLength = 1;
            } else {
                savedRangeD = modesDOwner.rangeD;
                step12 += 10;
                savedRangeDOffset = 0;
                modesDLength = 2;
                blank3 = "0";
            }
            FrmSetting_Charge modesEOwner;
            if (step12 != 0) {
                ByteArrayOps.copy(modesD, modesDOffset, savedRangeD, savedRangeDOffset, modesDLength);
                modesEOwner = FrmSetting_Charge.this;
                blank3 = "0";
                step12 = 0;
            } else {
                step12 += 10;
                modesEOwner = null;
            }
            byte[] modesE;
            ChargeSettingPanel savedRangeEPanel;
            int modesEOffset;
            if (Integer.parseInt(blank3) != 0) {
                step12 += 9;
                modesE = null;
                savedRangeEPanel = null;
                modesEOffset = 1;
            } else {
                modesE = modesEOwner.modesE;
                step12 += 7;
                savedRangeEPanel = this;
                modesEOffset = 0;
                blank3 = "0";
            }
            byte[] savedRangeE;
            int step13;
            if (step12 != 0) {
                savedRangeE = savedRangeEPanel.getOwner().rangeE;
                blank3 = "0";
                step13 = 0;
            } else {
                step13 = step12 + 7;
                savedRangeE = null;
            }
            ChargeSettingPanel hourPanel;
            if (Integer.parseInt(blank3) != 0) {
                step13 += 13;
                blank2 = blank3;
                hourPanel = null;
            } else {
                ByteArrayOps.copy(modesE, modesEOffset, savedRangeE, 0, 2);
                step13 += 2;
                hourPanel = this;
            }
            FrmSetting_Charge hourReceiver;
            FrmSetting_Charge hourSource;
            if (step13 != 0) {
                hourReceiver = hourPanel.getOwner();
                hourSource = FrmSetting_Charge.this;
            } else {
                blank = blank2;
                hourReceiver = null;
                hourSource = null;
            }
            ChargeSettingPanel minutePanel;
            if (Integer.parseInt(blank) != 0) {
                minutePanel = null;
            } else {
                // Finally hour takes savedHour, and the next statement gives minute the value of
                // savedMinute.
                hourReceiver.hour = hourSource.savedHour;
                minutePanel = this;
            }
            minutePanel.getOwner().minute = FrmSetting_Charge.this.savedMinute;
        }

        /** A row is valid when both times lie in range and start differs from end. */
        boolean isValidTime(int[] rule) {
            // Checks short-circuit from the start hour onward. Examples: 7, 3, 9, 0 is valid; 8,
            // 0, 8, 0 fails only the start-versus-end test; 31, 7, 31, 7 fails at the first range
            // check.
            boolean valid = false;
            int startHour = rule[0];
            if (startHour >= 0 && startHour <= 23) {
                int startMinute = rule[1];
                if (startMinute >= 0 && startMinute <= 5) {
                    int endHour = rule[2];
                    if (endHour >= 0 && endHour <= 23) {
                        int endMinute = rule[3];
                        if (endMinute >= 0 && endMinute <= 5 && (startHour != endHour || startMinute != endMinute)) {
                            valid = true;
                        }
                    }
                }
            }
            return valid;
        }

        /**
         * Reads into a fresh 300-byte buffer and restores from it only when FileStore.read returns
         * true. Otherwise every field keeps its current value.
         */
        public void loadFromStorage() {
            byte[] data = new byte[300];
            BaseActivity owner;
            if (Integer.parseInt("0") != 0) {
                data = null;
                owner = null;
            } else {
                owner = activity;
            }
            if (FileStore.read(owner, FrmSetting_Charge.storageKey, data)) {
                restoreFromBytes(data);
            }
        }

        /**
         * Reads one weekday's rule from the working timer bits: start hour from dayTimesC, start
         * minute index from dayFlagsC, end hour from dayTimesD, end minute index from dayFlagsD.
         * It mirrors the four writes in refreshRow.
         */
        void loadDayRange(int day, int[] rule) {
            rule[0] = TimeFormatter.getTimerHour(day, FrmSetting_Charge.this.dayTimesC);
            int step;
            if (Integer.parseInt("0") != 0) {
                step = 13;
            } else {
                rule[1] = TimeFormatter.getTimerMinute(day, FrmSetting_Charge.this.dayFlagsC);
                step = 14;
            }
            if (step != 0) {
                rule[2] = TimeFormatter.getTimerHour(day, FrmSetting_Charge.this.dayTimesD);
            }
            rule[3] = TimeFormatter.getTimerMinute(day, FrmSetting_Charge.this.dayFlagsD);
        }

        /**
         * Sets up the screen: layout margin, title and button handlers, fonts, date visibility,
         * the eight-item list with its click handler, and finally syncState to load the snapshot
         * and working values. The rows themselves are built later, when refreshViews runs.
         */
        public ChargeSettingPanel(BaseActivity baseActivity) {
            super(baseActivity, LayoutIds.frmSettingCharge);
            View view = (ConstraintLayout) this.root.findViewById(ViewIds.contentLayout);
            // Only a display of exactly 2688 by 1280 gets the extra top margin from
            // DimenRes.toolbarTopMargin. Every other size keeps the layout's own margin.
            if (getDisplayHeight() == 2688 && getDisplayWidth() == 1280) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = (int) activity.getResources().getDimension(DimenRes.toolbarTopMargin);
                view.setLayoutParams(layoutParams);
            }
            headerLayout = (LinearLayout) view.findViewById(ViewIds.titleLayout);
            MyButton button = (MyButton) view.findViewById(ViewIds.titleButton);
            button.setBackgroundId(ButtonDimens.titleArrow);
            button.refreshStyle();
            // A tap on the header goes through BackClickListener, so it gets the same
            // unsaved-changes check as the back key.
            headerLayout.setOnClickListener(new BackClickListener(this, FrmSetting_Charge.this));
            (titleText = (MmcFontTextView) view.findViewById(ViewIds.titleText)).setText(activity.getText(StringIds.chargeTimerTitle));
            (okButton = (MyButton) view.findViewById(ViewIds.okButton)).setBackgrounds(ButtonDimens.buttonNormal, ButtonDimens.buttonPressed);
            // okButton shows the signal icon that updateState sets. Its click handling is in
            // ChargeSettingsClickListener.
            okButton.setOnClickListener(new ChargeSettingsClickListener(this, FrmSetting_Charge.this));
            (helpButton = (MyButton) this.root.findViewById(ViewIds.helpButton)).setBackgrounds(ButtonDimens.helpNormal, ButtonDimens.helpPressed);
            helpButton.refreshStyle();
            // Opens NewHelpAvtivity and applies the forward animation. The guards resolve so that
            // startActivity runs and the transition goes to the panel's activity.
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    String blank = "0";
                    int parseInt = Integer.parseInt("0");
                    Activity fallback = null;
                    String blank2;
                    int step;
                    if (parseInt != 0) {
                        step = 6;
                        blank2 = "0";
                        intent = null;
                    } else {
                        intent.setClass(ChargeSettingPanel.this.activity, NewHelpAvtivity.class);
                        blank2 = "0";
                        step = 2;
                    }
                    ChargeSettingPanel self;
                    if (step != 0) {
                        self = ChargeSettingPanel.this;
                        step = 0;
                    } else {
                        step += 12;
                        blank = blank2;
                        self = null;
                    }
                    if (Integer.parseInt(blank) != 0) {
                        step += 7;
                    } else {
                        self.activity.startActivity(intent);
                        step += 14;
                    }
                    (step != 0 ? ChargeSettingPanel.this.activity : fallback).overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
                }
            });
            (settingButton = (MyButton) this.root.findViewById(ViewIds.settingButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the reset confirmation; the reset itself happens in ResetListener.
                    FrmSetting_Charge.this.showChangeDialog();
                }
            });
            (saveButton = (MyButton) this.root.findViewById(ViewIds.saveButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends through sendPacket, which does nothing while hasChanges is false.
                    ChargeSettingPanel.this.sendPacket();
                }
            });
            // One typeface, loaded from an app asset, is shared by the time text and the date
            // text.
            AssetManager assets = FrmSetting_Charge.this.getAssets();
            int seed = StringPool.seed();
            Typeface typeface = Typeface.createFromAsset(assets,
                    StringPool.decode(1209,
                    seed * 2 % seed == 0 ? ""
                    : u0_2.b("", 120)));
            timeText = (TextView) this.root.findViewById(ViewIds.timeText);
            dateText = (TextView) this.root.findViewById(ViewIds.dateText);
            timeText.setTypeface(typeface);
            dateText.setTypeface(typeface);
            Intent intent = FrmSetting_Charge.this.getIntent();
            int seedVisibility = StringPool.seed();
            // The date text is shown (View.VISIBLE, 0) only when the launching intent carries 0
            // for this extra. The default of 1, or any other value, hides it with View.INVISIBLE
            // (4), which keeps its space in the layout.
            if (intent.getIntExtra(StringPool.decode(255,
                    seedVisibility * 5 % seedVisibility != 0 ? u0_2.b("", 88) : ""), 1)
                    == 0) {
                dateText.setVisibility(0);
            } else {
                dateText.setVisibility(4);
            }
            (timerList = (TimerListView) this.root.findViewById(ViewIds.timerList)).setDivider(new ColorDrawable(-3355444));
            timerList.setDividerHeight(1);
            // The items must exist before the adapter wraps them, because setDayMode and
            // getTimerItem rely on all eight being present.
            createItems();
            TimerListAdapter listAdapter = (TimerListAdapter) (adapter = new TimerListAdapter(baseActivity, items));
            timerList.setAdapter(listAdapter);
            timerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                    // When editing is allowed, rows 0–6 open FrmSettingTime for weekday
                    // (todayIndex + position) % 7. The intent carries the four schedule mode
                    // words, dayModes, the weekday, that weekday's mode from modesA, hour and
                    // minute. A tap on position 7 does nothing when editing is allowed. When
                    // editing is off, a tap at any position shows the not-editable notice.
                    boolean isEditable = FrmSetting_Charge.this.editable;
                    ChargeSettingPanel self = null;
                    MessageDialog dialog = null;
                    int day = 1;
                    String blank = "0";
                    if (isEditable) {
                        if (position < 7) {
                            byte today = ByteArrayOps.todayIndex;
                            int step;
                            int weekday;
                            if (Integer.parseInt("0") != 0) {
                                step = 11;
                                weekday = 1;
                            } else {
                                // For example, todayIndex 6 and position 2 give weekday 1.
                                weekday = (today + position) % 7;
                                step = 12;
                            }
                            Intent timeIntent;
                            if (step != 0) {
                                timeIntent = new Intent(ChargeSettingPanel.this.activity, FrmSettingTime.class);
                                day = weekday;
                            } else {
                                timeIntent = null;
                            }
                            // Every value is put into one Bundle and attached to the intent in a
                            // single putExtras call.
                            Bundle bundle = new Bundle();
                            int seedModesB = u0_2.a();
                            bundle.putByteArray(u0_2.b(seedModesB * 2 % seedModesB == 0 ? "" : StringPool.decode(60, ""), 5),
                                    FrmSetting_Charge.this.modesB);
                            int seedModesC = u0_2.a();
                            bundle.putByteArray(u0_2.b(seedModesC * 2 % seedModesC != 0
                                    ? StringPool.decode(99,
                                    "")
                                    : "", 245), FrmSetting_Charge.this.modesC);
                            int seedModesD = u0_2.a();
                            bundle.putByteArray(u0_2.b(seedModesD * 3 % seedModesD == 0 ? ""
                                    : u0_2.b("", 21), 765),
                                    FrmSetting_Charge.this.modesD);
                            int seedModesE = u0_2.a();
                            bundle.putByteArray(u0_2.b(seedModesE * 3 % seedModesE != 0
                                    ? u0_2.b("",
                                    42) : "", -9), FrmSetting_Charge.this.modesE);
                            int seedDayModes = u0_2.a();
                            bundle.putIntArray(u0_2.b(seedDayModes * 2 % seedDayModes != 0
                                    ? u0_2.b("", 87) : "",
                                    -13), ChargeSettingPanel.this.dayModes);
                            int seedDay = u0_2.a();
                            bundle.putByte(u0_2.b(seedDay * 5 % seedDay == 0 ? ""
                                    : u0_2.b("", 69), 6), (byte) day);
                            int seedMode = u0_2.a();
                            bundle.putByte(u0_2.b(seedMode * 4 % seedMode != 0
                                    ? StringPool.decode(100, "") : "", 575),
                                    (byte) TimeFormatter.getDayMode(day, FrmSetting_Charge.this.modesA));
                            int seedHour = u0_2.a();
                            bundle.putByte(u0_2.b(seedHour * 4 % seedHour != 0 ? u0_2.b("", 24) : "", 6),
                                    FrmSetting_Charge.this.hour);
                            int seedMinute = u0_2.a();
                            bundle.putByte(u0_2.b(seedMinute * 3 % seedMinute != 0 ? u0_2.b("", 34) : "", 33),
                                    FrmSetting_Charge.this.minute);
                            int step2;
                            String blank2;
                            if (Integer.parseInt("0") != 0) {
                                step2 = 9;
                                blank2 = "0";
                            } else {
                                timeIntent.putExtras(bundle);
                                step2 = 13;
                                blank2 = "0";
                            }
                            if (step2 != 0) {
                                self = ChargeSettingPanel.this;
                            } else {
                                blank = blank2;
                            }
                            if (Integer.parseInt(blank) == 0) {
                                // The weekday is also the request code. The answer arrives in
                                // onActivityResult, which maps the returned day byte to a row.
                                self.activity.startActivityForResult(timeIntent, day);
                            }
                            ChargeSettingPanel.this.activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
                        }
                        return;
                    }
                    // The notice's OK listener has an empty body.
                    MessageDialog notice = new MessageDialog(ChargeSettingPanel.this.activity, LayoutIds.messageDialog);
                    if (Integer.parseInt("0") == 0) {
                        notice.setMessage(StringIds.notEditable, 0, true);
                        dialog = notice;
                    }
                    dialog.setOkListener(new MessageDialog.DismissListener() {
                        @Override
                        public void onReset() {}
                    });
                    dialog.show();
                }
            });
            timerList.setSlideEnable(false);
            // syncState runs last, once every view and the list exist. It refreshes views itself
            // only when nothing differs and pendingRefresh is set.
            syncState();
        }

        /**
         * Lets nested listeners and the panel's own code reach the enclosing activity's fields.
         */
        FrmSetting_Charge getOwner() {
            return FrmSetting_Charge.this;
        }

        // 戻るボタンを押下した時クラス
        static class BackClickListener implements View.OnClickListener {
            /**
             * The panel and the activity are both stored, but onClick reaches the activity through
             * panel.getOwner().
             */
            final FrmSetting_Charge.ChargeSettingPanel panel;
            final FrmSetting_Charge charge;

            // 戻るボタンイベントクラス生成
            BackClickListener(FrmSetting_Charge.ChargeSettingPanel panel, FrmSetting_Charge charge) {
                this.panel = panel;
                this.charge = charge;
            }

            /**
             * Runs the activity's back handling, then sets the back animation on the panel's
             * hostActivity.
             */
            @Override
            public void onClick(View view) {
                FrmSetting_Charge.ChargeSettingPanel chargeSettingPanel = this.panel;

                if (Integer.parseInt("0") != 0) {
                    chargeSettingPanel = null;
                } else {
                    // getOwner returns the enclosing activity, so this is the same onBackPressed
                    // that the back key triggers.
                    chargeSettingPanel.getOwner().onBackPressed();
                    chargeSettingPanel = this.panel;
                }

                chargeSettingPanel.hostActivity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
            }
        }
    }

    // 充電スケジュールリセット
    static class ResetListener implements MessageDialog.DismissListener {
        /**
         * Activity whose panel items and working fields onReset overwrites.
         */
        final FrmSetting_Charge charge;

        // Clears all seven timer items and restores the default schedule values
        @Override
        public void onReset() {
            // Only items 0–6 are reset; item 7 keeps its title message. The working timer bytes,
            // mode words, hour and minute are overwritten with fixed values, while the snapshot
            // arrays stay as they were. The save button therefore reflects how the defaults differ
            // from the last synced values. dailyRules, dayModes and the labels are not recomputed
            // here.
            FrmSetting_Charge.ChargeSettingPanel panel = (FrmSetting_Charge.ChargeSettingPanel) this.charge.panel;
            if (panel != null) {
                // Each of the seven day items is disconnected, titled with the default timer text,
                // given empty user id and token, and disabled.
                for (int index = 0; index < 7; ++index) {
                    panel.getTimerItem(index).setConnected(false);
                    panel.getTimerItem(index).setHost(String.valueOf(this.charge.getText(StringIds.defaultTimerTitle)));
                    panel.getTimerItem(index).setUserId("");
                    panel.getTimerItem(index).setToken("");
                    panel.getTimerItem(index).setEnabled(false);
                }

                // modesA is written through ByteArrayOps.put with the arguments 0 and 2. modesB–E
                // then get fixed two-byte values.
                ByteArrayOps.put(this.charge.modesA, 0, 2);
                this.charge.modesB[0] = (byte)-9;
                this.charge.modesB[1] = (byte)127;
                this.charge.modesC[0] = (byte)-3;
                this.charge.modesC[1] = (byte)1;
                this.charge.modesD[0] = (byte)-32;
                this.charge.modesD[1] = (byte)127;
                this.charge.modesE[0] = (byte)-8;
                this.charge.modesE[1] = (byte)1;
                // Working hour 0 and minute 2. With hour below 2, buildPacket takes byte 15 from
                // sendBuffer whenever a usable row exists.
                this.charge.hour = 0;
                this.charge.minute = 2;
                // (byte) -1 has all eight bits set. Each time array therefore gets 4 × 8 + 3 = 35
                // set bits, and each flag array below gets 2 × 8 + 5 = 21.
                this.charge.dayTimesC[0] = (byte)-1;
                this.charge.dayTimesC[1] = (byte)-1;
                this.charge.dayTimesC[2] = (byte)-1;
                this.charge.dayTimesC[3] = (byte)-1;
                this.charge.dayTimesC[4] = (byte)7;
                this.charge.dayFlagsC[0] = (byte)-1;
                this.charge.dayFlagsC[1] = (byte)-1;
                this.charge.dayFlagsC[2] = (byte)31;
                this.charge.dayTimesD[0] = (byte)-1;
                this.charge.dayTimesD[1] = (byte)-1;
                this.charge.dayTimesD[2] = (byte)-1;
                this.charge.dayTimesD[3] = (byte)-1;
                this.charge.dayTimesD[4] = (byte)7;
                this.charge.dayFlagsD[0] = (byte)-1;
                this.charge.dayFlagsD[1] = (byte)-1;
                this.charge.dayFlagsD[2] = (byte)31;

                // The adapter redraws the changed items, and then the save button follows
                // hasChanges.
                panel.adapter.notifyDataSetChanged();
                panel.setSaveEnabled(this.charge.hasChanges());
            }

        }

        // リセットリスナクラス生成
        ResetListener(FrmSetting_Charge charge) {
            // Stores the activity that onReset works on.
            this.charge = charge;
        }
    }
}

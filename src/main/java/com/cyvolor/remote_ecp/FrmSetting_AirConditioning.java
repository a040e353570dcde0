/*
 * Shows and edits an air-conditioning schedule in which seven list rows each map to a day slot and
 * hold preset 1 to 3 or off, alongside a climate mode kept in the low nibble of a settings byte.
 * The activity keeps two groups of byte arrays: a snapshot of device bytes read from
 * ByteArrayOps.vehicleStatus, and editable copies that the per-day time screen and the mode
 * buttons change. ClimatePanel moves data between them. syncFromDevice refreshes both groups,
 * refreshView decodes them into hour/minute tables and list rows, hasChanges compares edited
 * against baseline, and onSaveClicked encodes the edited bytes into a 20-byte command. The panel
 * state is written to a 256-byte file in onPause and read back in onResume before the screen
 * refreshes.
 */
package com.cyvolor.remote_ecp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u0_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.DeviceStatus;
import com.cyvolor.controls.TimerListAdapter2;
import com.cyvolor.controls.TimerListViewClimate;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BasePanel;
import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import res.AnimIds;
import res.ButtonDimens;
import res.ColorRes;
import res.DimenRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import util.ByteUtil;
import util.DebugLog;
import util.DeviceLink;
import storage.FileStore;
import util.ThreadUtil;

import util.ByteArrayOps;
import util.TimeFormatter;

import strings.StringPool;

public class FrmSetting_AirConditioning extends BaseActivity {
    /**
     * File name handed to FileStore by saveSettings and loadSettings; computed once when the class
     * loads.
     */
    public static String settingsFile;
    /**
     * Mode byte as last read from the device with ByteUtil.readByte(modeIndex); hasChanges
     * compares settingsByte against it.
     */
    byte modeCheck;
    /**
     * Editable mode byte: the low nibble is the climate mode 0 to 3 set by setClimateMode, and the
     * high nibble picks the header text in refreshView (0, 16 or 32) and is kept unchanged in the
     * command byte.
     */
    byte settingsByte;
    /**
     * Selected climate mode as last set by setClimateMode; getMode returns it and buildCommand
     * adds it to the high nibble of settingsByte.
     */
    byte modeValue;
    /**
     * Row position and preset number returned by the per-day time screen; both are 0 when the
     * result carries no such extras.
     */
    byte extraFlagA;
    byte extraFlagB;
    Resources resources;
    boolean editable = false;
    /**
     * Snapshot group: timerBytes, weekBytes, dayBytes, tempBytes and fanBytes mirror vehicleStatus
     * at timerIndex, weekIndex, dayIndex, tempIndex and fanIndex, and are only replaced by
     * syncFromDevice or applyPayload.
     */
    byte[] timerBytes = {0, 0, 0, 0, 0};
    byte[] weekBytes = {0, 0, 0};
    byte[] dayBytes = {0, 0};
    byte[] tempBytes = {0, 0};
    byte[] fanBytes = {0, 0};
    /**
     * Editable group, paired one-to-one with the snapshot arrays above (startBytes with
     * timerBytes, stopBytes with weekBytes, onTimeBytes with dayBytes, offTimeBytes with
     * tempBytes, holdBytes with fanBytes); the send command is built from these.
     */
    byte[] startBytes = {0, 0, 0, 0, 0};
    byte[] stopBytes = {0, 0, 0};
    byte[] onTimeBytes = {0, 0};
    byte[] offTimeBytes = {0, 0};
    byte[] holdBytes = {0, 0};
    byte flagMask = 15;
    byte modeA = 16;
    byte modeB = 32;
    MyButton btnPower = null;
    MyButton btnMode = null;
    MyButton btnSave = null;
    /**
     * Set when the top save button reverts the edits; the next updateButtons or syncFromDevice
     * clears it and redraws the panel once.
     */
    private boolean pendingSave = false;

    static {
        // The file name is produced by the string pool at class load, so settingsFile is ready
        // before any panel saves or loads.
        int seed = StringPool.seed();
        settingsFile = StringPool.decode(138, seed * 2 % seed == 0 ? "" : u0_2.b("", 116));
    }

    /**
     * Called with a progress value; it sets the editable flag from the connection status, picks
     * the progress image for the panel's save button and re-highlights the selected mode button.
     */
    @Override
    protected void updateButtons(int progress) {
        // With no connection, every edit path (list click, send) is refused through editable and
        // shows the not-connected dialog instead.
        if (iMobile_AppGlobalVar.connectionStatus == 0) {
            editable = false;
            if (this.btnPower != null) {
                this.btnPower.setEnabled(true);
                this.btnPower.setImage(ButtonDimens.btnPowerDisabled);
            }
            if (this.btnSave != null) {
                this.btnSave.setEnabled(true);
                this.btnSave.setImage(ButtonDimens.btnSaveDisabled);
            }
            if (this.btnMode != null) {
                this.btnMode.setEnabled(true);
                this.btnMode.setImage(ButtonDimens.btnModeDisabled);
            }
        } else {
            editable = true;
        }
        // this.panel is null until onCreate attaches the panel, so every use below is guarded or
        // sits behind the button null checks.
        ClimatePanel cp = (ClimatePanel) this.panel;
        if (cp != null && cp.saveButton != null) {
            int image;
            // Three image bands: progress 50 and above, below 10, and the range between. For
            // example, 30 gives progressMid. Only the top band can trigger the pending resend.
            if (progress >= 50) {
                // The resend is sent at most once per raised flag, because the flag is cleared
                // right after DeviceLink.send.
                if (iMobile_AppGlobalVar.needsResend) {
                    byte[] cmd = ThreadUtil.buildResendCommand();
                    int seed = StringPool.seed();
                    DebugLog.log(StringPool.decode(3, seed * 4 % seed != 0 ? u0_2.b("", 17) : ""));
                    DeviceLink.send(cmd);
                    iMobile_AppGlobalVar.needsResend = false;
                }
                image = ButtonDimens.progressHigh;
            } else if (progress < 10) {
                image = ButtonDimens.progressLow;
            } else {
                image = ButtonDimens.progressMid;
            }
            cp.saveButton.setImages(image, -1, ButtonDimens.saveNormal, Color.GRAY);
        }
        // The mode buttons are created in the ClimatePanel constructor, so before onCreate
        // attaches the panel this block is skipped.
        if (btnMode != null && btnSave != null && btnPower != null) {
            this.btnPower.setEnabled(true);
            this.btnPower.setImage(ButtonDimens.btnPowerNormal);
            this.btnSave.setEnabled(true);
            this.btnSave.setImage(ButtonDimens.btnSaveNormal);
            this.btnMode.setEnabled(true);
            this.btnMode.setImage(ButtonDimens.btnModeNormal);
            // Re-applies the current mode so that the selected button gets its highlighted image
            // again after all three were reset to normal just above.
            setClimateMode(this.modeValue);
            // Consumes a revert requested by the top save button; refreshView rebuilds the rows
            // from the restored editable bytes.
            if (pendingSave) {
                pendingSave = false;
                cp.refreshView();
            }
        }
        super.updateButtons(progress);
    }

    @Override
    public void onLayoutChanged(int layoutType, int zone) {
        super.onLayoutChanged(layoutType, zone);
    }

    /**
     * Maps mode 0 to 3 onto the three mode buttons: 1 highlights btnSave, 2 highlights btnMode, 3
     * highlights btnPower, and 0 highlights none. Any other value changes nothing. The high nibble
     * of settingsByte is kept; for example, 0x12 with mode 3 becomes 0x13.
     */
    public void setClimateMode(int mode) {
        if (mode == 0) {
            this.btnPower.setImage(ButtonDimens.btnPowerNormal);
            this.btnMode.setImage(ButtonDimens.btnModeNormal);
            this.btnSave.setImage(ButtonDimens.btnSaveNormal);
            this.modeValue = 0;
            // Mode 0 only clears the low nibble, so 0x23 becomes 0x20.
            this.settingsByte &= 0xf0;
        } else if (mode == 1) {
            this.btnPower.setImage(ButtonDimens.btnPowerNormal);
            this.btnMode.setImage(ButtonDimens.btnModeNormal);
            this.btnSave.setImage(ButtonDimens.btnSaveSelected);
            this.modeValue = 1;
            this.settingsByte = (byte) ((this.settingsByte & 0xf0) | 1);
        } else if (mode == 2) {
            this.btnPower.setImage(ButtonDimens.btnPowerNormal);
            this.btnMode.setImage(ButtonDimens.btnModeSelected);
            this.btnSave.setImage(ButtonDimens.btnSaveNormal);
            this.modeValue = 2;
            this.settingsByte = (byte) ((this.settingsByte & 0xf0) | 2);
        } else if (mode == 3) {
            this.btnPower.setImage(ButtonDimens.btnPowerSelected);
            this.btnMode.setImage(ButtonDimens.btnModeNormal);
            this.btnSave.setImage(ButtonDimens.btnSaveNormal);
            this.modeValue = 3;
            this.settingsByte = (byte) ((this.settingsByte & 0xf0) | 3);
        }
    }

    /**
     * Always true, so BaseActivity treats this screen in its dialog mode.
     */
    @Override
    public boolean isDialogMode() {
        return true;
    }

    /**
     * Receives the result of the per-day time screen started from the list; requestCode is not
     * checked, so any result carrying an intent is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            int seed = StringPool.seed();
            byte[] offTimes = intent.getByteArrayExtra(StringPool.decode(1575,
                    seed * 3 % seed != 0 ? StringPool.decode(45, "") : ""));
            // Replaced only when exactly two bytes come back, so a missing or malformed array
            // keeps the current preset bytes.
            if (offTimes != null && offTimes.length == 2) {
                this.offTimeBytes[0] = offTimes[0];
                this.offTimeBytes[1] = offTimes[1];
            }
            seed = StringPool.seed();
            byte[] holdTimes = intent.getByteArrayExtra(StringPool.decode(1083,
                    seed * 5 % seed != 0 ? u0_2.b("", 78) : ""));
            if (holdTimes != null && holdTimes.length == 2) {
                this.holdBytes[0] = holdTimes[0];
                this.holdBytes[1] = holdTimes[1];
            }
            seed = StringPool.seed();
            // Row position and chosen preset; with a missing extra both default to 0, which writes
            // "off" into row 0.
            this.extraFlagA = intent.getByteExtra(StringPool.decode(81, seed * 4 % seed != 0 ? u0_2.b("", 74) : ""),
                    (byte) 0);
            seed = StringPool.seed();
            this.extraFlagB = intent.getByteExtra(StringPool.decode(357,
                    seed * 5 % seed != 0 ? StringPool.decode(20, "") : ""), (byte) 0);
            ClimatePanel panel = (ClimatePanel) this.panel;
            // Stores the returned preset in that row, which also writes onTimeBytes and saves the
            // file, before the send button state is recomputed.
            panel.setTimerValue(this.extraFlagA, this.extraFlagB);
            panel.refreshState(panel.hasChanges());
            // Re-reads every row's preset from onTimeBytes and sets both the edited and baseline
            // values to it. For example, with weekdayOffset 2, row 5 reads day slot 0.
            for (int i = 0; i < 7; i++) {
                int index = (ByteArrayOps.weekdayOffset + i) % 7;
                short preset = TimeFormatter.getDayPreset(index, this.onTimeBytes);
                panel.startValues[i] = preset;
                panel.endValues[i] = preset;
                panel.setTimerValue(i, panel.startValues[i]);
            }
        }
    }

    /**
     * Asks for confirmation only when hasChanges reports edits; otherwise it leaves with the back
     * transition straight away.
     */
    @Override
    public void onBackPressed() {
        ClimatePanel panel = (ClimatePanel) this.panel;
        // panel can be null before onCreate attaches it; that case falls through to a plain back.
        if (panel != null && panel.hasChanges()) {
            MessageDialog dlg = new MessageDialog(this);
            dlg.setContent(0, StringIds.discardChanges, false);
            dlg.setOkListener(new MessageDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    FrmSetting_AirConditioning.this.finish();
                    FrmSetting_AirConditioning.this.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
                }
            });
            dlg.setCancelListener(new MessageDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    // Cancel keeps the screen open and asks BaseActivity to refresh its settings.
                    FrmSetting_AirConditioning.this.refreshSettings();
                }
            });
            dlg.show();
        } else {
            super.onBackPressed();
            this.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
        }
    }

    /**
     * The order matters: resources must be set before the panel constructor reads titles from
     * them, and the panel must be attached before updateButtons casts this.panel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = getResources();
        initLayout();
        // The constructor also binds the mode buttons of this activity and runs a first
        // syncFromDevice.
        ClimatePanel panel = new ClimatePanel(this);
        this.attachPanel(panel);
        this.updateButtons(BaseActivity.defaultState);
    }

    /**
     * Persists the whole panel state (snapshot, edits, tables, flags and mode) to settingsFile
     * before the activity goes to the background.
     */
    @Override
    protected void onPause() {
        ClimatePanel panel = (ClimatePanel) this.panel;
        if (panel != null) {
            panel.saveSettings();
        }
        super.onPause();
    }

    /**
     * Restores the saved state first, so updateModeView and the later refresh work on the bytes as
     * they were at pause.
     */
    @Override
    protected void onResume() {
        ClimatePanel panel = (ClimatePanel) this.panel;
        if (panel != null) {
            panel.loadSettings();
            panel.updateModeView();
        }
        super.onResume();
        // A pending finish request closes the screen through onBackPressed, which can still raise
        // the discard dialog.
        if (BaseActivity.finishRequested) {
            this.onBackPressed();
        } else {
            this.refreshSettings();
        }
    }

    /**
     * Panel that owns the layout of this screen; it decodes the activity's byte arrays into
     * per-row hour/minute tables and list items, tracks edits against baselines, and encodes them
     * back into the file payload and the device command.
     */
    class ClimatePanel extends BasePanel {
        final FrmSetting_AirConditioning airConditioning = FrmSetting_AirConditioning.this, settingScreen = airConditioning;
        private MyButton timerBtnA;
        private MyButton timerBtnB;
        private MyButton timerBtnC;
        private MyButton timerBtnD;
        ConstraintLayout rootLayout;
        ConstraintLayout infoLayout = null;
        ImageView overlayImage = null;
        MmcFontTextView titleText = null;
        MmcFontTextView subtitleText = null;
        TextView labelText = null;
        TextView statusText = null;
        LinearLayout helpLayout = null;
        MmcFontTextView headerText = null;
        MyButton saveButton = null;
        MyButton infoButton = null;
        MyButton helpButton = null;
        MyButton powerButton = null;
        TimerListViewClimate timerList = null;
        boolean dirty = false;
        /**
         * Hour and minute pairs, where the minute is an index 0 to 5 shown as tens of minutes.
         * startTimes holds the current preset 1 to 3 times read from offTimeBytes and holdBytes,
         * and presetTimes holds the same values captured in refreshView as the baseline.
         */
        int[][] startTimes = {{0, 0}, {0, 0}, {0, 0}};
        /**
         * Per-row times with storedTimes as edited and endTimes as baseline. Eight rows are
         * allocated, but the loops and the payload tables cover rows 0 to 6; 31:7 marks a row
         * without a timer.
         */
        int[][] storedTimes = {{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
        int[][] presetTimes = {{0, 0}, {0, 0}, {0, 0}};
        int[][] endTimes = {{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
        /**
         * Per-row preset number (0 off, 1 to 3 preset) with startValues as edited and endValues as
         * baseline; hasChanges compares them row by row.
         */
        int[] startValues = {0, 0, 0, 0, 0, 0, 0};
        int[] endValues = {0, 0, 0, 0, 0, 0, 0};
        /**
         * DeviceStatus items shown by the timer list, one per list position; createTimerItems
         * fills it with eight entries.
         */
        private List timerItems = new ArrayList<>();
        /**
         * Binds the timer panel's views the moment the ViewStub inflates, so showPanel can use
         * overlayImage right after inflate().
         */
        private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View view) {
                ClimatePanel.this.bindViews(view);
            }
        };
        /**
         * Time text for each row, built by updateLabel and shown as the item's serial when the row
         * has a preset.
         */
        private String[] labels = {"", "", "", "", "", "", ""};
        /**
         * Whether presets 1, 2 and 3 currently hold a valid time; recomputed in updatePresets and
         * saved in the payload.
         */
        private boolean flagA = false;
        private boolean flagB = false;
        private boolean flagC = false;
        BaseAdapter timerAdapter;
        MmcFontTextView headerLabel;
        private ViewStub viewStub;

        /**
         * Rows are stored untyped, so each access casts back to DeviceStatus; a position outside 0
         * to 7 throws.
         */
        final DeviceStatus getTimerItem(int position) {
            return (DeviceStatus) this.timerItems.get(position);
        }

        /**
         * Does nothing before the stub is inflated (rootLayout null) or when the panel is already
         * invisible.
         */
        final void hidePanel() {
            if (this.rootLayout != null && this.rootLayout.getVisibility() != View.INVISIBLE) {
                this.rootLayout.setVisibility(View.INVISIBLE);
                this.overlayImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Looks up the inflated timer panel: three choice buttons with their own click listeners
         * and a close button. The close button and the overlay behind the panel both hide it.
         */
        private void bindViews(View root) {
            this.rootLayout = (ConstraintLayout) root.findViewById(ViewIds.timerPanelRoot);
            this.timerBtnA = (MyButton) root.findViewById(ViewIds.timerPanelButton1);
            this.timerBtnB = (MyButton) root.findViewById(ViewIds.timerPanelButton2);
            this.timerBtnC = (MyButton) root.findViewById(ViewIds.timerPanelButton3);
            this.timerBtnD = (MyButton) root.findViewById(ViewIds.timerPanelClose);
            Resources res = FrmSetting_AirConditioning.this.getResources();
            this.timerBtnA.setImages(ButtonDimens.timerButton1Normal, res.getColor(ColorRes.timerButtonText),
                    ButtonDimens.timerButton1Pressed, Color.WHITE);
            this.timerBtnB.setImages(ButtonDimens.timerButton2Normal, res.getColor(ColorRes.timerButtonText),
                    ButtonDimens.timerButton2Pressed, Color.WHITE);
            this.timerBtnC.setImages(ButtonDimens.timerButton3Normal, res.getColor(ColorRes.timerButtonText),
                    ButtonDimens.timerButton3Pressed, Color.WHITE);
            this.timerBtnD.setImages(ButtonDimens.timerCloseNormal, res.getColor(ColorRes.timerButtonText),
                    ButtonDimens.timerClosePressed, Color.WHITE);
            this.timerBtnA.setOnClickListener(new FlagClearClickListener(this));
            this.timerBtnB.setOnClickListener(new FlagSet10ClickListener(this));
            this.timerBtnC.setOnClickListener(new FlagSet20ClickListener(this));
            this.timerBtnD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClimatePanel.this.hidePanel();
                }
            });
            // The overlay is found in the panel's item view, not in the inflated stub root.
            this.overlayImage = (ImageView) this.itemView.findViewById(ViewIds.timerPanelOverlay);
            this.overlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClimatePanel.this.hidePanel();
                }
            });
        }

        /**
         * Runs from 1 to 8, creating eight items, so the list has one row more than the seven that
         * the item click handles.
         */
        private void createTimerItems() {
            for (int i = 1; i < 9; i++) {
                DeviceStatus item = new DeviceStatus();
                item.reset();
                this.timerItems.add(item);
            }
        }

        /**
         * Drives the send button: enabled with shadow type 3 when there are edits, disabled with
         * shadow type 2 otherwise.
         */
        final void refreshState(boolean enabled) {
            if (enabled) {
                powerButton.setShadowtype(3);
                powerButton.setImage(ButtonDimens.sendEnabled);
                powerButton.setEnabled(true);
            } else {
                powerButton.setShadowtype(2);
                powerButton.setImage(ButtonDimens.sendDisabled);
                powerButton.setEnabled(false);
            }
        }

        /**
         * Used when the device supports mode selection, making all three mode buttons visible.
         */
        private void showPowerOn() {
            FrmSetting_AirConditioning.this.btnPower.setVisibility(View.VISIBLE);
            FrmSetting_AirConditioning.this.btnMode.setVisibility(View.VISIBLE);
            FrmSetting_AirConditioning.this.btnSave.setVisibility(View.VISIBLE);
        }

        /**
         * Without mode support only btnSave stays visible, and the mode is forced to 1, which also
         * sets the low nibble of settingsByte to 1.
         */
        private void showPowerOff() {
            FrmSetting_AirConditioning.this.btnPower.setVisibility(View.INVISIBLE);
            FrmSetting_AirConditioning.this.btnMode.setVisibility(View.INVISIBLE);
            FrmSetting_AirConditioning.this.btnSave.setVisibility(View.VISIBLE);
            FrmSetting_AirConditioning.this.setClimateMode(1);
        }

        /**
         * Reveals the timer panel; on first use it inflates the stub, whose listener runs
         * bindViews before the overlay is shown here.
         */
        private void showPanel() {
            if (this.rootLayout != null) {
                if (this.rootLayout.getVisibility() != View.VISIBLE) {
                    this.rootLayout.setVisibility(View.VISIBLE);
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.overlayImage.bringToFront();
                    this.rootLayout.bringToFront();
                }
            } else {
                // inflate() runs the inflate listener synchronously, which is what makes
                // overlayImage non-null on the next line.
                this.viewStub.inflate();
                this.overlayImage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows a confirmation dialog whose OK action is ResetSettingsTask.
         */
        protected void showHelpDialog() {
            MessageDialog dlg = new MessageDialog(this.activityRef);
            dlg.setContent(0, StringIds.resetConfirm, false);
            dlg.setOkListener(new ResetSettingsTask(this));
            dlg.show();
        }

        /**
         * Sends the edited schedule when connected and changed; when not connected it shows the
         * not-connected dialog. Unchanged data sends nothing.
         */
        protected void onSaveClicked() {
            if (FrmSetting_AirConditioning.this.editable) {
                if (hasChanges()) {
                    byte[] cmd = buildCommand();
                    DeviceLink.sendCommand(cmd);
                    if (app.schedule.RemoteSettings.firstRun) {
                        // Value stored at timerSetIndex on first run: 1 if no day slot holds a
                        // valid time; 2 if one does and the stored value is not already 2; 0
                        // (leave as is) if it is already 2.
                        int timerFlag = 1;
                        if (hasValidTime()) {
                            if (ByteArrayOps.vehicleSettings[ByteArrayOps.timerSetIndex] != 2) {
                                timerFlag = 2;
                            } else {
                                timerFlag = 0;
                            }
                        }
                        // A computed 0 means the stored value 2 stays untouched.
                        if (timerFlag != 0 && app.schedule.RemoteSettings.firstRun) {
                            ByteArrayOps.vehicleSettings[ByteArrayOps.timerSetIndex] = (byte) timerFlag;
                        }
                        // Mirrors the sent frame into vehicleSettings with copy(dest, destOffset,
                        // src, srcOffset, length): frame bytes 4 and 5 (onTimeBytes), byte 10
                        // (mode), 11 to 18 (startBytes then stopBytes) and 6 to 9 (offTimeBytes
                        // then holdBytes).
                        ByteArrayOps.copy(ByteArrayOps.vehicleSettings, ByteArrayOps.dayIndex, cmd, 4, 2);
                        ByteArrayOps.vehicleSettings[ByteArrayOps.modeIndex] = cmd[10];
                        ByteArrayOps.copy(ByteArrayOps.vehicleSettings, ByteArrayOps.timerIndex, cmd, 11, 8);
                        ByteArrayOps.copy(ByteArrayOps.vehicleSettings, ByteArrayOps.tempIndex, cmd, 6, 4);
                    }
                }
                return;
            }
            // Reached only when editable is false; the dialog cannot be dismissed by touching
            // outside it.
            MessageDialog dlg = new MessageDialog(this.activityRef, LayoutIds.messageDialog);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setContent(StringIds.notConnected, 0, true);
            dlg.setOkListener(new MessageDialog.DismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            dlg.show();
        }

        public int getMode() {
            return FrmSetting_AirConditioning.this.modeValue;
        }

        /**
         * Compares the snapshot arrays and modeCheck with the current device bytes. If all match,
         * it only finishes a pending revert. Otherwise it takes the new device values as both
         * snapshot and editable copies, which drops local edits, and redraws.
         */
        public void syncFromDevice() {
            FrmSetting_AirConditioning outer = FrmSetting_AirConditioning.this;
            // matches(a, aOffset, b, bOffset, length) compares ranges, and every array has to
            // match for the early return.
            if (ByteArrayOps.matches(outer.timerBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.timerIndex, 5)
                    && ByteArrayOps.matches(outer.weekBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.weekIndex, 3)
                    && ByteArrayOps.matches(outer.dayBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.dayIndex, 2)
                    && ByteArrayOps.matches(outer.tempBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.tempIndex, 2)
                    && ByteArrayOps.matches(outer.fanBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.fanIndex, 2)
                    && outer.modeCheck == ByteUtil.readByte(ByteArrayOps.modeIndex)) {
                // With unchanged device data a revert requested by the top save button still needs
                // one redraw.
                if (outer.pendingSave) {
                    outer.pendingSave = false;
                    refreshView();
                }
                return;
            }
            // copy(dest, destOffset, src, srcOffset, length) takes each device range into the
            // snapshot arrays.
            ByteArrayOps.copy(outer.timerBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.timerIndex, 5);
            ByteArrayOps.copy(outer.weekBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.weekIndex, 3);
            ByteArrayOps.copy(outer.dayBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.dayIndex, 2);
            ByteArrayOps.copy(outer.tempBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.tempIndex, 2);
            ByteArrayOps.copy(outer.fanBytes, 0, ByteArrayOps.vehicleStatus, ByteArrayOps.fanIndex, 2);
            outer.modeCheck = ByteUtil.readByte(ByteArrayOps.modeIndex);
            // the editable copies start from the values just read
            ByteArrayOps.copy(outer.startBytes, 0, outer.timerBytes, 0, 5);
            ByteArrayOps.copy(outer.stopBytes, 0, outer.weekBytes, 0, 3);
            ByteArrayOps.copy(outer.onTimeBytes, 0, outer.dayBytes, 0, 2);
            ByteArrayOps.copy(outer.offTimeBytes, 0, outer.tempBytes, 0, 2);
            ByteArrayOps.copy(outer.holdBytes, 0, outer.fanBytes, 0, 2);
            // Starting settingsByte from the device mode byte makes the mode checks in hasChanges
            // report no change.
            outer.settingsByte = outer.modeCheck;
            refreshView();
        }

        /**
         * A time is valid when the hour is 0 to 23 and the minute index is 0 to 5. For example,
         * 7:3 is valid, and the 31:7 no-timer marker is not.
         */
        boolean isValidTime(int[] times) {
            return times[0] >= 0 && times[0] <= 23 && times[1] >= 0 && times[1] <= 5;
        }

        /**
         * The file state is applied only when FileStore.load reports success; otherwise the
         * current fields stay as they are.
         */
        public void loadSettings() {
            byte[] buf = new byte[256];
            if (FileStore.load(this.activityRef, FrmSetting_AirConditioning.settingsFile, buf)) {
                this.applyPayload(buf);
            }
        }

        /**
         * Reads one day slot's hour from startBytes and minute from stopBytes into both the edited
         * and the baseline pair, so that row starts unchanged.
         */
        void decodeTime(int slot, int[] startOut, int[] endOut) {
            startOut[0] = endOut[0] = TimeFormatter.getDayHour(slot, FrmSetting_AirConditioning.this.startBytes);
            startOut[1] = endOut[1] = TimeFormatter.getDayMinute(slot, FrmSetting_AirConditioning.this.stopBytes);
        }

        /**
         * Fills timeIn with the preset slot's hour from offTimeBytes and minute from holdBytes;
         * callers pass slots 1 to 3.
         */
        void encodeTime(int slot, int[] timeIn) {
            timeIn[0] = TimeFormatter.getPresetHour(slot, FrmSetting_AirConditioning.this.offTimeBytes);
            timeIn[1] = TimeFormatter.getPresetMinute(slot, FrmSetting_AirConditioning.this.holdBytes);
        }

        /**
         * Serialises the panel state into 256 bytes. applyPayload reads exactly these offsets, so
         * the two methods must change together. The int tables and arrays are spaced four bytes
         * per value, for example 3x2 values from 31 to 54.
         */
        public byte[] buildPayload() {
            byte[] result = new byte[256];
            ByteArrayOps.copy(result, 0, FrmSetting_AirConditioning.this.timerBytes, 0, 5);
            ByteArrayOps.copy(result, 5, FrmSetting_AirConditioning.this.weekBytes, 0, 3);
            ByteArrayOps.copy(result, 8, FrmSetting_AirConditioning.this.dayBytes, 0, 2);
            ByteArrayOps.copy(result, 10, FrmSetting_AirConditioning.this.tempBytes, 0, 2);
            ByteArrayOps.copy(result, 12, FrmSetting_AirConditioning.this.fanBytes, 0, 2);
            // Bytes 0 to 14 are the device snapshot and mode byte; bytes 15 to 29 are the editable
            // copies and settingsByte.
            result[14] = FrmSetting_AirConditioning.this.modeCheck;
            ByteArrayOps.copy(result, 15, FrmSetting_AirConditioning.this.startBytes, 0, 5);
            ByteArrayOps.copy(result, 20, FrmSetting_AirConditioning.this.stopBytes, 0, 3);
            ByteArrayOps.copy(result, 23, FrmSetting_AirConditioning.this.onTimeBytes, 0, 2);
            ByteArrayOps.copy(result, 25, FrmSetting_AirConditioning.this.offTimeBytes, 0, 2);
            ByteArrayOps.copy(result, 27, FrmSetting_AirConditioning.this.holdBytes, 0, 2);
            result[29] = FrmSetting_AirConditioning.this.settingsByte;
            // From here on the bytes are panel state: dirty flag, four time tables, three preset
            // flags and two preset arrays.
            result[30] = (byte) (this.dirty ? 1 : 0);
            // Offsets follow from the table sizes: 31 + 3*2*4 = 55, 55 + 7*2*4 = 111, 111 + 24 =
            // 135, 135 + 56 = 191.
            TimeFormatter.writeTable(result, 31, this.startTimes, 3, 2);
            TimeFormatter.writeTable(result, 55, this.storedTimes, 7, 2);
            TimeFormatter.writeTable(result, 111, this.presetTimes, 3, 2);
            TimeFormatter.writeTable(result, 135, this.endTimes, 7, 2);
            result[191] = (byte) (this.flagA ? 1 : 0);
            result[192] = (byte) (this.flagB ? 1 : 0);
            result[193] = (byte) (this.flagC ? 1 : 0);
            TimeFormatter.writeArray(result, 194, this.startValues, 7);
            TimeFormatter.writeArray(result, 222, this.endValues, 7);
            // Byte 250 holds modeValue; byte 29 holds the whole settingsByte.
            result[250] = (byte) this.getMode();
            return result;
        }

        /**
         * Inverse of buildPayload. It restores every field from the same offsets and applies the
         * saved mode last.
         */
        public void applyPayload(byte[] payload) {
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.timerBytes, 0, payload, 0, 5);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.weekBytes, 0, payload, 5, 3);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.dayBytes, 0, payload, 8, 2);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.tempBytes, 0, payload, 10, 2);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.fanBytes, 0, payload, 12, 2);
            FrmSetting_AirConditioning.this.modeCheck = payload[14];
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.startBytes, 0, payload, 15, 5);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.stopBytes, 0, payload, 20, 3);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.onTimeBytes, 0, payload, 23, 2);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.offTimeBytes, 0, payload, 25, 2);
            ByteArrayOps.copy(FrmSetting_AirConditioning.this.holdBytes, 0, payload, 27, 2);
            FrmSetting_AirConditioning.this.settingsByte = payload[29];
            this.dirty = payload[30] == 1;
            TimeFormatter.readTable(payload, 31, this.startTimes, 3, 2);
            TimeFormatter.readTable(payload, 55, this.storedTimes, 7, 2);
            TimeFormatter.readTable(payload, 111, this.presetTimes, 3, 2);
            TimeFormatter.readTable(payload, 135, this.endTimes, 7, 2);
            this.flagA = payload[191] == 1;
            this.flagB = payload[192] == 1;
            this.flagC = payload[193] == 1;
            TimeFormatter.readArray(payload, 194, this.startValues, 7);
            TimeFormatter.readArray(payload, 222, this.endValues, 7);
            // setClimateMode runs after settingsByte was restored, so the mode from byte 250
            // overwrites its low nibble; a value outside 0 to 3 leaves the nibble from byte 29.
            FrmSetting_AirConditioning.this.setClimateMode(payload[250]);
        }

        /**
         * Re-reads presets 1 to 3 from the preset bytes and sets their valid flags. If any preset
         * differs from the baseline it re-applies it to every row using it, then updates the send
         * button.
         */
        public void updatePresets() {
            this.encodeTime(1, this.startTimes[0]);
            this.encodeTime(2, this.startTimes[1]);
            this.encodeTime(3, this.startTimes[2]);
            this.flagA = this.isValidTime(this.startTimes[0]);
            this.flagB = this.isValidTime(this.startTimes[1]);
            this.flagC = this.isValidTime(this.startTimes[2]);
            // dirty ends up true when any hour or minute of any preset differs from presetTimes;
            // the break leaves only the inner loop, which still gives the right answer.
            this.dirty = false;
            for (int i = 0; i < 3; i++) {
                for (int i2 = 0; i2 < 2; i2++) {
                    if (this.presetTimes[i][i2] != this.startTimes[i][i2]) {
                        this.dirty = true;
                        break;
                    }
                }
            }
            // Only rows with a preset (value above 0) get the new preset time; rows with no timer
            // keep the 31:7 marker.
            if (this.dirty) {
                for (int i = 0; i < 7; i++) {
                    int preset = this.startValues[i];
                    if (preset > 0) {
                        this.applyPreset(i, preset);
                    }
                }
            }
            Resources res = this.activityRef.getResources();
            String[] presetNames = new String[4];
            presetNames[0] = res.getString(StringIds.timerOff);
            presetNames[1] = res.getString(StringIds.preset1);
            presetNames[2] = res.getString(StringIds.preset2);
            presetNames[3] = res.getString(StringIds.preset3);
            if (ByteArrayOps.vehicleStatus[ByteArrayOps.stateIndex] != 3) {
                byte state = ByteArrayOps.vehicleStatus[ByteArrayOps.stateIndex];
            }
            // Runs last, so the send button reflects the recomputed dirty flag.
            this.refreshState(this.hasChanges());
        }

        /**
         * Writes the full buildPayload image; setTimerValue calls this as well, so every row
         * change is persisted.
         */
        public void saveSettings() {
            FileStore.save(this.activityRef, FrmSetting_AirConditioning.settingsFile, this.buildPayload());
        }

        /**
         * Copies preset number preset (1 to 3, indexing startTimes 0 to 2) into the row's edited
         * time and rewrites its label and day bytes.
         */
        void applyPreset(int day, int preset) {
            this.storedTimes[day][0] = this.startTimes[preset - 1][0];
            this.storedTimes[day][1] = this.startTimes[preset - 1][1];
            this.updateLabel(day);
        }

        /**
         * Sets a row's preset: loads the row's time, writes the preset number into onTimeBytes for
         * the mapped day slot, saves the file, and updates the list item's text.
         */
        void setTimerValue(int timerIndex, int val) {
            this.loadTimerEntry(timerIndex, val);
            // Row to day slot mapping: with weekdayOffset 3, row 5 writes slot (3 + 5) % 7 = 1.
            int index = (ByteArrayOps.weekdayOffset + timerIndex) % 7;
            TimeFormatter.setDayPreset(index, (short) val, FrmSetting_AirConditioning.this.onTimeBytes);
            // Saved before startValues changes, so the file still holds the previous preset number
            // for this row.
            this.saveSettings();
            this.startValues[timerIndex] = val;
            // Presets 1 to 3 show the number and time label; 0 or any other value shows the off
            // text with no label.
            if (val > 0 && val < 4) {
                this.getTimerItem(timerIndex).setReady(true);
                this.getTimerItem(timerIndex).setDeviceName(String.valueOf(val));
                this.getTimerItem(timerIndex).setSerial(this.labels[timerIndex]);
            } else {
                this.getTimerItem(timerIndex).setReady(false);
                this.getTimerItem(timerIndex).setDeviceName(
                        String.valueOf(this.activityRef.getText(StringIds.timerOff)));
                this.getTimerItem(timerIndex).setSerial("");
            }
            this.timerAdapter.notifyDataSetChanged();
        }

        /**
         * For a preset 1 to 3 it refreshes that preset's time from the preset bytes and copies it
         * into the row. For 0 it stores the 31:7 no-timer marker. Both paths end by writing the
         * row through updateLabel.
         */
        void loadTimerEntry(int selection, int val) {
            if (val > 0) {
                this.encodeTime(val, this.startTimes[val - 1]);
                // Falls back to preset 3 unless val is 1 or 2; the encodeTime call above already
                // requires val to be at most 3.
                int[] srcTimes = this.startTimes[2];
                if (val == 1) {
                    srcTimes = this.startTimes[0];
                } else if (val == 2) {
                    srcTimes = this.startTimes[1];
                }
                this.storedTimes[selection][0] = srcTimes[0];
                this.storedTimes[selection][1] = srcTimes[1];
            } else {
                // 31:7 marks a day without a timer
                this.storedTimes[selection][0] = 31;
                this.storedTimes[selection][1] = 7;
            }
            this.updateLabel(selection);
        }

        /**
         * Decides whether the send button is enabled and whether leaving asks to discard. It
         * checks the mode, the preset dirty flag, each row's preset and time against its baseline,
         * and the preset bytes against the snapshot.
         */
        public boolean hasChanges() {
            // Mode checks apply only when the device reports mode support, and mode 0 then reports
            // no change before any other check runs.
            if (ByteArrayOps.vehicleSettings[ByteArrayOps.modeSupportIndex] == 1) {
                int curMode = this.getMode();
                if (curMode == 0) {
                    return false;
                }
                byte settings = FrmSetting_AirConditioning.this.settingsByte;
                if ((settings & 0xf) != curMode) {
                    return true;
                }
                if (settings != FrmSetting_AirConditioning.this.modeCheck) {
                    return true;
                }
            }
            // Preset times differing from their baseline count as a change even when no row uses
            // them.
            if (this.dirty) {
                return true;
            }
            // Rows 0 to 6: the preset number first, then hour and minute, each against its
            // baseline.
            for (int i = 0; i < 7; i++) {
                if (this.endValues[i] != this.startValues[i]) {
                    return true;
                }
                for (int i2 = 0; i2 < 2; i2++) {
                    if (this.endTimes[i][i2] != this.storedTimes[i][i2]) {
                        return true;
                    }
                }
            }
            // The editable day presets and preset hour/minute bytes must equal the snapshot for
            // the data to count as unchanged.
            if (ByteArrayOps.matches(FrmSetting_AirConditioning.this.onTimeBytes, 0,
                    FrmSetting_AirConditioning.this.dayBytes, 0, 2)
                    && ByteArrayOps.matches(FrmSetting_AirConditioning.this.offTimeBytes, 0,
                    FrmSetting_AirConditioning.this.tempBytes, 0, 2)
                    && ByteArrayOps.matches(FrmSetting_AirConditioning.this.holdBytes, 0,
                    FrmSetting_AirConditioning.this.fanBytes, 0, 2)) {
                return false;
            }
            return true;
        }

        /**
         * Builds the row's display text and writes the row's hour and minute back into startBytes
         * and stopBytes, so every label change is also a byte change.
         */
        void updateLabel(int index) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            String suffix = builder.append(this.activityRef.getString(StringIds.timeSuffix)).toString();
            // A valid time shows as hour and minute times ten; for example, 7:3 is formatted as 7
            // and 30, followed by the suffix.
            if (this.isValidTime(this.storedTimes[index])) {
                this.labels[index] = new StringBuilder()
                        .append(TimeFormatter.formatTime(this.activityRef, this.storedTimes[index][0],
                                this.storedTimes[index][1] * 10))
                        .append(suffix).toString();
            } else {
                int[] times = this.storedTimes[index];
                // The 31:7 marker gets a blank label; any other invalid pair gets a fixed string
                // plus the suffix.
                if (times[0] == 31 && times[1] == 7) {
                    this.labels[index] = " ";
                } else {
                    int seed = u0_2.a();
                    String key = seed * 3 % seed == 0 ? "" : u0_2.b("", 67);
                    this.labels[index] = new StringBuilder().append(u0_2.b(key, 451)).append(suffix).toString();
                }
            }
            // The write goes to day slot (index + 1) % 7; for example, row 6 writes slot 0.
            int next = (index + 1) % 7;
            TimeFormatter.setDayHour(next, (short) this.storedTimes[index][0],
                    FrmSetting_AirConditioning.this.startBytes);
            TimeFormatter.setDayMinute(next, (short) this.storedTimes[index][1],
                    FrmSetting_AirConditioning.this.stopBytes);
        }

        /**
         * Rebuilds all rows from the byte arrays. Baselines are captured first, then presets,
         * mode, per-row preset numbers, header text and mode buttons are applied in turn.
         */
        @Override
        public void refreshView() {
            super.refreshView();
            // presetTimes is taken before updatePresets reads the same bytes into startTimes, so
            // dirty comes out false here.
            this.encodeTime(1, this.presetTimes[0]);
            this.encodeTime(2, this.presetTimes[1]);
            this.encodeTime(3, this.presetTimes[2]);
            // Each row gets its time from the day slot (weekdayOffset + i) % 7, and both tables
            // start equal.
            for (int i = 0; i < 7; i++) {
                int dayIndex = (ByteArrayOps.weekdayOffset + i) % 7;
                this.decodeTime(dayIndex, this.storedTimes[i], this.endTimes[i]);
                this.updateLabel(i);
            }
            this.updatePresets();
            // Restores the button highlight from the low nibble; for example, 0x12 gives mode 2.
            FrmSetting_AirConditioning.this.setClimateMode(FrmSetting_AirConditioning.this.settingsByte & 0xf);
            // Each setTimerValue call also saves the file, so a refresh writes settingsFile seven
            // times.
            for (int i = 0; i < 7; i++) {
                int dayIndex = (ByteArrayOps.weekdayOffset + i) % 7;
                short preset = TimeFormatter.getDayPreset(dayIndex, FrmSetting_AirConditioning.this.onTimeBytes);
                this.startValues[i] = preset;
                this.endValues[i] = preset;
                this.setTimerValue(i, this.startValues[i]);
            }
            String unit = FrmSetting_AirConditioning.this.resources.getString(StringIds.modeSuffix);
            // The high nibble picks one of three header texts for 0x00, 0x10 and 0x20; any other
            // group leaves the header as it was.
            int group = FrmSetting_AirConditioning.this.settingsByte & 0xf0;
            if (group == 0) {
                int seed = StringPool.seed();
                String key = seed * 4 % seed != 0 ? StringPool.decode(92, "") : "";
                this.headerLabel.setText(new StringBuilder().append(StringPool.decode(495, key)).append(unit).toString());
            } else if (group == 16) {
                int seed = StringPool.seed();
                String key = seed * 2 % seed == 0 ? "" : u0_2.b("", 24);
                this.headerLabel.setText(new StringBuilder().append(StringPool.decode(6, key)).append(unit).toString());
            } else if (group == 32) {
                int seed = StringPool.seed();
                String key = seed * 2 % seed == 0 ? "" : u0_2.b("", 60);
                this.headerLabel.setText(new StringBuilder().append(StringPool.decode(-60, key)).append(unit).toString());
            }
            // Runs last, so mode support can override the mode set above; without support the mode
            // is forced to 1.
            this.updateModeView();
        }

        /**
         * Each time the panel is shown it pulls the latest device bytes, which can discard local
         * edits if the device data changed.
         */
        @Override
        public void onShown() {
            this.syncFromDevice();
        }

        /**
         * True when any of the seven day slots in startBytes/stopBytes has hour at most 23 and
         * minute index at most 5; only upper bounds are checked here.
         */
        boolean hasValidTime() {
            for (int i = 0; i < 7; i++) {
                short hour = TimeFormatter.getDayHour(i, FrmSetting_AirConditioning.this.startBytes);
                short minute = TimeFormatter.getDayMinute(i, FrmSetting_AirConditioning.this.stopBytes);
                if (hour <= 23 && minute <= 5) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Builds the 20-byte frame sent by onSaveClicked from the editable arrays; onSaveClicked
         * reads bytes 4 to 18 back by position.
         */
        public byte[] buildCommand() {
            byte[] cmd = new byte[20];
            cmd[0] = ByteArrayOps.frameHeader;
            // Fixed byte 18 written into every frame.
            cmd[1] = 18;
            cmd[2] = ByteArrayOps.frameSource;
            cmd[3] = ByteArrayOps.frameTarget;
            cmd[4] = FrmSetting_AirConditioning.this.onTimeBytes[0];
            cmd[5] = FrmSetting_AirConditioning.this.onTimeBytes[1];
            cmd[6] = FrmSetting_AirConditioning.this.offTimeBytes[0];
            cmd[7] = FrmSetting_AirConditioning.this.offTimeBytes[1];
            cmd[8] = FrmSetting_AirConditioning.this.holdBytes[0];
            cmd[9] = FrmSetting_AirConditioning.this.holdBytes[1];
            if (ByteArrayOps.vehicleSettings[ByteArrayOps.modeSupportIndex] == 1) {
                // High nibble of settingsByte plus the mode; for example, 0x20 with mode 3 gives
                // 0x23. Without mode support the low nibble is always 1.
                cmd[10] = (byte) ((byte) (FrmSetting_AirConditioning.this.settingsByte & 0xf0) + (byte) this.getMode());
            } else {
                cmd[10] = (byte) ((byte) (FrmSetting_AirConditioning.this.settingsByte & 0xf0) + 1);
            }
            cmd[11] = FrmSetting_AirConditioning.this.startBytes[0];
            cmd[12] = FrmSetting_AirConditioning.this.startBytes[1];
            cmd[13] = FrmSetting_AirConditioning.this.startBytes[2];
            cmd[14] = FrmSetting_AirConditioning.this.startBytes[3];
            cmd[15] = FrmSetting_AirConditioning.this.startBytes[4];
            cmd[16] = FrmSetting_AirConditioning.this.stopBytes[0];
            cmd[17] = FrmSetting_AirConditioning.this.stopBytes[1];
            cmd[18] = FrmSetting_AirConditioning.this.stopBytes[2];
            // The checksum runs while byte 19 is still 0, over the bytes filled above.
            cmd[19] = ByteArrayOps.checksum(cmd);
            return cmd;
        }

        /**
         * With mode support it shows all three buttons and sets the mode from the low nibble,
         * where any nibble from 3 to 15 maps to mode 3; without support it falls back to
         * showPowerOff.
         */
        public void updateModeView() {
            if (ByteArrayOps.vehicleSettings[ByteArrayOps.modeSupportIndex] == 1) {
                this.showPowerOn();
                if ((FrmSetting_AirConditioning.this.settingsByte & 15) == 0) {
                    FrmSetting_AirConditioning.this.setClimateMode(0);
                } else if ((FrmSetting_AirConditioning.this.settingsByte & 15) == 1) {
                    FrmSetting_AirConditioning.this.setClimateMode(1);
                } else if ((FrmSetting_AirConditioning.this.settingsByte & 15) == 2) {
                    FrmSetting_AirConditioning.this.setClimateMode(2);
                } else {
                    FrmSetting_AirConditioning.this.setClimateMode(3);
                }
            } else {
                this.showPowerOff();
            }
        }

        /**
         * Builds the screen: it binds the header, back and save buttons, the three mode buttons of
         * the activity, the info, help and send buttons, the timer list and the stub. It then
         * syncs from the device. The views used by refreshView must be assigned before that final
         * sync.
         */
        public ClimatePanel(BaseActivity activity) {
            super(activity, LayoutIds.climateSetting);
            View content = (ConstraintLayout) this.itemView.findViewById(ViewIds.contentLayout);
            // The top margin is changed only for a display reporting exactly 2688 by 1280.
            if (this.getDisplayHeight() == 2688 && this.getDisplayWidth() == 1280) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                layoutParams.topMargin = (int) this.activityRef.getResources().getDimension(DimenRes.contentTopMargin);
                content.setLayoutParams(layoutParams);
            }
            this.helpLayout = (LinearLayout) content.findViewById(ViewIds.backLayout);
            MyButton backButton = (MyButton) content.findViewById(ViewIds.backButton);
            backButton.setImage(ButtonDimens.back);
            backButton.clearCustomBackground();
            this.helpLayout.setOnClickListener(new BackTransitionClickListener(this, FrmSetting_AirConditioning.this));
            this.headerText = (MmcFontTextView) content.findViewById(ViewIds.headerText);
            this.headerText.setText(FrmSetting_AirConditioning.this.resources.getText(StringIds.climateTitle));
            this.saveButton = (MyButton) content.findViewById(ViewIds.saveButton);
            this.saveButton.setStateImages(ButtonDimens.saveNormal, ButtonDimens.savePressed);
            // Reverts the editable arrays and settingsByte to the snapshot and marks pendingSave,
            // so the next updateButtons or syncFromDevice redraws the rows.
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrmSetting_AirConditioning outer = FrmSetting_AirConditioning.this;
                    ByteArrayOps.copy(outer.startBytes, 0, outer.timerBytes, 0, 5);
                    ByteArrayOps.copy(outer.stopBytes, 0, outer.weekBytes, 0, 3);
                    ByteArrayOps.copy(outer.onTimeBytes, 0, outer.dayBytes, 0, 2);
                    ByteArrayOps.copy(outer.offTimeBytes, 0, outer.tempBytes, 0, 2);
                    ByteArrayOps.copy(outer.holdBytes, 0, outer.fanBytes, 0, 2);
                    outer.settingsByte = outer.modeCheck;
                    outer.pendingSave = true;
                    outer.logSystemInfo();
                }
            });

            FrmSetting_AirConditioning.this.btnPower = (MyButton) this.itemView.findViewById(ViewIds.btnPower);
            FrmSetting_AirConditioning.this.btnPower.setImage(ButtonDimens.btnPowerNormal);
            FrmSetting_AirConditioning.this.btnPower.setOnClickListener(
                    new ShowDialogClickListener(this, FrmSetting_AirConditioning.this));
            FrmSetting_AirConditioning.this.btnMode = (MyButton) this.itemView.findViewById(ViewIds.btnMode);
            FrmSetting_AirConditioning.this.btnMode.setImage(ButtonDimens.btnModeNormal);
            FrmSetting_AirConditioning.this.btnMode.setOnClickListener(
                    new AirConditioningModeTwoClickListener(this, FrmSetting_AirConditioning.this));
            FrmSetting_AirConditioning.this.btnSave = (MyButton) this.itemView.findViewById(ViewIds.btnSave);
            FrmSetting_AirConditioning.this.btnSave.setImage(ButtonDimens.btnSaveNormal);
            FrmSetting_AirConditioning.this.btnSave.setOnClickListener(
                    new AirConditioningModeOneClickListener(this, FrmSetting_AirConditioning.this));
            // Three equal buttons across the display width at a 124:80 aspect; for example, width
            // 1080 and margin 20 give (1080 - 60) / 3 = 340 wide and 340 * 80 / 124 = 219 high.
            float width = (this.getDisplayWidth()
                    - this.activityRef.getResources().getDimension(DimenRes.modeButtonMargin) * 3.0F) / 3.0F;
            // One LayoutParams object taken from btnSave is shared by all three buttons.
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) FrmSetting_AirConditioning.this.btnSave.getLayoutParams();
            params.width = (int) width;
            params.height = (int) (width * 80.0F / 124.0F);
            FrmSetting_AirConditioning.this.btnPower.setLayoutParams(params);
            FrmSetting_AirConditioning.this.btnSave.setLayoutParams(params);
            FrmSetting_AirConditioning.this.btnMode.setLayoutParams(params);
            this.infoButton = (MyButton) this.itemView.findViewById(ViewIds.infoButton);
            this.infoButton.setStateImages(ButtonDimens.helpNormal, ButtonDimens.helpPressed);
            this.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(ClimatePanel.this.activityRef, NewHelpAvtivity.class);
                    ClimatePanel.this.activityRef.startActivity(intent);
                    ClimatePanel.this.activityRef.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
                }
            });
            this.helpButton = (MyButton) this.itemView.findViewById(ViewIds.helpButton);
            this.helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClimatePanel.this.showHelpDialog();
                }
            });
            // This button sends the schedule; refreshState enables it only when hasChanges is
            // true.
            this.powerButton = (MyButton) this.itemView.findViewById(ViewIds.powerButton);
            this.powerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClimatePanel.this.onSaveClicked();
                }
            });
            // The timer list needs its items created before the adapter wraps the list.
            this.timerList = (TimerListViewClimate) this.itemView.findViewById(ViewIds.timerList);
            this.timerList.setDivider(new ColorDrawable(Color.LTGRAY));
            this.timerList.setDividerHeight(1);
            this.createTimerItems();
            TimerListAdapter2 adapter = new TimerListAdapter2(activity, this.timerItems);
            this.timerAdapter = adapter;
            this.timerList.setAdapter(adapter);
            // Opens the time screen for rows 0 to 6 when connected. It passes the preset bytes,
            // all row presets, the row position and the row's current preset, and the result comes
            // back in onActivityResult.
            this.timerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (FrmSetting_AirConditioning.this.editable) {
                        // Position 7, the eighth item, does nothing.
                        if (position < 7) {
                            Intent intent = new Intent(ClimatePanel.this.activityRef, FrmSettingTimeSimple.class);
                            Bundle bundle = new Bundle();
                            int seed = StringPool.seed();
                            bundle.putByteArray(StringPool.decode(611,
                                    seed * 4 % seed != 0 ? u0_2.b("", 15) : ""),
                                    FrmSetting_AirConditioning.this.offTimeBytes);
                            seed = StringPool.seed();
                            bundle.putByteArray(StringPool.decode(5,
                                    seed * 2 % seed != 0 ? u0_2.b("", 37) : ""),
                                    FrmSetting_AirConditioning.this.holdBytes);
                            seed = StringPool.seed();
                            bundle.putIntArray(StringPool.decode(5,
                                    seed * 2 % seed != 0 ? u0_2.b("", 13) : ""),
                                    ClimatePanel.this.startValues);
                            seed = StringPool.seed();
                            String key = seed * 5 % seed == 0 ? "" : StringPool.decode(63, "");
                            bundle.putByte(StringPool.decode(3, key), (byte) position);
                            seed = StringPool.seed();
                            bundle.putByte(StringPool.decode(6,
                                    seed * 3 % seed != 0 ? u0_2.b("", 109) : ""),
                                    (byte) ClimatePanel.this.startValues[position]);
                            intent.putExtras(bundle);
                            // The row position is used as the request code, though
                            // onActivityResult reads the row from the returned extras.
                            ClimatePanel.this.activityRef.startActivityForResult(intent, position);
                            ClimatePanel.this.activityRef.overridePendingTransition(AnimIds.forwardEnter,
                                    AnimIds.forwardExit);
                        }
                        return;
                    }
                    MessageDialog dlg = new MessageDialog(ClimatePanel.this.activityRef, LayoutIds.messageDialog);
                    dlg.setContent(StringIds.notConnected, 0, true);
                    dlg.setOkListener(new MessageDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    dlg.show();
                }
            });
            this.timerList.setSlideEnable(false);
            this.titleText = (MmcFontTextView) this.itemView.findViewById(ViewIds.titleText);
            this.infoLayout = (ConstraintLayout) this.itemView.findViewById(ViewIds.infoLayout);
            this.subtitleText = (MmcFontTextView) this.itemView.findViewById(ViewIds.subtitleText);
            this.headerLabel = (MmcFontTextView) this.itemView.findViewById(ViewIds.headerLabel);
            AssetManager assets = FrmSetting_AirConditioning.this.getAssets();
            int seed = u0_2.a();
            // Loads the typeface from an asset and uses it for the label and status texts.
            Typeface tf = Typeface.createFromAsset(assets,
                    u0_2.b(seed * 5 % seed == 0 ? "" : u0_2.b("", 98), -9));
            this.labelText = (TextView) this.itemView.findViewById(ViewIds.labelText);
            this.statusText = (TextView) this.itemView.findViewById(ViewIds.statusText);
            this.labelText.setTypeface(tf);
            this.statusText.setTypeface(tf);
            // The status text is visible only when the starting intent carries 0 for this extra; a
            // missing extra defaults to 1 and hides it.
            Intent intent = FrmSetting_AirConditioning.this.getIntent();
            seed = u0_2.a();
            if (intent.getIntExtra(u0_2.b(seed * 2 % seed != 0 ? StringPool.decode(112, "") : "", 73), 1) == 0) {
                this.statusText.setVisibility(View.VISIBLE);
            } else {
                this.statusText.setVisibility(View.INVISIBLE);
            }
            // Registers the inflate listener before showPanel can ever inflate the stub.
            this.viewStub = (ViewStub) this.itemView.findViewById(ViewIds.timerPanelStub);
            this.viewStub.setOnInflateListener(inflateListener);
            // Tapping the info area sends message 101 on first run when remoteStateIndex is 1, or
            // when the state is 2 or 3; in any other state it opens the timer panel.
            this.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.schedule.RemoteSettings.firstRun
                            && ByteArrayOps.vehicleSettings[ByteArrayOps.remoteStateIndex] == 1) {
                        ThreadUtil.sendMessage(101, 0);
                        return;
                    }
                    if (ByteArrayOps.vehicleStatus[ByteArrayOps.stateIndex] != 3
                            && ByteArrayOps.vehicleStatus[ByteArrayOps.stateIndex] != 2) {
                        ClimatePanel.this.showPanel();
                        return;
                    }
                    ThreadUtil.sendMessage(101, 0);
                }
            });
            // For one language the title and subtitle align to the end and the header label to the
            // start.
            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                seed = u0_2.a();
                if (language.equals(u0_2.b(seed * 5 % seed != 0 ? u0_2.b("", 84) : "", 10))) {
                    this.titleText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    this.titleText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    this.subtitleText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    this.subtitleText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    this.headerLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    this.headerLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
            if (app.schedule.RemoteSettings.firstRun) {
                byte remoteState = ByteArrayOps.vehicleSettings[ByteArrayOps.remoteStateIndex];
            } else if (ByteArrayOps.vehicleStatus[ByteArrayOps.stateIndex] != 3) {
                byte state = ByteArrayOps.vehicleStatus[ByteArrayOps.stateIndex];
            }
            // Runs after headerLabel, the list adapter and the mode buttons are bound, because
            // refreshView uses all of them.
            this.syncFromDevice();
            this.refreshState(this.hasChanges());
        }
    }
}

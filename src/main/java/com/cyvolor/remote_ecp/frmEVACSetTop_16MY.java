package com.cyvolor.remote_ecp;

import adapter.SelectionException;
import adapter.ValueException;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.ConnectionState;
import app.command.FrameTableReader;
import app.command.PacketBuilder;
import app.command.PacketSender;
import app.command.SocketConnection;
import app.command.WifiHelper;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

import java.util.Calendar;
import java.util.Locale;

public class frmEVACSetTop_16MY extends BaseActivity {
    boolean exitRequested2 = false;
    boolean retryPending = false;

    private boolean isEditable = false;

    byte delayIndex; //0 -- 10 min, 1 -- 20 min, 2 -- 30 min
    byte modeIndex; //0-all Disabled, 1-cool, 2-heat, 3-defrost
    int startHour = 0;
    int startMinute = 0;
    int endHour = 0;
    int endMinute = 0;
    byte savedHeatLevel;
    byte savedFanLevel;
    Resources resources;

    MyButton modeDefButton = null;
    MyButton heatButton = null;
    MyButton coolButton = null;

    MyButton powerButton = null;

    // unsigned 16-bit value, low byte first
    private int readTwoByteValue() {
        byte[] bytes = FrameTableReader.readBytes(ChargeScheduleFormatter.wordValueIndex, 2);
        int hi = (bytes[1] < 0 ? (int) bytes[1] + (1 << 8) : (int) bytes[1]);
        int lo = (bytes[0] < 0 ? (int) bytes[0] + (1 << 8) : (int) bytes[0]);
        return hi * (1 << 8) + lo;
    }

    private void setPowerButtonState(boolean allowed) {
        int enabled = 1;
        if (allowed) {
            if (powerButton == null) {
                return;
            }
            powerButton.setShadowtype(3);
            powerButton.setIcon(R.drawable.btn_big_red);
            enabled = 1;
        } else {
            if (powerButton == null) {
                return;
            }
            powerButton.setShadowtype(2);
            powerButton.setIcon(R.drawable.btn_big_gray);
            enabled = 0;
        }
        powerButton.setEnabled(enabled != 0);
    }

    private void applyModeSelection(int modeMin1) {
        try {
            int defEnabledRes = R.drawable.ic_defenable;
            int defDisabledRes = R.drawable.ic_defdisabled;
            int heatEnabledRes = R.drawable.ic_heatenable;
            int heatDisabledRes = R.drawable.ic_heatdisabled;
            int coolEnabledRes = R.drawable.ic_coolenable;
            int coolDisabledRes = R.drawable.ic_cooldisabled;

            switch (modeMin1) {
                case 0:
                    modeDefButton.setIcon(defDisabledRes);
                    heatButton.setIcon(heatDisabledRes);
                    coolButton.setIcon(coolDisabledRes);
                    modeIndex = 0;
                    break;
                case 1:
                    modeDefButton.setIcon(defDisabledRes);
                    heatButton.setIcon(heatDisabledRes);
                    coolButton.setIcon(coolEnabledRes);
                    modeIndex = 1;
                    break;
                case 2:
                    modeDefButton.setIcon(defDisabledRes);
                    heatButton.setIcon(heatEnabledRes);
                    coolButton.setIcon(coolDisabledRes);
                    modeIndex = 2;
                    break;
                case 3:
                    modeDefButton.setIcon(defEnabledRes);
                    heatButton.setIcon(heatDisabledRes);
                    coolButton.setIcon(coolDisabledRes);
                    modeIndex = 3;
                    break;
            }

            if (modeIndex != 0
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex] == 0
                    && !isSystemLocked()
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] == 0
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 0) {
                setPowerButtonState(true);
            } else {
                // stays clickable but is drawn as inactive
                setPowerButtonState(true);
                powerButton.setShadowtype(2);
                powerButton.setIcon(R.drawable.btn_big_gray);
            }
        } catch (ValueException ex) {
            return;
        }
    }


    @Override
    public void onBleStateChanged(boolean connected) {
        if (connected) {
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.operatingFlagIndex];
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerFlagIndex];
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex];
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.syncFlagIndex] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.syncFlagIndex];
            ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.syncStateIndex] = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.syncStateIndex];
        }
    }

    @Override
    public void onPauseHook() {
        if (exitRequested2) {
            exitRequested2 = false;
            iMobile_AppGlobalVar.screenId = 1;
            finish();
        }
    }

    @Override
    protected void setMode(int mode) {
        if (iMobile_AppGlobalVar.accessLevel == 0) {
            isEditable = false;
            if (modeDefButton != null) {
                modeDefButton.setEnabled(true);
                modeDefButton.setIcon(R.drawable.ic_didabledef);
            }
            if (coolButton != null) {
                coolButton.setEnabled(true);
                coolButton.setIcon(R.drawable.ic_disabledcool);
            }
            if (heatButton != null) {
                heatButton.setEnabled(true);
                heatButton.setIcon(R.drawable.ic_disabledhot);
            }
        } else {
            isEditable = true;
        }

        ManualTimerScreen timerScreen = (ManualTimerScreen) currentPage;
        if (timerScreen != null && timerScreen.updateButton != null) {
            if (mode >= 50) {
                if (iMobile_AppGlobalVar.clockSyncPending) {
                    byte[] clockPacket = ConnectionState.buildClockPacket();
                    int key = Helper.randomIndex();
                    SocketConnection.logMessage(Helper.xorChars(595, key * 5 % key == 0 ? " 1;2w+ 48|)72%lonihkjedgfa`cb}|\u007f~yx{zutwvqpsr" : Helper.xorChars(19, "\ud82e\udeb3")));
                    PacketSender.handleIncoming(clockPacket);
                    iMobile_AppGlobalVar.clockSyncPending = false;
                }

                timerScreen.updateButton.setStyle(R.drawable.ic_update_blue, -1, R.drawable.ic_btnbar_update, Color.GRAY);
            } else {
                int updateRes;
                int selectedColor = -1;
                if (mode >= 10) {
                    updateRes = R.drawable.ic_update_yellow;
                } else {
                    updateRes = R.drawable.ic_update_red;
                }

                timerScreen.updateButton.setStyle(updateRes, selectedColor, R.drawable.ic_btnbar_update, Color.GRAY);

            }
        }

        if (heatButton != null && coolButton != null && modeDefButton != null) {
            modeDefButton.setEnabled(true);
            modeDefButton.setIcon(R.drawable.ic_defdisabled);
            coolButton.setEnabled(true);
            coolButton.setIcon(R.drawable.ic_cooldisabled);
            heatButton.setEnabled(true);
            heatButton.setIcon(R.drawable.ic_heatdisabled);
            applyModeSelection(modeIndex);

            if (retryPending) {
                retryPending = false;
                timerScreen.onInit();
            }
        }

        super.setMode(mode);
    }

    @Override
    public void handleCommand(int n, int n2) {
        try {
            super.handleCommand(n, n2);
        } catch (ValueException ex) {
            return;
        }
    }

    public boolean isSystemLocked() {
        byte lockState = FrameTableReader.readByte(ChargeScheduleFormatter.lockStateIndex);
        byte vehicleState = FrameTableReader.readByte(ChargeScheduleFormatter.vehicleStateIndex);
        byte subState = FrameTableReader.readByte(ChargeScheduleFormatter.subStateIndex);
        int wordValue = readTwoByteValue();
        if (lockState == 3) {
            return true;
        }
        if (vehicleState == 4 && subState == 0 && wordValue == 65534) {
            return true;
        }
        if (vehicleState == 5) {
            return true;
        }
        return false;
    }

    public boolean isTimerAllowed() {
        byte bitState = FrameTableReader.readByte(ChargeScheduleFormatter.bitIndex);
        byte timerState = FrameTableReader.readByte(ChargeScheduleFormatter.timerFlagIndex);
        byte blockState = FrameTableReader.readByte(ChargeScheduleFormatter.blockFlagIndex);
        return !isSystemLocked() && blockState == 0 && (bitState != 1 || timerState != 0);
    }

    class ManualTimerScreen extends BaseScreen {
        LinearLayout backButton = null;
        MmcFontTextView titleText = null;

        ViewStub startStub,
        durationStub;

        ConstraintLayout startPanel, startPanelLayout;
        RelativeLayout durationPanel, durationPanelLayout;
        ImageView maskImage;
        MyButton doneButton, duration10Button, duration20Button, duration30Button,
        updateButton = null;
        MyButton helpButton = null;

        MmcFontTextView modeInfoText;
        MmcFontTextView operationText;
        MmcFontTextView operationTimeText;
        MmcFontTextView durationText;

        MmcFontTextView durationSetText;

        Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ManualTimerScreen.this.onInit();
                }
            }
        };

        Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex] = 0;
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] = 0;
                ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] = 0;
                uiHandler.sendEmptyMessage(1);
            }
        };

        Runnable clearFlagsRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] = 1;
                    ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerFlagIndex] = 1;
                    ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.operatingFlagIndex] = 0;
                    uiHandler.sendEmptyMessage(1);
                } catch (SelectionException ex) {

                }
            }
        };


        public ManualTimerScreen(BaseActivity baseActivity) {
            super(baseActivity, R.layout.climate_manual_16my);
            frmEVACSetTop_16MY.this.hideButtonBar();

            iMobile_AppGlobalVar.screenId = 6;

            ConstraintLayout inflatedLayout = (ConstraintLayout) this.view.findViewById(R.id.manual_ac_timer_title);
            backButton = (LinearLayout) inflatedLayout.findViewById(R.id.btn_back);

            MyButton navBackButton = (MyButton) inflatedLayout.findViewById(R.id.navback);
            navBackButton.setIcon(R.drawable.ic_back_btn);
            navBackButton.clearCustomBackground();

            backButton.setOnClickListener(new EvacSetTopBackClickListener(this, frmEVACSetTop_16MY.this));

            titleText = (MmcFontTextView) inflatedLayout.findViewById(R.id.text_title);
            titleText.setText(frmEVACSetTop_16MY.this.getString(R.string.manachelptitle));

            updateButton = (MyButton) inflatedLayout.findViewById(R.id.btn_update_title);
            updateButton.setIconPair(R.drawable.ic_btnbar_update, R.drawable.ic_btn_update_active);
            updateButton.setOnClickListener(new EvacSetTopSaveClickListener(this, frmEVACSetTop_16MY.this));

            modeDefButton = (MyButton) this.view.findViewById(R.id.btn_climate_mode_def);
            modeDefButton.setIcon(R.drawable.ic_defdisabled);
            modeDefButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isEditable) {
                            applyModeSelection(3);
                            return;
                        }
                        CustomAlertDialog warningDialog = new CustomAlertDialog(activity, R.layout.warmingsixlayout);
                        warningDialog.setCanceledOnTouchOutside(false);
                        warningDialog.buildConfirmDialog(R.string.warning6str, 0, true);
                        warningDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                            @Override
                            public void onAction() {

                            }
                        });
                        warningDialog.show();
                    } catch (SelectionException ex) {

                    }
                }
            });
            heatButton = (MyButton) this.view.findViewById(R.id.btn_climate_mode_heat);
            heatButton.setIcon(R.drawable.ic_heatdisabled);
            heatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isEditable) {
                            applyModeSelection(2);
                            return;
                        }
                        CustomAlertDialog warningDialog = new CustomAlertDialog(activity, R.layout.warmingsixlayout);
                        warningDialog.setCanceledOnTouchOutside(false);
                        warningDialog.buildConfirmDialog(R.string.warning6str, 0, true);
                        warningDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                            @Override
                            public void onAction() {

                            }
                        });
                        warningDialog.show();
                    } catch (SelectionException ex) {

                    }
                }
            });
            coolButton = (MyButton) this.view.findViewById(R.id.btn_climate_mode_cool);
            coolButton.setIcon(R.drawable.ic_cooldisabled);
            coolButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isEditable) {
                        applyModeSelection(1);
                        return;
                    }

                    CustomAlertDialog alertDialog = new CustomAlertDialog(activity, R.layout.warmingsixlayout);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.buildConfirmDialog(R.string.warning6str, 0, true);
                    alertDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    alertDialog.show();
                }
            });

            float modeW = (getScreenHeight() - activity.getResources().getDimension(R.dimen.dp_2) * 3.0F) / 3.0F;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coolButton.getLayoutParams();
            layoutParams.width = (int) modeW;
            layoutParams.height = (int) (modeW * 80.0F / 124.0F);
            modeDefButton.setLayoutParams(layoutParams);
            coolButton.setLayoutParams(layoutParams);
            heatButton.setLayoutParams(layoutParams);

            startStub = (ViewStub) this.view.findViewById(R.id.layout_durationselect);
            startStub.setOnInflateListener(inflateListener);

            powerButton = (MyButton) this.view.findViewById(R.id.btn_climate_on);
            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                int key = Helper.randomIndex();
                if (language.equals(Helper.xorChars(531, key * 3 % key != 0 ? Helper.xorChars(48, "!& =&-8&.(4)+") : "vg")) && getScreenHeight() == 1536) {
                    powerButton.setTextSize(activity.getResources().getDimension(R.dimen.sp_8));
                }
            }
            powerButton.setIconPair(R.drawable.btn_big_red, R.drawable.btn_big_red);
            powerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        onPowerButtonClicked();
                    } catch (SelectionException e) {
                    }
                }
            });

            helpButton = (MyButton) this.view.findViewById(R.id.btn_help);
            helpButton.setIconPair(R.drawable.ic_help, R.drawable.ic_help_click);
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewHelpAvtivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.disappear);
                }
            });
            modeInfoText = (MmcFontTextView) this.view.findViewById(R.id.text_mode_info);
            operationText = (MmcFontTextView) this.view.findViewById(R.id.text_operation);
            operationTimeText = (MmcFontTextView) this.view.findViewById(R.id.text_operation_time);
            durationText = (MmcFontTextView) this.view.findViewById(R.id.durationtextview);
            durationSetText = (MmcFontTextView) this.view.findViewById(R.id.text_durationset);

            maskImage = (ImageView) this.view.findViewById(R.id.img_mask);
            maskImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        hideDurationPanel();
                        hideStartPanel();
                    } catch (SelectionException e) {
                    }
                }
            });
            startPanelLayout = (ConstraintLayout) this.view.findViewById(R.id.layout_starttimeset);
            durationPanelLayout = (RelativeLayout) this.view.findViewById(R.id.layout_durationset);
            if (startPanelLayout != null) {
                startPanelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            showDurationPanel();
                        } catch (SelectionException e) {
                        }
                    }
                });
            }
            durationPanelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showStartPanel();
                    } catch (SelectionException e) {
                    }
                }
            });
            applyModeSelection(0);
            updateTimeLabel();

            if (Locale.getDefault().getLanguage() != null) {
                String language = Locale.getDefault().getLanguage().trim();
                int key = Helper.randomIndex();
                if (language.equals(Helper.xorChars(5, key * 2 % key == 0 ? "dt" : u1.b("\u0002?=7z/3}\r6lwkb$ics(|y+\u007fd`h<", 118)))) {
                    modeInfoText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    modeInfoText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    operationText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    operationText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    operationTimeText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    operationTimeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    durationText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    durationText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    durationSetText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    durationSetText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        }

        private void updateDurationLabel() {
            try {
                switch (delayIndex) {
                    case 0:
                        durationSetText.setText(R.string.delay3);
                        break;
                    case 1:
                        durationSetText.setText(R.string.delay4);
                        break;
                    case 2:
                        durationSetText.setText(R.string.delay5);
                        break;
                }
            } catch (ValueException valueException) {
                return;
            }
        }

        private void showDefHeatButtons() {
            try {
                modeDefButton.setVisibility(View.VISIBLE);
                heatButton.setVisibility(View.VISIBLE);
                coolButton.setVisibility(View.VISIBLE);
            } catch (ValueException valueException) {
            }
        }

        private void showCoolOnly() {
            modeDefButton.setVisibility(View.INVISIBLE);
            heatButton.setVisibility(View.INVISIBLE);
            coolButton.setVisibility(View.VISIBLE);
            applyModeSelection(1);
        }

        @Override
        public void onInit() {
            super.onInit();
            noopHook();
            updateModeButtons();
            updateModeSelection();
            updateDurationLabel();
            updateTimeLabel();
        }

        public void updateModeButtons() {
            StringBuilder stringBuilder = new StringBuilder();
            int key = Helper.randomIndex();
            String label = Helper.xorChars(4, key * 2 % key != 0 ? u1.b("524):>$:4> 9&", 4) : "MBHX[]K_1-");
            stringBuilder.append(label);
            stringBuilder.append(ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex]);
            key = Helper.randomIndex();
            label = Helper.xorChars(297, key * 3 % key == 0 ? ")GJBXOCOPQLCT_CGJNZH=#?" : Helper.xorChars(109, "\u0019&*p972\"08w+,93|:,>cd\"gma&kmgn+dh|#"));
            stringBuilder.append(label);
            stringBuilder.append(ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex]);
            key = Helper.randomIndex();
            label = Helper.xorChars(513, key * 4 % key == 0 ? "!OBJPGKWHITCC.20" : u1.b("]}uvb<_{~n", 23));
            stringBuilder.append(label);
            stringBuilder.append(ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex]);
            key = Helper.randomIndex();
            label = Helper.xorChars(43, key * 3 % key != 0 ? Helper.xorChars(23, "B*qvR[K*F2Wq`}Gj^_GeBK<xl~CzqWW&v_uoAk #") : "+\\_KPQRMRWA6*8");
            stringBuilder.append(label);
            SocketConnection.logMessage(stringBuilder.append(ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex]).toString());
            if (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex] == 0 && !isSystemLocked() && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] == 0 && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 0) {
                powerButton.setEnabled(true);
                powerButton.setShadowtype(3);
                powerButton.setIcon(R.drawable.btn_big_red);
            } else {
                if (!isSystemLocked() && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.blockFlagIndex] == 0) {
                    powerButton.setEnabled(false);
                    powerButton.setShadowtype(2);
                } else {
                    powerButton.setEnabled(false);
                    powerButton.setShadowtype(2);
                }
                powerButton.setIcon(R.drawable.btn_big_gray);
            }
            if ((ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] != 1 || ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] != 0 || ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex] != 0)
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] == 0
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 1) {
                byte ignored = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex];
            }
        }

        public void updateModeSelection() {
            try {
                if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.allModesIndex] == 1) {
                    showDefHeatButtons();
                    switch (modeIndex) {
                        case 1:
                            applyModeSelection(1);
                            return;
                        case 2:
                            applyModeSelection(2);
                            return;
                        case 3:
                            applyModeSelection(3);
                            return;
                        default:
                            applyModeSelection(0);
                            return;
                    }
                }
                showCoolOnly();
            } catch (ValueException e) {
            }
        }

        public void updateTimeLabel() {
            if (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] == 0
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 0) {
                Calendar now = Calendar.getInstance();
                int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);
                StringBuilder separatorBuilder = new StringBuilder();
                separatorBuilder.append(" ");
                separatorBuilder.append(activity.getString(R.string.sTime));
                separatorBuilder.append(" ");
                String separator = separatorBuilder.toString();

                int fromMinute = minute % 60;
                int fromHour = hourOfDay + minute / 60;
                if (fromHour >= 24) {
                    fromHour -= 24;
                }
                int toTotal = (delayIndex + 1) * 10 + fromMinute;
                int toMinute = toTotal % 60;
                int toHour = fromHour + toTotal / 60;
                if (toHour >= 24) {
                    toHour -= 24;
                }
                // the end time may not pass 30 minutes after the stored schedule time
                if (!RemoteSettings.firstRun && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] == 1) {
                    int limitHour = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.scheduleHourIndex] & 0x1f;
                    byte limitMinute = ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.scheduleMinuteIndex];
                    int limitOffset = limitMinute + 30;
                    int plannedEnd = fromHour * 60 + fromMinute + (delayIndex + 1) * 10;
                    if (plannedEnd >= limitHour * 60 + limitOffset) {
                        toHour = (limitHour * 60 + (limitMinute + 30)) % 1440 / 60;
                    }
                    plannedEnd = fromHour * 60 + fromMinute + (delayIndex + 1) * 10;
                    if (plannedEnd >= limitHour * 60 + limitOffset) {
                        toMinute = (limitHour * 60 + (limitMinute + 30)) % 1440 % 60;
                    }
                }
                String fromText = RemoteSettings.stripAmPm(RemoteSettings.formatHour(activity, fromHour, fromMinute));
                String toText = RemoteSettings.stripAmPm(RemoteSettings.formatHour(activity, toHour, toMinute));
                long fromMillis = RemoteSettings.makeTimeMillis(fromHour, fromMinute);
                long toMillis = RemoteSettings.makeTimeMillis(toHour, toMinute);
                String fromMillisText = String.valueOf(fromMillis);
                String toMillisText = String.valueOf(toMillis);
                RemoteSettings.setSerialBuffer(fromMillisText);
                RemoteSettings.saveSerialBuffer(activity);
                RemoteSettings.setModelBuffer(toMillisText);
                RemoteSettings.saveModelBuffer(activity);

                if (Locale.getDefault().getLanguage() != null) {
                    String language = Locale.getDefault().getLanguage().trim();
                    int key = Helper.randomIndex();
                    if (language.equals(Helper.xorChars(3, key * 5 % key == 0 ? "bv" : u1.b("tw!#,$!\u007f.!z.z}z\"!ss\u007f &~zp|z/{u6c0`n3eom", 50)))) {
                        StringBuilder rtlBuilder = new StringBuilder();
                        rtlBuilder.append("\u200f");
                        rtlBuilder.append(fromText);
                        rtlBuilder.append(separator);
                        rtlBuilder.append(toText);
                        rtlBuilder.append("\u200f");
                        operationTimeText.setText(rtlBuilder.toString());
                        return;
                    }
                }
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(fromText);
                textBuilder.append(separator);
                textBuilder.append(toText);
                operationTimeText.setText(textBuilder.toString());
            }
        }

        public void loadStateFromDevice() {
            savedFanLevel = (byte) (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.delaySettingIndex] & 3);
            savedHeatLevel = (byte) (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.modeSettingIndex] & 15);
            delayIndex = savedFanLevel;
            modeIndex = savedHeatLevel;
            setPowerButtonState(false);
        }


        private ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                try {
                    bindDurationViews(inflated);
                } catch (SelectionException e) {
                }
            }
        };


        void bindDurationViews(View view) {
            startPanel = (ConstraintLayout) view.findViewById(R.id.inflatedStart);
            duration10Button = (MyButton) view.findViewById(R.id.btn_duration_10);
            duration20Button = (MyButton) view.findViewById(R.id.btn_duration_20);
            duration30Button = (MyButton) view.findViewById(R.id.btn_duration_30);
            doneButton = (MyButton) view.findViewById(R.id.btn_done);
            Resources rs = frmEVACSetTop_16MY.this.getResources();

            duration10Button.setStyle(R.drawable.ic_duration_selector_btn_1, rs.getColor(R.color.duration_selector_text_color), R.drawable.ic_duration_selector_btn_1_active, -1);
            duration20Button.setStyle(R.drawable.ic_duration_selector_btn_2, rs.getColor(R.color.duration_selector_text_color), R.drawable.ic_duration_selector_btn_2_active, -1);
            duration30Button.setStyle(R.drawable.ic_duration_selector_btn_3, rs.getColor(R.color.duration_selector_text_color), R.drawable.ic_duration_selector_btn_3_active, -1);
            doneButton.setStyle(R.drawable.ic_duration_selector_btn_done, rs.getColor(R.color.duration_selector_text_color), R.drawable.ic_duration_selector_btn_done_active, -1);

            duration10Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    durationSetText.setText(R.string.delay3);
                    hideStartPanel();
                    frmEVACSetTop_16MY.this.delayIndex = 0;
                    updateTimeLabel();
                    frmEVACSetTop_16MY.this.setPowerButtonState(frmEVACSetTop_16MY.this.isTimerAllowed());
                }
            });
            duration20Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    durationSetText.setText(R.string.delay4);
                    frmEVACSetTop_16MY.this.delayIndex = 1;
                    ConnectionState.sendIntentWithCodes(100, 0);
                    hideStartPanel();
                    updateTimeLabel();
                    frmEVACSetTop_16MY.this.setPowerButtonState(frmEVACSetTop_16MY.this.isTimerAllowed());
                }
            });
            duration30Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frmEVACSetTop_16MY.this.delayIndex = 2;
                    durationSetText.setText(R.string.delay5);
                    ConnectionState.sendIntentWithCodes(100, 0);
                    hideStartPanel();
                    updateTimeLabel();
                    frmEVACSetTop_16MY.this.setPowerButtonState(frmEVACSetTop_16MY.this.isTimerAllowed());
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        hideStartPanel();
                    } catch (SelectionException e) {
                    }
                }
            });
        }


        void showStartPanel() {
            try {
                ImageView imageView;
                if (startPanel != null) {
                    if (startPanel.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    startPanel.setVisibility(View.VISIBLE);

                    imageView = maskImage;
                } else {
                    startStub.inflate();
                    imageView = maskImage;
                }
                imageView.setVisibility(View.VISIBLE);
            } catch (ValueException e) {
            }
        }

        void showDurationPanel() {
            ImageView imageView;
            if (durationPanel != null) {
                if (durationPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                durationPanel.setVisibility(View.VISIBLE);

                imageView = maskImage;
            } else {
                if (durationStub == null) {
                    return;
                }
                durationStub.inflate();
                imageView = maskImage;
            }
            imageView.setVisibility(View.VISIBLE);
        }

        void hideStartPanel() {
            if (startPanel == null || startPanel.getVisibility() == View.INVISIBLE) {
                return;
            }
            startPanel.setVisibility(View.INVISIBLE);
            maskImage.setVisibility(View.INVISIBLE);
        }

        void hideDurationPanel() {
            if (durationPanel == null || durationPanel.getVisibility() == View.INVISIBLE) {
                return;
            }
            durationPanel.setVisibility(View.INVISIBLE);
            maskImage.setVisibility(View.INVISIBLE);
        }

        public void noopHook() {
        }

        public void onPowerButtonClicked() {
            if (!isEditable) {
                CustomAlertDialog alertDialog = new CustomAlertDialog(activity, R.layout.warmingsixlayout);
                alertDialog.buildConfirmDialog(R.string.warning6str, 0, true);
                alertDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                     @Override
                     public void onAction() {

                     }
                });
                alertDialog.show();
                return;
            }

            boolean bypassChecks = (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.bitIndex] == 1
                    || ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.activeFlagIndex] == 1)
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 0;

            if (RemoteSettings.firstRun) {
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.modeSettingIndex] = modeIndex;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.delaySettingIndex] = delayIndex;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerFlagIndex] = 1;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.operatingFlagIndex] = 0;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] = 1;
                uiHandler.postDelayed(resetRunnable, (delayIndex + 1) * 600);
                delayIndex = (byte) (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.delaySettingIndex] & 3);

                Calendar now = Calendar.getInstance();
                int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);
                int fromMinute = minute % 60;
                hourOfDay += minute / 60;
                if (hourOfDay >= 24) {
                    hourOfDay -= 24;
                }
                int toTotal = (delayIndex + 1) * 10 + fromMinute;
                int toMinute = toTotal % 60;
                int toHour = hourOfDay + toTotal / 60;
                if (toHour >= 24) {
                    toHour -= 24;
                }
                frmEVACSetTop_16MY.this.startHour = hourOfDay;
                frmEVACSetTop_16MY.this.startMinute = fromMinute;
                frmEVACSetTop_16MY.this.endHour = toHour;
                frmEVACSetTop_16MY.this.endMinute = toMinute;
            } else {
                if (modeIndex == 0) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                    alertDialog.buildConfirmDialog(0, R.string.manacModenoset, true);
                    alertDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    alertDialog.show();
                    return;
                }
                if (bypassChecks) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                    alertDialog.buildConfirmDialog(0, R.string.manacModesetClimateShutDown, true);
                    alertDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                        @Override
                        public void onAction() {
                            boolean canProceed = (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex] == 0
                                    && !isSystemLocked()
                                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] == 0
                                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 0);
                            if (!canProceed) {
                                return;
                            }
                            applyPowerSettings();
                            exitRequested2 = true;
                        }
                    });
                    alertDialog.show();
                    return;
                }
                boolean systemLocked = (isSystemLocked()
                        || ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex] != 0
                        || ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex] != 0);
                if (systemLocked) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                    alertDialog.buildConfirmDialog(0, R.string.topacdisable, true);
                    alertDialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                        @Override
                        public void onAction() {
                        }
                    });
                    alertDialog.show();
                    return;
                }
            }
            boolean ok = (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.blockFlagIndex] == 0
                    && !isSystemLocked()
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.operatingFlagIndex] == 0
                    && ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerFlagIndex] == 0);
            if (!ok) {
                return;
            }
            applyPowerSettings();
            exitRequested2 = true;
        }


        public void applyPowerSettings() {
            // duration in bits 4-5, mode in the low bits
            byte durationBits = (byte) ((delayIndex & 3) << 4);
            byte setting = (byte) (durationBits | modeIndex);
            byte[] settingFrame = PacketBuilder.buildExtendedFrame(setting);
            PacketSender.checkValid(settingFrame);
            String name = RemoteSettings.getName();
            if (WifiHelper.handleConnectionFailure(activity, name) && !RemoteSettings.firstRun) {
                activity.showConnectionError();
                return;
            }

            byte[] bytes = PacketBuilder.buildTimerFrame((byte) 2);
            if (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.allModesIndex] == 0) {
                byte ignored = ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.modeSettingIndex];
            }
            PacketSender.handleResponse(bytes);
            if (RemoteSettings.firstRun) {
                if ((ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.modeSettingIndex] & 15) == 0) {
                    ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.modeSettingIndex] = (byte) (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.modeSettingIndex] & 241);
                }
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.timerFlagIndex] = 1;
                ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.bitIndex] = 1;
            }
        }

        @Override
        public void init() {
            if (savedFanLevel == (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.delaySettingIndex] & 3)) {
                if (savedHeatLevel == (ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.modeSettingIndex] & 15)) {
                    if (retryPending) {
                        retryPending = false;
                        onInit();
                    }
                } else {
                    loadStateFromDevice();
                }
            } else {
                loadStateFromDevice();
            }
            onInit();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();
        exitRequested2 = false;
        resources = getResources();
        ManualTimerScreen timerScreen = new ManualTimerScreen(this);
        attachContent(timerScreen);
        setMode(BaseActivity.currentMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ManualTimerScreen timerScreen = (ManualTimerScreen) currentPage;
        if (timerScreen != null) {
            timerScreen.init();
        }
    }

    @Override
    public boolean isSendNaviAllowed() {
        return true;
    }
}

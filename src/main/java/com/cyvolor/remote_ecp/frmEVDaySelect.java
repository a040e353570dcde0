/*
 * Lets the user choose a set of weekdays stored as a 7-bit mask, with bit 0 for Sunday through bit
 * 6 for Saturday, and hands the mask back to the caller. onCreate unpacks the mask from the
 * launching intent into dayFlags, selectedDays and dayBytes. DaySelectView binds seven day buttons
 * whose listeners call toggleDay and then updateDayColors with the same index. toggleDay keeps
 * dayFlags, dayBytes[0] and selectedDays in step, and enables the OK button only while the mask
 * differs from originalDays. OK returns the mask through finishWithResult, and init() can reload
 * the mask from a stored schedule slot.
 */
package com.cyvolor.remote_ecp;

import adapter.DecodeException;
import adapter.NetworkException;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;

 public class frmEVDaySelect extends BaseActivity {

    /**
     * Slot number taken from the intent. In init() the values 1 to 5 pick the region of
     * ChargeScheduleFormatter.backupBuffer to use, and any other value skips the copyRegion call.
     */
    int selectorMode;
    /**
     * When this equals 300, init() uses the 3-byte payloadA with readShiftedA. Any other value
     * uses the 4-byte payloadB with readShiftedB.
     */
    int commandCode;
    /**
     * Mask received from the intent, which toggleDay compares against selectedDays to decide
     * whether OK is enabled. Nothing after onCreate changes it, so a mask reloaded by init() is
     * still compared against this value.
     */
    byte originalDays;
    /**
     * Current mask. updateDayColors paints from it and finishWithResult returns it.
     */
    byte selectedDays;
    /**
     * dayFlags[i] mirrors bit i of the mask. toggleDay reads it to decide whether a tap adds or
     * removes that day.
     */
    boolean[] dayFlags = new boolean[7];
    byte[] payloadA = new byte[3];
    byte[] payloadB = new byte[4];
    /**
     * Single-element holder passed to RemoteSettings.setBitFlag. After each toggle, dayBytes[0] is
     * copied back into selectedDays.
     */
    byte[] dayBytes = new byte[1];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras every field keeps its default, so the mask is 0 and all seven buttons
        // start unselected.
        Bundle inIntent = getIntent().getExtras();
        if (inIntent != null) {
            // Each extra's key is built at runtime by Helper.xorChars from a literal chosen by a
            // test on Helper.randomIndex().
            int modeSeed = Helper.randomIndex();
            this.selectorMode = inIntent.getInt(Helper.xorChars(25, modeSeed * 3 % modeSeed == 0 ? "Jysiy{@X" : u1.b("\ud82b\udf40", 22)));
            int codeSeed = Helper.randomIndex();
            this.commandCode = inIntent.getInt(Helper.xorChars(2915, codeSeed * 5 % codeSeed == 0 ? "+!)6.," : Helper.xorChars(112, "65djn4eb>cli>jdla7`9b<4>213i<798#\"(!q%&")));
            int daysSeed = Helper.randomIndex();
            this.originalDays = inIntent.getByte(Helper.xorChars(437, daysSeed * 4 % daysSeed != 0 ? Helper.xorChars(114, "|~i:kzv") : "zdp\\xcHyq{|4"));
            // Only bits 0 to 6 are read, so bit 7 of the byte never reaches dayFlags. Example: a
            // mask of 0x22 (binary 0100010) sets dayFlags[1] and dayFlags[5], which are Monday and
            // Friday.
            for (int idx = 0; idx < 7; idx++) {
                this.dayFlags[idx] = ((this.originalDays >> idx) & 1) == 1;
            }
            // dayBytes[0] starts equal to the received mask, so the first toggle works from it.
            this.selectedDays = this.originalDays;
            this.dayBytes[0] = this.selectedDays;
        }
        // The DaySelectView constructor paints the initial colors from selectedDays, so the mask
        // has to be loaded above before this line.
        DaySelectView view = new DaySelectView(this);
        if (Integer.parseInt("0") == 0) {
            hideButtonBar();
        }

        attachContent(view);
    }

    @Override
    protected void onResume() {
        // The cast assumes the current page is a DaySelectView; anything else throws
        // ClassCastException.
        DaySelectView view = (DaySelectView) currentPage;
        super.onResume();
        // When exitRequested is set the screen goes back at once; otherwise showNaviDialog runs.
        if (exitRequested) {
            onBackPressed();
        } else {
            showNaviDialog();
        }
    }

    @Override
    public boolean isSendNaviAllowed() {
        return true;
    }

    /**
     * Screen body built from climate_timer_dayselector. It owns the seven day buttons, the title
     * and the OK button, and reads and writes the enclosing activity's mask fields.
     */
    class DaySelectView extends BaseScreen {

        LinearLayout backLayout = null;
        MyButton updateButton = null;
        MmcFontTextView titleText = null;

        MmcFontTextView sunButton;
        MmcFontTextView monButton;
        MmcFontTextView tueButton;
        MmcFontTextView wedButton;
        MmcFontTextView thuButton;
        MmcFontTextView friButton;
        MmcFontTextView satButton;

        public DaySelectView(BaseActivity activity) {
            super(activity, R.layout.climate_timer_dayselector);

            // bindDayButtons must run before updateDayColors, which reads the button fields.
            // setupHeader must run before any tap, because toggleDay calls
            // updateButton.setEnabled.
            bindDayButtons();
            setupHeader();
            updateDayColors(true, 0);
        }

        @Override
        public void onInit() {
            // Repaints all seven buttons from selectedDays. A NetworkException from that repaint
            // is caught and dropped.
            try {
                updateDayColors(true, 0);
            } catch (NetworkException e) {
            }
        }

        @Override
        public void init() {
            int offset;

            // commandCode 300 takes the lower branch (payloadA, timer offsets, length 3,
            // readShiftedA). Every other code takes this one (payloadB, schedule offsets, length
            // 4, readShiftedB).
            if (!(frmEVDaySelect.this.commandCode == 300)) {
                if (frmEVDaySelect.this.selectorMode == 1) {
                    // parseInt("0") is 0, so offset is 0 and the real payloadB array is passed to
                    // copyRegion with the slot's offset in backupBuffer.
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadB, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.scheduleSlot1Offset, 4);
                } else if (frmEVDaySelect.this.selectorMode == 2) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadB, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.slotStart, 4);
                } else if (frmEVDaySelect.this.selectorMode == 3) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadB, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.scheduleSlot3Offset, 4);
                } else if (frmEVDaySelect.this.selectorMode == 4) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadB, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.scheduleSlot4Offset, 4);
                } else if (frmEVDaySelect.this.selectorMode == 5) {
                    ChargeScheduleFormatter.copyRegion(frmEVDaySelect.this.payloadB, 0, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.scheduleSlot5Offset, 4);
                }
                // readShiftedB is called with 1 and payloadB, and its result, narrowed to a byte,
                // becomes the new mask. If selectorMode is outside 1 to 5, no copyRegion call
                // happens and payloadB is read as it already is.
                frmEVDaySelect.this.selectedDays = (byte) RemoteSettings.readShiftedB(1, Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadB);
            } else {
                // Same slot choice as above, but with the timer slot offsets, payloadA and a
                // length of 3.
                if (frmEVDaySelect.this.selectorMode == 1) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadA, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.baseMinute, 3);
                } else if (frmEVDaySelect.this.selectorMode == 2) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadA, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.timerSlot2Offset, 3);
                } else if (frmEVDaySelect.this.selectorMode == 3) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadA, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.timerSlot3Offset, 3);
                } else if (frmEVDaySelect.this.selectorMode == 4) {
                    offset = Integer.parseInt("0") != 0 ? 1 : 0;
                    ChargeScheduleFormatter.copyRegion(Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadA, offset, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.timerSlot4Offset, 3);
                } else if (frmEVDaySelect.this.selectorMode == 5) {
                    ChargeScheduleFormatter.copyRegion(frmEVDaySelect.this.payloadA, 0, ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.timerSlot5Offset, 3);
                }
                frmEVDaySelect.this.selectedDays = (byte) RemoteSettings.readShiftedA(1, Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.payloadA);
            }
            // dayBytes and dayFlags are rebuilt from the reloaded mask so later toggles start from
            // it. onInit then repaints every button.
            frmEVDaySelect.this.dayBytes[0] = frmEVDaySelect.this.selectedDays;
            for (int idx = 0; idx < 7; idx++) {
                frmEVDaySelect.this.dayFlags[idx] = ((frmEVDaySelect.this.selectedDays >> idx) & 1) == 1;
            }
            onInit();
        }

        /**
         * dayIdx must be 0 to 6, or indexing dayFlags throws ArrayIndexOutOfBoundsException.
         */
        public void toggleDay(int dayIdx) {
            byte[] daysRef;
            int flagPos;
            boolean addDay;

            // A set day is removed: its flag goes false and setBitFlag gets false for that
            // position. An unset day is added with true in the branch below. Either way the mask
            // is then read back from dayBytes[0].
            if (frmEVDaySelect.this.dayFlags[dayIdx]) {
                String str = "0";
                frmEVDaySelect.this.dayFlags[Integer.parseInt("0") != 0 ? 1 : dayIdx] = Integer.parseInt("0") != 0 ? true : false;
                daysRef = Integer.parseInt(str) == 0 ? frmEVDaySelect.this.dayBytes : null;
                flagPos = Integer.parseInt("0") != 0 ? 1 : dayIdx;
                addDay = Integer.parseInt(str) != 0;
                RemoteSettings.setBitFlag(flagPos, addDay, daysRef);
                frmEVDaySelect.this.selectedDays = (Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this.dayBytes)[0];
            } else {
                frmEVDaySelect updatedThis;
                frmEVDaySelect.this.dayFlags[Integer.parseInt("0") != 0 ? 1 : dayIdx] = (!(Integer.parseInt("0") == 0) || true);
                daysRef = frmEVDaySelect.this.dayBytes;
                flagPos = Integer.parseInt("0") != 0 ? 1 : dayIdx;
                addDay = (Integer.parseInt("0") == 0) || true;
                RemoteSettings.setBitFlag(flagPos, addDay, daysRef);
                updatedThis = Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this;
                frmEVDaySelect updatedThat = frmEVDaySelect.this;
                updatedThis.selectedDays = updatedThat.dayBytes[0];
            }
            // The first operand is always false, so OK is enabled exactly when the mask differs
            // from originalDays. Example: with originalDays 0x22, a selectedDays of 0x02 enables
            // OK, and returning to 0x22 disables it again.
            boolean checkDif = (!(Integer.parseInt("0") == 0) || (selectedDays != originalDays));
            if (checkDif)
                updateButton.setEnabled(true);
            else {
                boolean enabled = false;
                updateButton.setEnabled((!(Integer.parseInt("0") == 0) || enabled));
            }
        }

        /**
         * Returns the current mask as a byte extra under a key built by Helper.xorChars, with
         * result code 1. setResult must come before finish for the caller to receive the intent.
         */
        public void finishWithResult() {
            Intent daySelectIntent = new Intent();
            int resultSeed = Helper.randomIndex();
            daySelectIntent.putExtra(Helper.xorChars(5, resultSeed * 5 % resultSeed != 0 ? Helper.xorChars(98, "\u0016+%1f&$%j$9?n<'0;='u5854?58}6:r>") : "AG^[LFNOY"), frmEVDaySelect.this.selectedDays);
            (Integer.parseInt("0") != 0 ? null : activity).setResult(1, daySelectIntent);
            activity.finish();
        }

        /**
         * Looks up the seven day views in this screen's view and gives each a listener carrying
         * its index, Sunday 0 through Saturday 6. This is the same index used for dayFlags and the
         * mask bits.
         */
        public void bindDayButtons() {
            sunButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(((Integer.parseInt("0") != 0 ? 1 : R.id.btn_sun)));
            monButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(R.id.btn_mon);
            tueButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(R.id.btn_tue);
            wedButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(R.id.btn_wed);
            thuButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(R.id.btn_thu);
            friButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(R.id.btn_fri);
            satButton = (MmcFontTextView) (Integer.parseInt("0") != 0 ? null : view).findViewById(R.id.btn_sat);

            sunButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new SunClickListener(this));
            monButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new MonClickListener(this));
            tueButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new TueClickListener(this));
            wedButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new WedClickListener(this));
            thuButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new ThuClickListener(this));
            friButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new FriClickListener(this));
            satButton.setOnClickListener(Integer.parseInt("0") != 0 ? null : new SatClickListener(this));
        }

        /**
         * Sets up the header: the nav button shows a close icon, the back area gets
         * BackClickListener, the title shows daySelct, and btn_update_title becomes the OK button.
         */
        void setupHeader() {
            ConstraintLayout headerCons =
                    (ConstraintLayout) (Integer.parseInt("0") != 0 ? null : view)
                            .findViewById(R.id.ac_timer_dayselector_title);

            backLayout = (LinearLayout) headerCons.findViewById(R.id.btn_back);
            MyButton navButton = (MyButton) headerCons.findViewById(R.id.navback);
            navButton.setDrawableResource(R.drawable.ic_close_btn);
            navButton.clearCustomBackground();

            backLayout.setOnClickListener((Integer.parseInt("0") != 0 ? null : new BackClickListener(this)));
            titleText = (MmcFontTextView) headerCons.findViewById(R.id.text_title);

            titleText.setText((Integer.parseInt("0") != 0 ? 1 : R.string.daySelct));

            updateButton = (MyButton) headerCons.findViewById(R.id.btn_update_title);
            (Integer.parseInt("0") == 0 ? updateButton : null).clearCustomBackground();
            updateButton.setText(Integer.parseInt("0") != 0 ? 1 : R.string.evOK);
            // The arguments alternate a transparent color resource with the resolved
            // duration_selector_text_color value. outer() and frmEVDaySelect.this name the same
            // activity.
            updateButton.setStateResources(Integer.parseInt("0") != 0 ? 1 : R.color.transparent, outer().getResources().getColor(Integer.parseInt("0") != 0 ? 1 : R.color.duration_selector_text_color),
                    Integer.parseInt("0") != 0 ? 1 : R.color.transparent, (Integer.parseInt("0") != 0 ? null : frmEVDaySelect.this).getResources().getColor(Integer.parseInt("0") != 0 ? 1 : R.color.duration_selector_text_color));
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A DecodeException from finishWithResult is caught and dropped. If it is
                    // thrown before finish, the screen stays open.
                    try {
                        finishWithResult();
                    } catch (DecodeException e) {
                    }
                }
            });
        }

        /**
         * With applyAll true, every button is repainted from selectedDays and singleIndex is
         * ignored. With false, only dayButtons[singleIndex] is repainted, so singleIndex must then
         * be 0 to 6.
         */
        public void updateDayColors(boolean applyAll, int singleIndex) {
            int selColor = (Integer.parseInt("0") != 0 ? 1 : frmEVDaySelect.this.getResources().getColor(R.color.seletor_enable));
            int notSelColor = (Integer.parseInt("0") != 0 ? 1 : frmEVDaySelect.this.getResources().getColor(R.color.white));
            int notSelTextColor = (Integer.parseInt("0") != 0 ? 1 : frmEVDaySelect.this.getResources().getColor(R.color.black));
            int selTextColor = (Integer.parseInt("0") != 0 ? 1 : frmEVDaySelect.this.getResources().getColor(R.color.white));
            // Array index i holds the button for mask bit i, with Sunday at 0.
            MmcFontTextView[] dayButtons =
                    Integer.parseInt("0") != 0 ? null : new MmcFontTextView[7];
            dayButtons[Integer.parseInt("0") != 0 ? 1 : 0] = Integer.parseInt("0") != 0 ? null : sunButton;
            dayButtons[Integer.parseInt("0") != 0 ? 1 : 1] = Integer.parseInt("0") != 0 ? null : monButton;
            dayButtons[Integer.parseInt("0") != 0 ? 1 : 2] = Integer.parseInt("0") != 0 ? null : tueButton;
            dayButtons[Integer.parseInt("0") != 0 ? 1 : 3] = Integer.parseInt("0") != 0 ? null : wedButton;
            dayButtons[Integer.parseInt("0") != 0 ? 1 : 4] = Integer.parseInt("0") != 0 ? null : thuButton;
            dayButtons[(Integer.parseInt("0") != 0 ? 1 : 5)] = (Integer.parseInt("0") != 0 ? null : friButton);
            dayButtons[Integer.parseInt("0") != 0 ? 1 : 6] = Integer.parseInt("0") != 0 ? null : satButton;


            // Example: selectedDays 0x41 (binary 1000001) gives Sunday and Saturday the
            // seletor_enable background with white text. The other five get a white background
            // with black text.
            if (applyAll) {
                for (int i = 0; i < dayButtons.length; i++) {
                    if (RemoteSettings.isBitSet(i, frmEVDaySelect.this.selectedDays)) {
                        dayButtons[(Integer.parseInt("0") != 0 ? 1 : i)].setBackgroundColor(Integer.parseInt("0") != 0 ? 1 : selColor);
                        dayButtons[(Integer.parseInt("0") != 0 ? 1 : i)].setColors(Integer.parseInt("0") != 0 ? 1 : selTextColor);
                    } else {
                        dayButtons[(Integer.parseInt("0") != 0 ? 1 : i)].setBackgroundColor((Integer.parseInt("0") != 0 ? 1 : notSelColor));
                        dayButtons[(Integer.parseInt("0") != 0 ? 1 : i)].setColors(Integer.parseInt("0") != 0 ? 1 : notSelTextColor);
                    }
                }
            } else {
                if (RemoteSettings.isBitSet(Integer.parseInt("0") != 0 ? 1 : singleIndex, frmEVDaySelect.this.selectedDays)) {
                    dayButtons[(Integer.parseInt("0") != 0 ? 1 : singleIndex)].setBackgroundColor(Integer.parseInt("0") != 0 ? 1 : selColor);
                    dayButtons[(Integer.parseInt("0") != 0 ? 1 : singleIndex)].setColors(Integer.parseInt("0") != 0 ? 1 : selTextColor);
                } else {
                    dayButtons[(Integer.parseInt("0") != 0 ? 1 : singleIndex)].setBackgroundColor(Integer.parseInt("0") != 0 ? 1 : notSelColor);
                    dayButtons[(Integer.parseInt("0") != 0 ? 1 : singleIndex)].setColors(Integer.parseInt("0") != 0 ? 1 : notSelTextColor);
                }
            }
        }

        /**
         * Lets code outside this inner class, such as the static BackClickListener, reach the
         * enclosing activity.
         */
        frmEVDaySelect outer() {
            return frmEVDaySelect.this;
        }
    }

    /**
     * Static, so it reaches the activity only through the screen it holds.
     */
    static class BackClickListener implements View.OnClickListener {
        final DaySelectView daySelectView;

        BackClickListener(DaySelectView daySelectView) {
            this.daySelectView = daySelectView;
        }

        @Override
        public void onClick(View view) {
            DaySelectView screen = this.daySelectView;
            Activity hostActivity;
            // The condition is always true. The activity handles back first, then the screen's
            // activity field is used for the transition.
            if (Integer.parseInt("0") == 0) {
                screen.outer().onBackPressed();
                hostActivity = this.daySelectView.activity;
            } else
                hostActivity = null;


            int enterAnim;
            // Always true, so the incoming animation is always R.anim.restore, paired with
            // R.anim.slide_top_out for the outgoing one.
            if (!(Integer.parseInt("0") == 0) || true)
                enterAnim = R.anim.restore;
            else
                enterAnim = 1;

            hostActivity.overridePendingTransition(enterAnim, R.anim.slide_top_out);
        }
    }
}

/*
 * Drives the climate screens under Robolectric and checks what they queue for the car unit or
 * show. The car's data is written straight into the shared static tables. Before each test, the
 * phone is put on the car's Wi-Fi with the link open, and dataTable, backupBuffer and the queues
 * are zeroed, so every test starts from the same shared state. Manual climate runs through its
 * buttons and the climate tab is built in a bare BaseActivity. The timer editor starts from the
 * packed timer written by carHoldsAClimateTimer, and the day picker is read back through its
 * result intent.
 */
package com.cyvolor.remote_ecp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import adapter.ClimateHomeView;

import app.command.ConnectionState;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.remote_ecp.baseClass.BaseActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import util.ByteArrayOps;
import util.TimeFormatter;

/** Manual climate, the climate tab's timer button, the climate timer editor, the day picker. */
@RunWith(RobolectricTestRunner.class)
public class ClimateTest {

    /** The frames the app has queued for the car unit, oldest first. */
    @SuppressWarnings("unchecked")
    static List<byte[]> sendQueue() throws ReflectiveOperationException {
        // sendQueue is a private static field, so it is read by reflection with a null receiver;
        // the cast is unchecked because generic element types are not checked at runtime.
        Field queue = ConnectionState.class.getDeclaredField("sendQueue");
        queue.setAccessible(true);
        return (List<byte[]>) queue.get(null);
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog already dismissed counts as none, so callers see only the dialog still in
        // front.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The phone is registered, on the car's Wi-Fi, and the link is open. */
    @Before
    public void onTheCarsWifi() {
        RemoteSettings.firstRun = false;
        // The stored car name matches the SSID set below, which the tests treat as being on the
        // car's Wi-Fi.
        RemoteSettings.setNameBuffer("CAR-1");
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("CAR-1");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        iMobile_AppGlobalVar.accessLevel = 1;
        iMobile_AppGlobalVar.connectionStatus = 1;
        // These tables and the queues are static and outlive each test, so they are cleared here
        // to keep one test's data and frames out of the next.
        Arrays.fill(ChargeScheduleFormatter.dataTable, (byte) 0);
        Arrays.fill(ChargeScheduleFormatter.backupBuffer, (byte) 0);
        ConnectionState.clearQueues();
    }

    /** Started as ClimateHomeView.openSettingsOrWarn starts it (no extras); picks a mode, 30 minutes, and Start. */
    private static frmEVACSetTop_16MY startManualClimateFor30Minutes(int modeButton) {
        frmEVACSetTop_16MY manual = (frmEVACSetTop_16MY) StartApp.launch(frmEVACSetTop_16MY.class, new Intent());
        ((View) manual.findViewById(R.id.text_operation).getParent()).performClick(); // the start-time row: no panel of its own
        manual.findViewById(modeButton).performClick();
        manual.findViewById(R.id.layout_durationset).performClick();
        manual.findViewById(R.id.btn_duration_30).performClick();
        manual.findViewById(R.id.btn_climate_on).performClick();
        return manual;
    }

    @Test
    public void manualClimateQueuesTheChosenModeAndDurationThenTheStart() throws Exception {
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.allModesIndex] = 1; // the car offers heat and defrost too
        startManualClimateFor30Minutes(R.id.btn_climate_mode_heat);

        List<byte[]> queue = sendQueue();
        assertEquals(2, queue.size());
        assertEquals(ChargeScheduleFormatter.codeExtended, queue.get(0)[3]);
        assertEquals(0x22, queue.get(0)[4]); // 30 min (2) << 4 | heat (2)
        assertEquals(ChargeScheduleFormatter.codeTimer, queue.get(1)[3]);
        // The start frame's value is 2 again, the same number the 30 minutes took in the high
        // nibble above.
        assertEquals(2, queue.get(1)[4]);
    }

    @Test
    public void inTheDemoManualClimateSwitchesOnAndTheScreenCloses() throws Exception {
        // With firstRun true the screen runs as the demo: the choices land in dataTable rather
        // than in frames, so the queue stays empty.
        RemoteSettings.firstRun = true;
        frmEVACSetTop_16MY manual = startManualClimateFor30Minutes(R.id.btn_climate_mode_cool);
        // Ten seconds of looper time let the demo's delayed steps run before the checks.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        byte[] table = ChargeScheduleFormatter.dataTable;
        // Cool comes out as 1 and the 30 minutes as 2, the duration code the queued frames carry.
        assertEquals(1, table[ChargeScheduleFormatter.modeSettingIndex]);
        assertEquals(2, table[ChargeScheduleFormatter.delaySettingIndex]);
        assertEquals(1, table[ChargeScheduleFormatter.timerFlagIndex]);
        assertTrue(sendQueue().isEmpty());
        assertTrue(manual.isFinishing());
    }

    @Test
    public void theClimateTabsTimerButtonWithNoTimerDaySaysItCannot() {
        // ClimateHomeView is a tab of FrmMain, which cannot start here: it is built in a bare BaseActivity.
        ClimateHomeView tab = new ClimateHomeView((BaseActivity) StartApp.launch(BaseActivity.class, new Intent()));
        // The setup zeroed dataTable, so no day holds a timer when the button is tapped.
        tab.getView().findViewById(R.id.layout_timer_cancel).performClick();
        // Running the main looper lets the click's posted work bring up the dialog.
        ShadowLooper.idleMainLooper();
        assertNotNull(RestScreensTest.dialogShowing(R.string.topcanntac));
    }

    @Test
    public void theClimateTabShowsTheCarStartingEachMode() {
        ClimateHomeView tab = new ClimateHomeView((BaseActivity) StartApp.launch(BaseActivity.class, new Intent()));
        ChargeScheduleFormatter.backupBuffer[ChargeScheduleFormatter.timerPendingIndex] = 1; // the climate is starting
        for (int mode = 1; mode <= 3; mode++) { // cool, heat, defrost
            ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.climateModeIndex] = (byte) mode;
            // onInit re-reads the tables on each pass, so one tab serves all three modes.
            tab.onInit();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the start animation runs
            // Defrost is shown in its own image view, while cool and heat share one.
            int image = mode == 3 ? R.id.climatedefimageview : R.id.climatecoolorhotimageview;
            assertEquals(View.VISIBLE, tab.getView().findViewById(image).getVisibility());
        }
    }

    /** Monday (row 0, day 1) starts at preset 1, 7:30; no other day has a timer; the car offers the climate modes. */
    private static void carHoldsAClimateTimer() {
        // Each array is sized to the packed width of its field; the TimeFormatter helpers write
        // into them, and they are then copied whole into dataTable.
        byte[] presets = new byte[2], hours = new byte[2], minutes = new byte[2], dayHours = new byte[5], dayMinutes = new byte[3];
        TimeFormatter.setDayPreset(1, (short) 1, presets);
        TimeFormatter.writeHour(1, (short) 7, hours);
        // Minute slot 3 with hour 7 is what the editor test reads back as 7:30.
        TimeFormatter.writeMinuteSlot(1, (short) 3, minutes);
        for (int day = 0; day < 7; day++) {
            // 31 and 7 are the largest values of 5 and 3 bits; seven days of them fill 35 of the
            // 40 bits in dayHours and 21 of the 24 in dayMinutes.
            TimeFormatter.setDayHour(day, (short) (day == 1 ? 7 : 31), dayHours);
            TimeFormatter.setDayMinute(day, (short) (day == 1 ? 3 : 7), dayMinutes);
        }
        byte[] table = ChargeScheduleFormatter.dataTable;
        System.arraycopy(presets, 0, table, ByteArrayOps.dayIndex, 2);
        System.arraycopy(hours, 0, table, ByteArrayOps.tempIndex, 2);
        System.arraycopy(minutes, 0, table, ByteArrayOps.fanIndex, 2);
        System.arraycopy(dayHours, 0, table, ByteArrayOps.timerIndex, 5);
        System.arraycopy(dayMinutes, 0, table, ByteArrayOps.weekIndex, 3);
        table[ByteArrayOps.modeIndex] = 1;
        table[ByteArrayOps.modeSupportIndex] = 1;
    }

    /**
     * Started as ClimateHomeView starts it (one int extra). The editor is not put in a window: its
     * views are driven, and its list rows made, without a layout pass.
     */
    private static FrmSetting_AirConditioning startTimerEditor() {
        carHoldsAClimateTimer();
        // The one int extra, 1, goes under a key built by Helper.xorChars.
        Intent intent = new Intent().putExtra(Helper.xorChars(54, ""), 1);
        return Robolectric.buildActivity(FrmSetting_AirConditioning.class, intent)
                .create().start().postCreate(null).resume().get();
    }

    @Test
    public void theEditorShowsTheCarsStartTimeOfEachDay() {
        FrmSetting_AirConditioning editor = startTimerEditor();
        FrmSetting_AirConditioning.ClimatePanel panel = (FrmSetting_AirConditioning.ClimatePanel) editor.panel;
        // Row 0 names the preset, 1, and its start text begins with the time formatted for 7:30.
        assertEquals("1", panel.getTimerItem(0).getDeviceName());
        assertTrue(panel.getTimerItem(0).getSerial().startsWith(TimeFormatter.formatTime(editor, 7, 30)));
        assertEquals(editor.getString(R.string.timerOff), panel.getTimerItem(1).getDeviceName());
        ListView list = editor.findViewById(R.id.timerList);
        // Making the row at position 7 only has to succeed; nothing else is asserted about it.
        list.getAdapter().getView(7, null, list); // the last row has its flag too
    }

    @Test
    public void aDayRowOpensTheTimePickerForThatDay() {
        FrmSetting_AirConditioning editor = startTimerEditor();
        ((ListView) editor.findViewById(R.id.timerList)).performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult picker = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        // Only an activity started for a result is looked at, so a picker started any other way
        // would not be found here.
        assertEquals(FrmSettingTimeSimple.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
    }

    @Test
    public void theModeAndOptionButtonsGoIntoTheFrameSentToTheCar() throws Exception {
        FrmSetting_AirConditioning editor = startTimerEditor();
        // Nothing has changed yet, so the send button starts disabled.
        assertFalse(editor.findViewById(R.id.powerButton).isEnabled());

        // One tap moves the mode from the car's 1 to 2, the value the frame's low nibble carries
        // below.
        editor.findViewById(R.id.btnMode).performClick();
        editor.findViewById(R.id.infoLayout).performClick();
        editor.findViewById(R.id.timerPanelButton3).performClick();
        assertEquals(editor.getString(R.string.flag20Title), ((TextView) editor.findViewById(R.id.headerLabel)).getText().toString());
        assertTrue(editor.findViewById(R.id.powerButton).isEnabled());
        editor.findViewById(R.id.powerButton).performClick();

        byte[] frame = sendQueue().get(0);
        // The climate schedule frame is 20 bytes, with its command code at byte 3.
        assertEquals(20, frame.length);
        assertEquals(ChargeScheduleFormatter.codeClimateSchedule, frame[3]);
        assertEquals(0x22, frame[10]); // option 0x20 | mode 2
    }

    @Test
    public void resetClearsEveryDayAndTheClearedWeekIsSent() throws Exception {
        FrmSetting_AirConditioning editor = startTimerEditor();
        editor.findViewById(R.id.helpButton).performClick();
        shownDialog().findViewById(R.id.btnOk).performClick();
        editor.findViewById(R.id.powerButton).performClick();

        byte[] frame = sendQueue().get(0);
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOfRange(frame, 4, 6));
        // Bytes 11 to 15 are all ones in their low 35 bits and bytes 16 to 18 in their low 21
        // bits. That is seven days of 31 and of 7, the values carHoldsAClimateTimer gave every day
        // without a timer.
        assertArrayEquals(new byte[]{-1, -1, -1, -1, 7, -1, -1, 31}, Arrays.copyOfRange(frame, 11, 19));
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() {
        FrmSetting_AirConditioning editor = startTimerEditor();
        // Changing the mode makes an unsaved edit, so the back button asks before leaving.
        editor.findViewById(R.id.btnMode).performClick();

        editor.findViewById(R.id.backLayout).performClick();
        Dialog ask = shownDialog();
        assertEquals(editor.getString(R.string.discardChanges), ((TextView) ask.findViewById(R.id.txtcontent)).getText().toString());
        // Cancel keeps the screen open.
        ask.findViewById(R.id.btnCancel).performClick();
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.backLayout).performClick();
        shownDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theEditorFollowsTheLinkReportsAndKeepsItsClimateMode() {
        // With the link down the editor is not editable, so the tap is ignored and the car's mode
        // 1 stays.
        iMobile_AppGlobalVar.connectionStatus = 0;
        FrmSetting_AirConditioning editor = startTimerEditor();
        editor.findViewById(R.id.btnMode).performClick();
        assertEquals(1, editor.modeValue);

        iMobile_AppGlobalVar.connectionStatus = 1; // the link opens; the next link report makes the editor editable
        // 60 is the command the editor takes as a link report; this first one lets the next tap
        // change the mode.
        editor.handleCommand(60, 0);
        editor.findViewById(R.id.btnMode).performClick();
        // A second report must leave the edited mode 2 both in modeValue and in the low four bits
        // of settingsByte.
        editor.handleCommand(60, 0);
        assertEquals(2, editor.modeValue);
        assertEquals(2, editor.settingsByte & 0x0f);
    }

    @Test
    public void theEditorTakesTheCarsClimateModeWhenItHasNone() {
        FrmSetting_AirConditioning editor = startTimerEditor();
        editor.findViewById(R.id.btnMode).performClick();
        ChargeScheduleFormatter.dataTable[ByteArrayOps.modeIndex] = 0; // meanwhile the car reports no mode
        editor.findViewById(R.id.backLayout).performClick();
        shownDialog().findViewById(R.id.btnCancel).performClick(); // staying reloads the car's data
        assertEquals(0, editor.modeValue);
        editor.findViewById(R.id.backLayout).performClick(); // nothing is left to ask about
        assertTrue(editor.isFinishing());
    }

    static Activity startDayPicker() {
        // The extra keys are built by Helper.xorChars; 0x41 sets bits 0 and 6, named Sunday and
        // Saturday below, so bit 0 is Sunday.
        Intent intent = new Intent()
                .putExtra(Helper.xorChars(25, "Jysiy{@X"), 1)
                .putExtra(Helper.xorChars(2915, "+!)6.,"), 300)
                .putExtra(Helper.xorChars(437, "zdp\\xcHyq{|4"), (byte) 0x41); // Sunday and Saturday
        return StartApp.launch(frmEVDaySelect.class, intent);
    }

    static byte pickedDays(Activity picker) {
        // btn_update_title confirms the choice. The picker should then finish with result code 1,
        // Android's RESULT_FIRST_USER, and hand back the mask as a byte extra, read here with 0 as
        // the default.
        picker.findViewById(R.id.btn_update_title).performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(1, shadow.getResultCode());
        return shadow.getResultIntent().getByteExtra(Helper.xorChars(5, "AG^[LFNOY"), (byte) 0);
    }

    @Test
    public void theDayPickerReturnsTheWeekdayMask() {
        Activity picker = startDayPicker();
        // From 0x41, tapping Monday sets bit 1 (0x43) and tapping Sunday clears bit 0, leaving
        // 0x42.
        picker.findViewById(R.id.btn_mon).performClick();
        picker.findViewById(R.id.btn_sun).performClick();
        assertEquals(0x42, pickedDays(picker));
    }

    @Test
    public void theDayPickerGoesOnFromTheCarsDaysOnceTheyComeIn() {
        byte[] stored = new byte[3];
        RemoteSettings.writeShiftedA(1, (short) 0x03, stored); // Sunday and Monday
        // The stored days go into dataTable at baseMinute, where the picker reads them once told
        // the data came in.
        System.arraycopy(stored, 0, ChargeScheduleFormatter.dataTable, ChargeScheduleFormatter.baseMinute, 3);
        BaseActivity picker = (BaseActivity) startDayPicker();
        picker.handleCommand(80, 0); // the car's data came in
        // The picker now starts from 0x03 rather than its extra's 0x41, so tapping Monday clears
        // bit 1 and leaves 0x01.
        picker.findViewById(R.id.btn_mon).performClick();
        assertEquals(0x01, pickedDays(picker));
    }
}

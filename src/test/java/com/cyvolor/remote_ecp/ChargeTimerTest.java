/*
 * Drives the charge timer editor FrmSetting_Charge under Robolectric against a schedule written
 * straight into ChargeScheduleFormatter.dataTable, with no link open. Each test opens the editor
 * and clicks its views or list rows. It then checks the row texts, the activity started, the
 * dialog text or the frame left in ConnectionState's private send queue. @Before writes the
 * 28-byte charge block and grants access level 1, and @After zeroes the block, drops access and
 * clears the queues, so no test sees another's frames.
 */
package com.cyvolor.remote_ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.command.ConnectionState;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.FrameEntry;
import app.schedule.RemoteSettings;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The charge timer editor, started as the Charge tab starts it (one int extra, the charge mode). */
@RunWith(RobolectricTestRunner.class)
public class ChargeTimerTest {
    /**
     * Start of the charge schedule region in dataTable; every write in the setup is relative to
     * it.
     */
    static final int BLOCK = ChargeScheduleFormatter.chargeFrameBlock;

    /** The car holds: Monday (day 1, 0 = Sunday) on timer 1, 22:00 to 06:30; the other days off. */
    @Before
    public void carHoldsASchedule() {
        RemoteSettings.firstRun = false;
        byte[] table = ChargeScheduleFormatter.dataTable;
        // The block is set to all ones first so every time field reads as unset; bytes 0, 1, 2 and
        // 11 are then zeroed, so the day-to-timer fields start at 0 and every day but Monday reads
        // as off.
        Arrays.fill(table, BLOCK, BLOCK + 28, (byte) -1); // no time set anywhere
        table[BLOCK] = table[BLOCK + 1] = table[BLOCK + 2] = table[BLOCK + 11] = 0;
        // The first argument is the day index times the field width: Monday, day 1, sits at bit 2
        // of the 2-bit fields, bit 5 of the 5-bit hours and bit 3 of the 3-bit minutes.
        RemoteSettings.writeBits(2, 2, table, BLOCK, (short) 1); // Monday uses timer 1
        // Timer 1 is the first slot, so its fields start at bit 0; minute steps 0 and 3 give 22:00
        // and 06:30.
        RemoteSettings.writeBits(0, 5, table, BLOCK + 3, (short) 22); // timer 1: start hour,
        RemoteSettings.writeBits(0, 3, table, BLOCK + 5, (short) 0); // minutes / 10,
        RemoteSettings.writeBits(0, 5, table, BLOCK + 7, (short) 6); // end hour,
        RemoteSettings.writeBits(0, 3, table, BLOCK + 9, (short) 3); // minutes / 10
        // Monday's own times, in the week fields: start hour, minutes / 10, end hour, minutes / 10
        RemoteSettings.writeBits(5, 5, table, BLOCK + 12, (short) 22);
        RemoteSettings.writeBits(3, 3, table, BLOCK + 17, (short) 0);
        RemoteSettings.writeBits(5, 5, table, BLOCK + 20, (short) 6);
        RemoteSettings.writeBits(3, 3, table, BLOCK + 25, (short) 3);
        // Access level 1 lets days be edited; withoutAccessADayIsNotEditable sets it back to 0
        // before opening.
        iMobile_AppGlobalVar.accessLevel = 1;
    }

    @After
    public void asBefore() {
        iMobile_AppGlobalVar.accessLevel = 0;
        Arrays.fill(ChargeScheduleFormatter.dataTable, BLOCK, BLOCK + 28, (byte) 0);
        ConnectionState.clearQueues();
    }

    static Activity openEditor() {
        // Opens the editor as the Charge tab does, with the charge mode extra set to 0.
        return StartApp.launch(FrmSetting_Charge.class, new Intent().putExtra("", 0));
    }

    /**
     * Builds the row view straight from the adapter, so no layout pass is needed, and joins timer
     * number, start and end as "1 10:00 PM-6:30 AM", or "Off -" when a day has no time.
     */
    static String row(Activity editor, int position) {
        ListView list = editor.findViewById(R.id.timerList);
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.text_timer_no) + " " + text(row, R.id.text_start_time) + "-" + text(row, R.id.text_end_time);
    }

    static String text(View view, int id) {
        // Narrow no-break spaces (U+202F), which some locale data puts before AM or PM, become
        // plain spaces so the expected strings can use ordinary ones.
        return ((TextView) view.findViewById(id)).getText().toString().replace('\u202f', ' ');
    }

    /** The shown dialog's text; then OK is clicked, as the user does. */
    static String confirm() {
        // Takes the dialog Robolectric recorded last and reads its message before clicking OK,
        // since the click may dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = text(dialog.getWindow().getDecorView(), R.id.txtcontent);
        dialog.findViewById(R.id.btnOk).performClick();
        return message;
    }

    static void resetTimers(Activity editor) {
        // settingButton only asks first; OK in that dialog clears every day in the editor without
        // sending anything.
        editor.findViewById(R.id.settingButton).performClick();
        assertEquals("Reset all timers?", confirm());
    }

    @SuppressWarnings("unchecked")
    static List<byte[]> sendQueue() throws Exception {
        // sendQueue is private, so it is read by reflection; the list returned is the queue
        // itself, which clearQueues empties in @After.
        Field queue = ConnectionState.class.getDeclaredField("sendQueue");
        queue.setAccessible(true);
        return (List<byte[]>) queue.get(null);
    }

    @Test
    public void theEditorShowsTheScheduleTheCarHolds() {
        Activity editor = openEditor();
        // Monday is row 0 and Sunday row 6, so rows run Monday to Sunday while day indexes keep 0
        // for Sunday; save stays disabled while nothing has changed.
        assertEquals("1 10:00 PM-6:30 AM", row(editor, 0));
        assertEquals("Off -", row(editor, 1));
        assertEquals("Off -", row(editor, 6)); // Sunday
        assertFalse(editor.findViewById(R.id.saveButton).isEnabled());
    }

    @Test
    public void tappingADayOpensTheTimePickerForThatDay() {
        Activity editor = openEditor();
        ListView list = editor.findViewById(R.id.timerList);
        list.performItemClick(null, 6, 6);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FrmSettingTime.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(0, picker.requestCode); // the Sunday row edits day 0
    }

    /**
     * A 2000 dp tall screen lets every row be laid out, so getChildAt reaches row 6 and row 0
     * without scrolling.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aSwipeOnARowThatDoesNotSlideLeavesTheNextTapToTheList() {
        Activity editor = openEditor();
        ListView list = editor.findViewById(R.id.timerList);
        View fixed = list.getChildAt(6 - list.getFirstVisiblePosition()); // rows 5 to 7 do not slide
        // A 100-pixel drag to the left on a row that does not slide, after which the looper runs
        // so any click the list posts happens now; the started activities are then cleared so only
        // the next tap is checked.
        touch(list, fixed, MotionEvent.ACTION_DOWN, 0);
        touch(list, fixed, MotionEvent.ACTION_MOVE, -100);
        touch(list, fixed, MotionEvent.ACTION_UP, -100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the list clicks after the pressed state
        Shadows.shadowOf(editor).clearNextStartedActivities(); // a sideways move is still a tap to ListView

        // A plain tap on Monday must still start the picker with request code 1, so the swipe must
        // leave no touch state that swallows the tap.
        View monday = list.getChildAt(0);
        touch(list, monday, MotionEvent.ACTION_DOWN, 0);
        touch(list, monday, MotionEvent.ACTION_UP, 0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, Shadows.shadowOf(editor).getNextStartedActivityForResult().requestCode);
    }

    static void touch(ListView list, View row, int action, int dx) {
        // Touches the row's centre in list coordinates, moved dx pixels sideways, and gives the
        // event to the list as a finger would.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y, 0));
    }

    @Test
    public void withoutAccessADayIsNotEditable() {
        // With access 0 set before opening, the tap starts no activity and shows the refusal
        // dialog instead.
        iMobile_AppGlobalVar.accessLevel = 0;
        Activity editor = openEditor();
        ((ListView) editor.findViewById(R.id.timerList)).performItemClick(null, 0, 0);
        assertNull(Shadows.shadowOf(editor).getNextStartedActivity());
        assertEquals("The timer cannot be changed now.", confirm());
    }

    @Test
    public void resetClearsEveryDayAndRevertBringsTheCarsScheduleBack() {
        Activity editor = openEditor();
        View save = editor.findViewById(R.id.saveButton);
        // After the reset the rows read "Timer -" with no times, and save becomes enabled.
        resetTimers(editor);
        assertEquals("Timer -", row(editor, 0));
        assertTrue(save.isEnabled());

        // okButton reverts the edit: the rows are read again from the table the car holds, and
        // save goes disabled.
        editor.findViewById(R.id.okButton).performClick();
        assertEquals("1 10:00 PM-6:30 AM", row(editor, 0));
        assertFalse(save.isEnabled());
    }

    @Test
    public void saveQueuesTheScheduleFrameAndTheCarsCopyShowsOnReopening() throws Exception {
        Activity editor = openEditor();
        resetTimers(editor);
        // Save leaves the 33-byte frame first in the send queue; byte 3 is the command code and
        // the payload starts at byte 4.
        editor.findViewById(R.id.saveButton).performClick();

        byte[] frame = sendQueue().get(0);
        assertEquals(33, frame.length);
        assertEquals(ChargeScheduleFormatter.codeChargeSchedule, frame[3]);
        // After a reset both day-to-timer bytes are 0, and OR-ing them checks both with one
        // assertion.
        assertEquals(0, frame[4] | frame[5]); // every day off
        // the car keeps the payload where its pushes of this code land
        FrameEntry entry = ChargeScheduleFormatter.findEntry(frame[3]);
        System.arraycopy(frame, 4, ChargeScheduleFormatter.dataTable, entry.offset, entry.length);
        assertEquals("Off -", row(openEditor(), 0));
    }

    @Test
    public void backWithUnsavedChangesAsksBeforeLeaving() {
        Activity editor = openEditor();
        resetTimers(editor);
        // titleLayout acts as back; with unsaved changes it only shows the dialog, and the
        // activity finishes after OK.
        editor.findViewById(R.id.titleLayout).performClick();
        assertFalse(editor.isFinishing());
        assertEquals("The changes are not sent yet. Leave anyway?", confirm());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithoutChangesLeavesAtOnce() {
        Activity editor = openEditor();
        // With no changes no dialog is shown and the tap finishes the editor at once.
        editor.findViewById(R.id.titleLayout).performClick();
        assertTrue(editor.isFinishing());
    }
}

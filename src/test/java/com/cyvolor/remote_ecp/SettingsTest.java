/*
 * Tests the settings list and the screens behind it, with no car unit answering. The start helper
 * launches a screen, then stops the link and clears the queues, so every frame a test action sends
 * stays in ConnectionState's private send queue, where queued finds it by reflection. settingsList
 * builds the SettingsPage in a bare BaseActivity, and rows are located by matching each
 * SettingItem's getHeight against a given id. Passcode screens are driven by type, which enters a
 * code and runs 400 ms of looper time, and by confirm, which presses OK on the dialog whose
 * text_info shows a given string.
 */
package com.cyvolor.remote_ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import adapter.SettingsPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.command.CommandFrames;
import app.command.ConnectionState;
import app.command.PacketBuilder;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.SettingItem;

import com.cyvolor.remote_ecp.baseClass.BaseActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings tab's items and the screens they open: passcode, unregistering, car settings, alarm history, versions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void registeredPhoneWithoutPasscode() {
        RemoteSettings.firstRun = false;
        Arrays.fill(RemoteSettings.codeBuffer, (byte) 0);
        RemoteSettings.setNameBuffer("");
        // Drains the screens earlier tests started, so nextScreen here only reports screens
        // started by this test.
        while (StartTest.nextScreen() != null) { }
    }

    /**
     * Starts the screen. No car unit answers in these tests: the link that the screen started is
     * stopped, so what the screen sends stays in the send queue.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        Activity screen = StartApp.launch(type, intent);
        iMobile_AppGlobalVar.stopConnection();
        // Drops what the launch itself queued, so queued can only match frames sent by the test's
        // own actions.
        ConnectionState.clearQueues();
        return (T) screen;
    }

    static void passcode(String code, int check) {
        // Stores the code and its check byte. In these tests a check of 1 means the passcode is
        // on; turning it off leaves 2, and with 2 the change item only explains.
        RemoteSettings.setCodeBuffer(code);
        RemoteSettings.setCodeCheck((byte) check);
    }

    /** SettingsPage is a page of FrmMain, which cannot start here: it is built in a bare BaseActivity. */
    static ListView settingsList() {
        SettingsPage page = new SettingsPage((BaseActivity) start(BaseActivity.class, new Intent()));
        return page.getView().findViewById(R.id.listSetting);
    }

    static int row(ListView list, int id) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by getHeight against the id the tests pass, such as 0, 1 or 4. A
            // missing id throws an AssertionError naming it, rather than returning -1.
            if (((SettingItem) list.getItemAtPosition(i)).getHeight() == id) {
                return i;
            }
        }
        throw new AssertionError("no settings item " + id);
    }

    static String opens(ListView list, int id) {
        // Clicks the row as the list would, then reports the screen that click started, or null.
        list.performItemClick(null, row(list, id), 0);
        return StartTest.nextScreen();
    }

    static void type(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.et)).setText(code);
        // 400 ms of looper time lets the screen react to the new text, for example by checking a
        // full code or moving to its next step.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.passcodeTitle)).getText().toString();
    }

    /** Presses OK on the dialog that shows the text. */
    static void confirm(int text) {
        String wanted = RuntimeEnvironment.getApplication().getString(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView info = dialog.findViewById(R.id.text_info);
            // contentEquals because getText returns a CharSequence. The text_info view is what
            // separates these dialogs from ones without it.
            if (dialog.isShowing() && info != null && wanted.contentEquals(info.getText())) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // 600 ms lets the OK handler and anything it posts run before the test reads the
                // results.
                ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
                return;
            }
        }
        // Fails the test when no showing dialog has the text, instead of silently pressing
        // nothing.
        fail("no dialog: " + wanted);
    }

    /**
     * Runs the main looper's tasks one by one: true once it has none left or its clock is 30 s on. A
     * task that posts itself again with no delay holds the clock back.
     */
    static boolean mainLooperMovesOn() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // The limit is on the looper's simulated clock, which runOneTask moves forward to each
        // task's due time. The 1000-task cap ends a loop that never moves the clock.
        long until = SystemClock.uptimeMillis() + 30000;
        for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < until; i++) {
            // A zero next-task time here means the looper has nothing left scheduled.
            if (looper.getNextScheduledTaskTime().isZero()) {
                return true;
            }
            looper.runOneTask();
        }
        // Reached only when the 1000 tasks ran out or 30 s passed. It is false in the first case,
        // where some task kept posting itself with no delay.
        return SystemClock.uptimeMillis() >= until;
    }

    @SuppressWarnings("unchecked")
    static boolean queued(byte[] frame) throws Exception {
        Field field = ConnectionState.class.getDeclaredField("sendQueue");
        field.setAccessible(true);
        // The field is static, so get(null) reads it. Frames are compared by content with
        // Arrays.equals, not by identity.
        for (byte[] queued : (List<byte[]>) field.get(null)) {
            if (Arrays.equals(frame, queued)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachSettingsItemOpensItsScreen() {
        ListView settings = settingsList();
        assertEquals(".Bxchannelchange", opens(settings, 6));
        assertEquals(".BxShowAlarmHistory", opens(settings, 8));
        assertEquals(".OpenSourceActivity", opens(settings, 15));
        assertEquals(".BxShowAllVersion", opens(settings, 9));

        // The privacy item starts a view intent for the policy link, not an app screen, so it is
        // read from the shadow instead of nextScreen.
        settings.performItemClick(null, row(settings, 14), 0);
        Intent privacy = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse(settings.getContext().getString(R.string.privacypolicylink)), privacy.getData());
    }

    @Test
    public void turningThePasscodeOnMakesTheNextStartAskForIt() {
        ListView settings = settingsList();
        // The on/off switch is a button inside the row, so the row view is built through the
        // adapter and its btnCheck is clicked; clicking the row would not reach it.
        settings.getAdapter().getView(row(settings, 0), null, settings).findViewById(R.id.btnCheck).performClick();
        assertEquals(".BxPswOffOn", StartTest.nextScreen());

        Activity screen = start(BxPswOffOn.class, new Intent());
        // The first entry moves the title on to the confirm step. Entering the same code again
        // brings up needPINinfo, and confirming it stores the code and closes the screen.
        type(screen, "2468");
        assertEquals(screen.getString(R.string.setpasscodestep3), title(screen));
        type(screen, "2468");
        confirm(R.string.needPINinfo);
        assertTrue(screen.isFinishing());
        assertEquals("2468", RemoteSettings.getCode());

        // With the passcode now on, PasswordInput stays open to ask for it and starts no other
        // screen.
        Activity next = start(PasswordInput.class, new Intent());
        assertFalse(next.isFinishing());
        assertNull(StartTest.nextScreen());
    }

    @Test
    public void turningThePasscodeOffNeedsTheRightCode() {
        passcode("1357", 1);
        Activity bypass = start(PasscodeBypassActivity.class, new Intent());
        View bypassSwitch = bypass.findViewById(R.id.passcodesecondlayoutswitch);
        bypassSwitch.performClick();
        assertEquals(".BxPswOffOn", StartTest.nextScreen());

        Activity screen = start(BxPswOffOn.class, new Intent());
        // A wrong code leaves the check at 1. The right one leads to omitPINinfo, and confirming
        // it turns the check to 2, that is, off.
        type(screen, "1111");
        assertEquals(1, RemoteSettings.getCodeCheck());
        type(screen, "1357");
        confirm(R.string.omitPINinfo);
        assertEquals(2, RemoteSettings.getCodeCheck());

        // Feeds back a cancelled result from BxPswOffOn; the bypass switch still reads as opened
        // afterwards.
        Shadows.shadowOf(bypass).receiveResult(new Intent(bypass, BxPswOffOn.class), Activity.RESULT_CANCELED, null);
        assertTrue(((com.cyvolor.controls.SwitchView) bypassSwitch).isOpened());
        // With the check at 2 and no car name, PasswordInput goes straight to Login_Sel.
        start(PasswordInput.class, new Intent());
        assertEquals(".Login_Sel", StartTest.nextScreen());
    }

    @Test
    public void changingThePasscodeAsksForTheOldOneThenTheNewOneTwice() {
        passcode("1357", 1);
        assertEquals(".BxChangePsw", opens(settingsList(), 1));

        Activity screen = start(BxChangePsw.class, new Intent());
        // A wrong old code keeps the title at step 1. The right one moves it to step 2, a new code
        // to step 3, and the same code again finishes the screen with 8642 stored.
        type(screen, "9999");
        assertEquals(screen.getString(R.string.setpasscodestep1), title(screen));
        type(screen, "1357");
        assertEquals(screen.getString(R.string.setpasscodestep2), title(screen));
        type(screen, "8642");
        assertEquals(screen.getString(R.string.setpasscodestep3), title(screen));
        type(screen, "8642");
        assertTrue(screen.isFinishing());
        assertEquals("8642", RemoteSettings.getCode());
    }

    @Test
    public void changingThePasscodeWhileItIsOffOnlyExplains() {
        passcode("1357", 2);
        // With the check at 2, the item starts no screen and only shows the setpasscodedis dialog.
        assertNull(opens(settingsList(), 1));
        confirm(R.string.setpasscodedis);
    }

    @Test
    public void thePasscodeCheckClearsAWrongCodeAndClosesOnTheRightOne() {
        passcode("1357", 1);
        Activity screen = start(PasswordInputCheck.class, new Intent());
        type(screen, "2468");
        // A wrong code empties the field at once. The right one is left in place.
        assertEquals("", ((EditText) screen.findViewById(R.id.et)).getText().toString());
        type(screen, "1357");
        assertEquals("1357", ((EditText) screen.findViewById(R.id.et)).getText().toString());
        // Pressed at once: the keyboard loop, due 1 s after the start, stops on a hidden service name.
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.newfunctioninfo), ((TextView) info.findViewById(R.id.text_info)).getText().toString());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unregisteringAfterThePasscodeClearsTheCarAndSendsTheInitFrame() throws Exception {
        passcode("1357", 1);
        RemoteSettings.setNameBuffer("CAR-1");
        assertEquals(".BxRemoveVin", opens(settingsList(), 4));

        Activity screen = start(BxRemoveVin.class, new Intent());
        // A wrong code keeps the car name and shows passcodeErrinfo. The right code asks setinitq
        // and then setinitinfo; after both, the init frame is queued and the name and code are
        // empty.
        type(screen, "1111");
        assertEquals("CAR-1", RemoteSettings.getName());
        confirm(R.string.passcodeErrinfo);
        type(screen, "1357");
        confirm(R.string.setinitq);
        confirm(R.string.setinitinfo);
        assertTrue(queued(CommandFrames.buildInitFrame()));
        assertEquals("", RemoteSettings.getName());
        assertEquals("", RemoteSettings.getCode());
        // After unregistering, the main looper must drain or reach 30 s; a task that posts itself
        // again with no delay fails this.
        assertTrue(mainLooperMovesOn());

        start(PasswordInput.class, new Intent());
        // With no car name left, PasswordInput sends the phone back to Login_Sel.
        assertEquals(".Login_Sel", StartTest.nextScreen());
    }

    @Test
    public void choosingACarSettingValueSendsTheSetFrame() throws Exception {
        // BxCarSetGroup_16MY puts the function id and two titles under hidden keys, which all read
        // as "" here; the screen gets the id alone under the key it reads.
        Bundle extras = new Bundle();
        // Function id 1; the set frame checked below carries the same id as its first argument.
        extras.putInt("", 1);
        Activity screen = start(BxCarSetSubItem.class, new Intent().putExtras(extras));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView options = screen.findViewById(R.id.vlist);
        // Function 1 offers two values. Picking position 1 and pressing OK must queue a set frame
        // for function 1 with value 1.
        assertEquals(2, options.getCount());
        options.performItemClick(null, 1, 1);
        screen.findViewById(R.id.btnOk).performClick();
        assertTrue(queued(CommandFrames.buildSetFrame((byte) 1, (byte) 1)));
    }

    @Test
    public void theWifiSettingOpensTheAnyConnectionSwitchWhichSendsOnlyAChange() throws Exception {
        assertEquals(".BxAnyConnection", opens(settingsList(), 5));

        Activity screen = start(BxAnyConnection.class, new Intent());
        View send = screen.findViewById(R.id.btnOk);
        // OK stays disabled until the switch changes, so the unchanged value cannot be sent. After
        // one toggle, OK queues an echo frame with 1.
        assertFalse(send.isEnabled());
        screen.findViewById(R.id.btnCheck).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(queued(PacketBuilder.buildEchoFrame((byte) 1)));
    }

    @Test
    public void clearingTheAlarmHistoryHidesItsUpdateButton() {
        Activity screen = start(BxShowAlarmHistory.class, new Intent());
        View update = screen.findViewById(R.id.btn_update_title);
        update.performClick();
        confirm(R.string.setthefthistoryinfo);
        // Confirming the clear dialog hides the update button, and it keeps its layout space as
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, update.getVisibility());
    }

    @Test
    public void theVersionScreensShowTheUnitVersionAndTheCar() {
        // "E1.2.3-456" is exactly the 10 bytes copied at versionValue, and the version screen must
        // show them unchanged.
        byte[] version = "E1.2.3-456".getBytes();
        System.arraycopy(version, 0, ChargeScheduleFormatter.dataTable, util.ByteArrayOps.versionValue, 10);
        // The byte 2 at secondaryIndex is shown as the text "2" in the app_version view.
        ChargeScheduleFormatter.dataTable[util.ByteArrayOps.secondaryIndex] = 2;
        Activity versions = start(BxShowAllVersion.class, new Intent());
        assertEquals("E1.2.3-456", ((TextView) versions.findViewById(R.id.slt_version)).getText().toString());
        assertEquals("2", ((TextView) versions.findViewById(R.id.app_version)).getText().toString());

        RemoteSettings.setNameBuffer("CAR-1");
        Activity connecting = start(ShowVersionActivity.class, new Intent());
        // After 100 ms of looper time, the connecting screen shows the stored car name in its SSID
        // field.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("CAR-1", ((TextView) connecting.findViewById(R.id.versionetSSID)).getText().toString());
    }
}

package com.cyvolor.remote_ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import carunit.CarUnit;

import com.cyvolor.remote_ecp.baseClass.BaseActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Wi-Fi settings (against the car-unit stand-in), the registration and power supply steps, V2H, help and the remaining screens. */
@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {

    /**
     * Set only by linked, so tests that never open the link leave it null and the teardown stops
     * nothing.
     */
    CarUnit unit;

    @After
    public void stopTheUnit() throws Exception {
        if (unit != null) {
            iMobile_AppGlobalVar.stopConnection();
            unit.stop();
        }
    }

    @Before
    public void registeredPhoneOnTheCarWifi() {
        // SettingsPage opens the Wi-Fi and power supply screens only outside the demo
        RemoteSettings.firstRun = false;
        // The stored name equals the SSID set below, so the phone counts as on the car's Wi-Fi.
        RemoteSettings.setNameBuffer("Car");
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("Car");
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Starts the screen as the app does (no extras), clicks one button, and gives the screen it opened. */
    static String after(Class<? extends Activity> screen, int button) {
        Activity activity = StartApp.launch(screen, new Intent());
        activity.findViewById(button).performClick();
        // Each button used here must close its screen; the test fails at once if the screen stays
        // open.
        assertTrue(activity.isFinishing());
        // The tests expect null where the button only closes the screen, and otherwise a name such
        // as .StepOneActivity.
        return StartTest.nextScreen();
    }

    /** The dialog in front that shows the text, or null. */
    static Dialog dialogShowing(int text) {
        // Every dialog ever shown is scanned, and the first one still showing with a matching text
        // view wins, so dismissed dialogs with the same text are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(text))) {
                return dialog;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // The text has to equal the string in full; a view whose text only contains it does not
        // match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // iterations and yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRequestTimeoutOffTheCarsWifiShowsTheWifiError() {
        // An SSID other than the stored name Car puts the phone off the car's Wi-Fi for this test
        // only.
        WifiInfo home = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(home).setSSID("Home");
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        BaseActivity screen = (BaseActivity) StartApp.launch(BaseActivity.class, new Intent());
        screen.handleCommand(6, 1000); // a request timed out, and no wait dialog is up
        // Off the car's Wi-Fi, the timeout should surface as the ssidErr dialog.
        assertNotNull(dialogShowing(R.string.ssidErr));
    }

    @Test
    public void theRegistrationStepsGoForwardAndBack() {
        // Each pair launches a step afresh and presses one button, so every link of the chain is
        // checked on its own rather than by walking it.
        assertEquals(".Login_Sel", after(GetStartedActivity.class, R.id.back_button));
        assertEquals(".StepOneActivity", after(GetStartedActivity.class, R.id.next_button));
        assertEquals(".GetStartedActivity", after(StepOneActivity.class, R.id.bt2));
        assertEquals(".StepTwoActivity", after(StepOneActivity.class, R.id.bt));
        assertEquals(".StepOneActivity", after(StepTwoActivity.class, R.id.bt2));
        assertEquals(".StepThreeActivity", after(StepTwoActivity.class, R.id.bt));
        // The left button of Login_SSID goes back to step three, the screen that leads to it.
        assertEquals(".StepThreeActivity", after(Login_SSID.class, R.id.login_ssid_leftBtn));
        assertEquals(".StepTwoActivity", after(StepThreeActivity.class, R.id.bt2));
        assertEquals(".Login_SSID", after(StepThreeActivity.class, R.id.bt));
    }

    /**
     * A registered phone on the car's Wi-Fi with the car-unit stand-in running: the screen opens the link, and
     * the phone takes the unit's sync and answers it, so the screen's own send is the only one waiting for an ack.
     */
    Activity linked(Class<? extends Activity> screen) throws Exception {
        // registeredPhone hands back the unit the link runs against, which the teardown then
        // stops.
        unit = StartApp.registeredPhone();
        unit.state[ChargeScheduleFormatter.offsetLowerG2] = 75; // the battery level, pushed with the sync
        // The phone's copy is zeroed first, so seeing 75 there shows the unit's sync was taken.
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG2] = 0;
        Activity activity = StartApp.launch(screen, new Intent());
        await(() -> ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG2] == 75 && iMobile_AppGlobalVar.isLoggedIn());
        return activity;
    }

    /** Runs the main looper, 100 ms of its clock a step (at most 30 s), until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // The looper clock moves 100 ms a step while the thread also sleeps 100 ms of real
            // time, so work done outside the main looper, such as the unit's replies, can arrive;
            // 300 steps bound the wait at 30 s of looper time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The condition is checked once more after the loop, so a wait that ran out fails the
        // test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theCarWifiGetsTheNewNameAndThePhoneKeepsItOnTheUnitsAck() throws Exception {
        Activity screen = linked(BxChangeSSID.class);
        ((EditText) screen.findViewById(R.id.wifi_input)).setText("MyCar");
        screen.findViewById(R.id.btnOk).performClick();
        await(() -> dialogShowing(R.string.setssidokinfo) != null);
        // The unit holds the five characters of MyCar from nameIndex, with a zero byte right after
        // them.
        assertEquals("MyCar", new String(unit.state, ChargeScheduleFormatter.nameIndex, 5));
        assertEquals(0, unit.state[ChargeScheduleFormatter.nameIndex + 5]);
        assertEquals("MyCar", RemoteSettings.getName());
    }

    @Test
    public void theWifiPasswordStepsSendTheNewPasswordWhichIsKeptOnlyWhenTheUnitTakesIt() throws Exception {
        // Navigation through the steps is checked first, with no link; exit on step one only
        // closes.
        assertNull(after(ChangeWlanPasswordStepOneActivity.class, R.id.backButton));
        assertEquals(".ChangeWlanPasswordStepTwoActivity", after(ChangeWlanPasswordStepOneActivity.class, R.id.nextButton));
        assertEquals(".ChangeWlanPasswordStepOneActivity", after(ChangeWlanPasswordStepTwoActivity.class, R.id.backButton));
        assertEquals(".ChangeWlanPasswordStepThreeActivity", after(ChangeWlanPasswordStepTwoActivity.class, R.id.nextButton));
        assertEquals(".ChangeWlanPasswordStepTwoActivity", after(ChangeWlanPasswordStepThreeActivity.class, R.id.nav_back));

        // A known old password shows that the rejected three-letter one leaves the stored label in
        // place.
        RemoteSettings.setLabelBuffer("oldpassword");
        Activity step = linked(ChangeWlanPasswordStepThreeActivity.class);
        ((EditText) step.findViewById(R.id.wifi_input)).setText("bad");
        step.findViewById(R.id.btnOk).performClick();
        await(() -> dialogShowing(R.string.setwpaerrinfo_5) != null);
        assertEquals("oldpassword", RemoteSettings.getLabel());

        ((EditText) step.findViewById(R.id.wifi_input)).setText("newpassword");
        step.findViewById(R.id.btnOk).performClick();
        await(() -> dialogShowing(R.string.setwpaokinfo) != null);
        assertEquals("newpassword", unit.password);
        assertEquals("newpassword", RemoteSettings.getLabel());
    }

    @Test
    public void theChosenChannelIsKeptByTheUnitAndShownAsStoredOnReopening() throws Exception {
        Activity screen = linked(Bxchannelchange.class);
        ((ListView) screen.findViewById(R.id.vlistChannelChange)).performItemClick(null, 1, 1);
        // The row click is handled through the looper, so it runs before OK is pressed.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        screen.findViewById(R.id.btnOk_channel).performClick();
        // Waiting on the phone's copy of the channel, then checking the unit's, shows that both
        // sides hold channel 1.
        await(() -> ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerD3] == 1);
        assertEquals(1, unit.state[ChargeScheduleFormatter.offsetLowerD3]);

        Activity reopened = StartApp.launch(Bxchannelchange.class, new Intent());
        ((ListView) reopened.findViewById(R.id.vlistChannelChange)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(reopened.findViewById(R.id.btnOk_channel).isEnabled()); // the stored channel: nothing to send
    }

    @Test
    public void thePowerSupplyStepsGoForwardAndBackAndStopOnALowBattery() {
        // At a battery level of 50 the steps go on without the low-battery warning.
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG2] = 50;
        assertNull(after(PowerSupplyStepOneActivity.class, R.id.exit_button));
        assertEquals(".PowerSupplyStepTwoActivity", after(PowerSupplyStepOneActivity.class, R.id.next_button));
        assertEquals(".PowerSupplyStepOneActivity", after(PowerSupplyStepTwoActivity.class, R.id.bt2));
        assertEquals(".PowerSupplyStepThreeActivity", after(PowerSupplyStepTwoActivity.class, R.id.bt));
        assertEquals(".PowerSupplyStepTwoActivity", after(PowerSupplyStepThreeActivity.class, R.id.bt2));
        assertNull(after(PowerSupplyStepFourActivity.class, R.id.closeButton));

        // At 5, the second step opens with the low-battery dialog, and its positive button closes
        // the screen once the looper runs.
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG2] = 5;
        Activity check = StartApp.launch(PowerSupplyStepTwoActivity.class, new Intent());
        ((AlertDialog) dialogShowing(R.string.lowbatterytitle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(check.isFinishing());
    }

    @Test
    public void theV2hDirectionsPageThroughTheStepsAndStopOnALowBattery() {
        // V2H reads the battery from offsetBatteryLevel, a different slot from the power supply
        // steps' offsetLowerG2.
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetBatteryLevel] = 50;
        Activity screen = StartApp.launch(V2HDirectionsActivity.class, new Intent());
        View prev = screen.findViewById(R.id.btn_prev);
        View next = screen.findViewById(R.id.btn_next);
        // The screen opens on the page with the start button; two taps back reach the first page,
        // where the back button is hidden.
        assertTrue(screen.findViewById(R.id.btn_v2hdir_start).isShown());
        prev.performClick();
        prev.performClick();
        assertTrue(screen.findViewById(R.id.txt_v2h_frag1).isShown());
        assertFalse(prev.isShown());

        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetBatteryLevel] = 3;
        // With the level at 3, paging forward brings up the low-battery dialog.
        next.performClick();
        ((AlertDialog) dialogShowing(R.string.lowbatterytitle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHelpMenuOpensEachTopicAndEachTopicClosesWithBack() {
        Activity menu = StartApp.launch(NewHelpAvtivity.class, new Intent());
        // Cells and topics pair up by index, and each click should open the topic at the same
        // position.
        int[] cells = {R.id.helpfirstcell, R.id.helptwocell, R.id.helpthreecell, R.id.helpfourcell, R.id.helpfivecell};
        String[] topics = {".NewCommunicationHelpActivity", ".NewClimateHelpActivity", ".NewChargeHelpActivity",
                ".NewStatusHelpActivity", ".NewSettingHelpActivity"};
        for (int i = 0; i < cells.length; i++) {
            menu.findViewById(cells[i]).performClick();
            assertEquals(topics[i], StartTest.nextScreen());
        }
        // Every topic, and the menu itself, close with back without opening another screen.
        assertNull(after(NewCommunicationHelpActivity.class, R.id.btn_back));
        assertNull(after(NewClimateHelpActivity.class, R.id.btn_back));
        assertNull(after(NewChargeHelpActivity.class, R.id.btn_back));
        assertNull(after(NewStatusHelpActivity.class, R.id.btn_back));
        assertNull(after(NewSettingHelpActivity.class, R.id.btn_back));
        assertNull(after(NewHelpAvtivity.class, R.id.btn_back));
    }

    @Test
    public void registrationUnsuccessfulClosesOnTryAgain() {
        assertNull(after(RegisterUnsuccessful.class, R.id.try_again));
    }

    @Test
    public void thePrivacyPolicyLoadingPageOpensThePolicyLinkAfterTwoSeconds() throws InterruptedException {
        Activity loading = StartApp.launch(PrivatePolicyLoadingActivity.class, new Intent());
        // Sleeping 2300 ms leaves 300 ms past the two seconds before the looper is run.
        Thread.sleep(2300); // its java.util.Timer runs on real time
        ShadowLooper.idleMainLooper();
        Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the policy link as its data, and the loading page closes once
        // it has opened it.
        assertEquals(loading.getString(R.string.privacypolicylink), link.getDataString());
        assertTrue(loading.isFinishing());
    }
}

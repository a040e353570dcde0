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
import android.widget.TextView;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** Issue 9: the Wi-Fi settings, power supply, help and the remaining screens. */
@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {

    @Before
    public void registeredPhoneOnTheCarWifi() {
        // SettingsPage opens the Wi-Fi and power supply screens only outside the demo
        RemoteSettings.firstRun = false;
        RemoteSettings.setNameBuffer("Car");
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("Car");
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Starts the screen as the app does (no extras), clicks one button, and gives the screen it opened. */
    static String after(Class<? extends Activity> screen, int button) {
        Activity activity = StartApp.launch(screen, new Intent());
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return StartTest.nextScreen();
    }

    /** The dialog in front that shows the text, or null. */
    static Dialog dialogShowing(int text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(text))) {
                return dialog;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRegistrationStepsGoForwardAndBack() {
        assertEquals(".Login_Sel", after(GetStartedActivity.class, R.id.back_button));
        assertEquals(".StepOneActivity", after(GetStartedActivity.class, R.id.next_button));
        assertEquals(".GetStartedActivity", after(StepOneActivity.class, R.id.bt2));
        assertEquals(".StepTwoActivity", after(StepOneActivity.class, R.id.bt));
        assertEquals(".StepOneActivity", after(StepTwoActivity.class, R.id.bt2));
        assertEquals(".StepThreeActivity", after(StepTwoActivity.class, R.id.bt));
        assertEquals(".StepThreeActivity", after(Login_SSID.class, R.id.login_ssid_leftBtn));
        // StepThreeActivity itself cannot start here: aapt refuses the name of its font asset
    }

    @Test
    public void theCarWifiGetsTheNewNameAndThePhoneKeepsItOnTheUnitsAck() {
        Activity screen = StartApp.launch(BxChangeSSID.class, new Intent());
        ((EditText) screen.findViewById(R.id.wifi_input)).setText("MyCar");
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("MyCar", new String(ChargeScheduleFormatter.backupBuffer, ChargeScheduleFormatter.nameIndex, 5));

        WaitDialog.setState(55); // the state the link sets on the unit's ack of the name frame
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNotNull(dialogShowing(R.string.setssidokinfo));
        assertEquals("MyCar", RemoteSettings.getName());
    }

    @Test
    public void theWifiPasswordStepsSendTheNewPasswordWhichIsKeptOnlyWhenTheUnitTakesIt() {
        assertNull(after(ChangeWlanPasswordStepOneActivity.class, R.id.backButton));
        assertEquals(".ChangeWlanPasswordStepTwoActivity", after(ChangeWlanPasswordStepOneActivity.class, R.id.nextButton));
        assertEquals(".ChangeWlanPasswordStepOneActivity", after(ChangeWlanPasswordStepTwoActivity.class, R.id.backButton));
        assertEquals(".ChangeWlanPasswordStepThreeActivity", after(ChangeWlanPasswordStepTwoActivity.class, R.id.nextButton));
        assertEquals(".ChangeWlanPasswordStepTwoActivity", after(ChangeWlanPasswordStepThreeActivity.class, R.id.nav_back));

        RemoteSettings.setLabelBuffer("oldpassword");
        Activity step = StartApp.launch(ChangeWlanPasswordStepThreeActivity.class, new Intent());
        ((EditText) step.findViewById(R.id.wifi_input)).setText("bad");
        step.findViewById(R.id.btnOk).performClick();
        WaitDialog.setState(33); // the unit's answer: password not valid
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNotNull(dialogShowing(R.string.setwpaerrinfo_5));
        assertEquals("oldpassword", RemoteSettings.getLabel());

        ((EditText) step.findViewById(R.id.wifi_input)).setText("newpassword");
        step.findViewById(R.id.btnOk).performClick();
        WaitDialog.setState(44); // the unit's answer: password changed
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNotNull(dialogShowing(R.string.setwpaokinfo));
        assertEquals("newpassword", RemoteSettings.getLabel());
    }

    @Test
    public void thePowerSupplyStepsGoForwardAndBackAndStopOnALowBattery() {
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG2] = 50;
        assertNull(after(PowerSupplyStepOneActivity.class, R.id.exit_button));
        assertEquals(".PowerSupplyStepTwoActivity", after(PowerSupplyStepOneActivity.class, R.id.next_button));
        assertEquals(".PowerSupplyStepOneActivity", after(PowerSupplyStepTwoActivity.class, R.id.bt2));
        assertEquals(".PowerSupplyStepThreeActivity", after(PowerSupplyStepTwoActivity.class, R.id.bt));
        assertEquals(".PowerSupplyStepTwoActivity", after(PowerSupplyStepThreeActivity.class, R.id.bt2));
        assertNull(after(PowerSupplyStepFourActivity.class, R.id.closeButton));

        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerG2] = 5;
        Activity check = StartApp.launch(PowerSupplyStepTwoActivity.class, new Intent());
        ((AlertDialog) dialogShowing(R.string.lowbatterytitle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(check.isFinishing());
    }

    @Test
    public void theV2hDirectionsPageThroughTheStepsAndStopOnALowBattery() {
        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetBatteryLevel] = 50;
        Activity screen = StartApp.launch(V2HDirectionsActivity.class, new Intent());
        View prev = screen.findViewById(R.id.btn_prev);
        View next = screen.findViewById(R.id.btn_next);
        assertTrue(screen.findViewById(R.id.btn_v2hdir_start).isShown());
        prev.performClick();
        prev.performClick();
        assertTrue(screen.findViewById(R.id.txt_v2h_frag1).isShown());
        assertFalse(prev.isShown());

        ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetBatteryLevel] = 3;
        next.performClick();
        ((AlertDialog) dialogShowing(R.string.lowbatterytitle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHelpMenuOpensEachTopicAndEachTopicClosesWithBack() {
        Activity menu = StartApp.launch(NewHelpAvtivity.class, new Intent());
        int[] cells = {R.id.helpfirstcell, R.id.helptwocell, R.id.helpthreecell, R.id.helpfourcell, R.id.helpfivecell};
        String[] topics = {".NewCommunicationHelpActivity", ".NewClimateHelpActivity", ".NewChargeHelpActivity",
                ".NewStatusHelpActivity", ".NewSettingHelpActivity"};
        for (int i = 0; i < cells.length; i++) {
            menu.findViewById(cells[i]).performClick();
            assertEquals(topics[i], StartTest.nextScreen());
        }
        // NewCommunicationHelpActivity cannot start here: aapt refuses the name of its font asset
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
        Thread.sleep(2300); // its java.util.Timer runs on real time
        ShadowLooper.idleMainLooper();
        Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(loading.getString(R.string.privacypolicylink), link.getDataString());
        assertTrue(loading.isFinishing());
    }
}

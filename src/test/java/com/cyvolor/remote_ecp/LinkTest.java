package com.cyvolor.remote_ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import app.command.WifiHelper;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import carunit.CarUnit;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

/** Registration and reconnect through the app's own screens, against the car-unit stand-in started in-process. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    static final String CAR = "CAR-UNIT";
    final CarUnit unit = new CarUnit(8080, CarUnit.DEFAULT_VIN);
    WifiManager wifi;
    Intent started;

    @Before
    public void freshPhone() throws Exception {
        iMobile_AppGlobalVar.stopConnection();              // a link left by an earlier test (its heartbeat may have died with it)
        Arrays.fill(RemoteSettings.keyBuffer, (byte) 0);
        Arrays.fill(RemoteSettings.codeBuffer, (byte) 0);
        Arrays.fill(ChargeScheduleFormatter.dataTable, (byte) 0);
        RemoteSettings.setNameBuffer("");
        RemoteSettings.setLabelBuffer("");
        iMobile_AppGlobalVar.registered = false;
        ShowVersionActivity.launched = false;
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        unit.start();
    }

    @After
    public void stop() throws Exception {
        iMobile_AppGlobalVar.stopConnection();
        RemoteSettings.setNameBuffer("");
        unit.stop();
    }

    /** Runs the main looper (100 ms of its clock a step, at most 30 s) until the condition holds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // the host's part: once the app asked to join the car's network, the phone is on it
            if (!wifi.getNetworkSuggestions().isEmpty() && !wifi.getConnectionInfo().getSSID().contains(CAR)) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                Shadows.shadowOf(info).setSSID(CAR);
                Shadows.shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
                Shadows.shadowOf(wifi).setConnectionInfo(info);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** True once the app started screen (intents without a component, like the permission request, are passed over). */
    boolean started(Class<?> screen) {
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                started = i;
            }
        }
        return started != null && started.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void aNewPhoneRegistersWithTheCarAndReachesTheMainScreen() throws Exception {
        Login_SSID login = (Login_SSID) StartApp.launch(Login_SSID.class, new Intent());
        // the pick from the scan list (R.id.getssid) stops at hideKeyboard's hidden service name; the picked row sets this text
        ((TextView) login.findViewById(R.id.etSSID)).setText(CAR);
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret12");
        unit.state[ChargeScheduleFormatter.syncOptionsIndex] = 0x40; // an option bit of the second sync frame
        login.findViewById(R.id.btnOk).performClick();

        await(() -> started(RegisterSuccessful.class));
        assertEquals(1, ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.optionBit6Index]);
        assertEquals(CarUnit.DEFAULT_VIN, new String(RemoteSettings.keyBuffer, 0, 17, StandardCharsets.US_ASCII));
        assertEquals(CAR, RemoteSettings.getName());
        assertEquals("secret12", RemoteSettings.getLabel());
        assertTrue(unit.registered);

        StartApp.launch(RegisterSuccessful.class, started).findViewById(R.id.registerOK).performClick();
        assertTrue(started(FrmMain.class));
    }

    @Test
    public void aRegisteredPhoneReconnectsToTheCarAndOpensTheMainScreen() throws Exception {
        RemoteSettings.setNameBuffer(CAR);                  // what a registration leaves in the process
        RemoteSettings.setLabelBuffer("secret12");
        System.arraycopy(CarUnit.DEFAULT_VIN.getBytes(StandardCharsets.US_ASCII), 0, RemoteSettings.keyBuffer, 0, 17);
        RemoteSettings.firstRun = false;
        unit.registered = true;
        unit.state[ChargeScheduleFormatter.pairingFlagIndex] = 0;
        unit.state[ChargeScheduleFormatter.pairingStateIndex] = -1;

        wifi.setWifiEnabled(false);                         // a first look at the data while Wi-Fi is off
        assertFalse(iMobile_AppGlobalVar.isDataAvailable());
        wifi.setWifiEnabled(true);
        StartApp.launch(PasswordInput.class, new Intent());
        assertTrue(started(ShowVersionActivity.class));
        StartApp.launch(ShowVersionActivity.class, started);
        Dialog[] note = new Dialog[1];                      // once logged in: the new-function note (ConfirmDialog)
        await(() -> (note[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.checkBox1) != null).findFirst().orElse(null)) != null);
        ((AlertDialog) note[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> started(FrmMain.class));
        assertTrue(iMobile_AppGlobalVar.isLoggedIn());
        assertTrue(iMobile_AppGlobalVar.isDataAvailable());
    }

    @Test
    public void aClosedRegistrationFailureDoesNotCloseAgainLater() throws Exception {
        Login_SSID login = (Login_SSID) StartApp.launch(Login_SSID.class, new Intent());
        ((TextView) login.findViewById(R.id.etSSID)).setText(CAR);
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret12");
        login.findViewById(R.id.btnOk).performClick();
        for (int i = 0; i < 100 && (login.loadingDialog2 == null || login.loadingDialog2.findViewById(R.id.goback) == null); i++) {
            WifiHelper.cancelRetry();                       // the phone does not join the car's network: the attempt fails
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        int[] closed = {0};
        login.loadingDialog2.setDismissListener(() -> closed[0]++);
        login.loadingDialog2.findViewById(R.id.goback).performClick();
        ShadowLooper.idleMainLooper(130, TimeUnit.SECONDS); // past the attempt's timeout
        assertEquals(1, closed[0]);
    }

    @Test
    public void theFormRefusesAnEmptyPasswordAndNothingDialsTheCar() throws Exception {
        Login_SSID login = (Login_SSID) StartApp.launch(Login_SSID.class, new Intent());
        ((TextView) login.findViewById(R.id.etSSID)).setText(CAR);
        login.findViewById(R.id.btnOk).performClick();
        long end = System.currentTimeMillis() + 4000;      // past the heartbeat's first retry
        await(() -> System.currentTimeMillis() > end);
        assertNull(login.loadingDialog2);
        assertTrue(wifi.getNetworkSuggestions().isEmpty());
        assertTrue(!iMobile_AppGlobalVar.isConnected() && !unit.registered);
    }
}

/*
 * Runs the app screen by screen in one JVM. start() first builds the registered-phone state with
 * registeredPhone(), but only when that is asked for, and before the first activity exists, so the
 * app finds the settings, the Wi-Fi info and a listening unit from its first screen on. Each
 * screen is then created with launch(), its visible texts are printed by printTexts(), and
 * Robolectric's queue of started intents is read to find the next activity, whose class
 * activityClass() resolves. The order at the end matters: the app's connection is stopped before
 * the unit it talks to.
 */
package com.cyvolor.remote_ecp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import carunit.CarUnit;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The start command (see README): runs the app from its launcher under Robolectric and does the
 * host's part only. It creates the launcher activity, starts each next activity the app asks for,
 * and prints each screen's class and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The mode comes from a JVM system property; without it car stays null, so no waiting for
        // the link and no shutdown happen below.
        CarUnit car = Boolean.getBoolean("start.registered") ? registeredPhone() : null;
        Activity screen = launch(PasswordInput.class, new Intent());
        // At most ten screens, so an app that keeps opening activities still ends; the loop also
        // stops once no next activity was asked for or the next one could not be created.
        for (int i = 0; i < 10 && screen != null; i++) {
            // Runs the main-looper tasks that are already due, so posted work has changed the
            // views before their texts are printed.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            // Each call takes the oldest intent the app passed to startActivity off Robolectric's
            // list, or null when the list is empty.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // With a unit running, this polls every 100 ms for up to 150 rounds, about 15 s, while
            // the socket exchange decides the next screen.
            for (int t = 0; car != null && next == null && t < 150; t++) {     // the link works in the background
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The real sleep gives the background socket threads wall-clock time, which
                // advancing only the looper clock does not.
                Thread.sleep(100);
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // A next activity that throws while being built ends the run with a printed note
            // instead of failing the test, so the screens before it are still reported.
            try {
                screen = next == null ? null : launch(activityClass(next), next);
            } catch (RuntimeException e) {
                System.out.println("== " + activityClass(next).getSimpleName() + " (cannot be created here: " + e + ")");
                screen = null;
            }
        }
        if (car != null) {
            iMobile_AppGlobalVar.stopConnection();
            car.stop();
        }
    }

    /**
     * -Dstart.registered=true: a registered phone (the stored state a registration leaves, with "do not show again"
     * ticked on the new-function note), already on the car's Wi-Fi, and the car-unit stand-in running in-process.
     */
    static CarUnit registeredPhone() throws Exception {
        RemoteSettings.setNameBuffer("CAR-UNIT");
        // DEFAULT_VIN is exactly 17 characters, so its whole text fills the first 17 bytes of
        // keyBuffer.
        System.arraycopy(CarUnit.DEFAULT_VIN.getBytes(), 0, RemoteSettings.keyBuffer, 0, 17);
        RemoteSettings.firstRun = false;
        RemoteSettings.flagI[0] = 1;
        // The phone's Wi-Fi reports the same SSID, CAR-UNIT, that was just stored as the name.
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("CAR-UNIT");
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The unit starts on port 8080 already registered, with pairing closed (flag 0, state -1),
        // the values its own register handling writes.
        CarUnit car = new CarUnit(8080, CarUnit.DEFAULT_VIN);
        car.registered = true;
        car.state[ChargeScheduleFormatter.pairingFlagIndex] = 0;
        car.state[ChargeScheduleFormatter.pairingStateIndex] = -1;
        car.start();
        return car;
    }

    /** Like Android: an activity that finishes in onCreate is destroyed without being shown. */
    static Activity launch(Class<? extends Activity> type, Intent intent) {
        // create() runs onCreate; only an activity that did not finish there goes on through
        // start, postCreate, resume and visible, which attaches its window so the view tree can be
        // printed. The activity is returned either way.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        // Resolves only explicit intents: getComponent() is null for an implicit one, and this
        // line then throws a NullPointerException. A missing class becomes an unchecked
        // IllegalStateException.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped with its
     * whole subtree, and an empty TextView prints nothing. Buttons and EditTexts are TextViews, so
     * their labels and contents are printed too.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

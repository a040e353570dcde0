/*
 * Checks the first screens one at a time. Each test builds an activity with StartApp.launch,
 * drives it by a click or by typed text, and reads the activity the app asked for next through
 * nextScreen(). freshInstall() clears the stored name and passcode buffers before every test,
 * because these RemoteSettings fields are static and one test's values would otherwise shape the
 * next test's routing.
 */
package com.cyvolor.remote_ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.schedule.RemoteSettings;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives the short class name of the next started activity, with its leading dot as in
     * ".Login_Sel", or null; the intent is consumed, so a second call reads the one after it.
     */
    static String nextScreen() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Before
    public void freshInstall() {
        RemoteSettings.setNameBuffer("");
        Arrays.fill(RemoteSettings.codeBuffer, (byte) 0);
    }

    @Test
    public void aFreshInstallStartsAtTheLoginSelection() {
        StartApp.launch(PasswordInput.class, new Intent());
        assertEquals(".Login_Sel", nextScreen());
    }

    @Test
    public void theLoginSelectionOpensRegistrationAndTheDemo() {
        Activity selection = StartApp.launch(Login_Sel.class, new Intent());
        selection.findViewById(R.id.btn_register).performClick();
        assertEquals(".GetStartedActivity", nextScreen());

        // The demo button is expected to set firstRun back to true, so it is cleared first to make
        // that visible.
        RemoteSettings.firstRun = false;
        selection = StartApp.launch(Login_Sel.class, new Intent());
        selection.findViewById(R.id.btn_demo).performClick();
        assertEquals(".FrmMain", nextScreen());
        assertTrue(RemoteSettings.firstRun);
    }

    @Test
    public void thePasscodeGateRefusesAWrongCodeAndRoutesOnWithTheRightOne() {
        RemoteSettings.setCodeBuffer("1234");
        RemoteSettings.setCodeCheck((byte) 1);
        Activity gate = StartApp.launch(PasswordInput.class, new Intent());
        EditText code = gate.findViewById(R.id.et);

        code.setText("1111");
        // Advancing the looper by 400 ms lets the app's delayed check of the typed code run; a
        // wrong code is expected to open nothing and empty the field.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(nextScreen());
        assertEquals("", code.getText().toString());

        code.setText("1234");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // With the right code the gate opens ShowVersionActivity, not the login selection of a
        // fresh install.
        assertEquals(".ShowVersionActivity", nextScreen());
    }
}

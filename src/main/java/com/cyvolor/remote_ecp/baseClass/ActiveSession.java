/*
 * Records each activity as it resumes in two static fields and then asks iMobile_AppGlobalVar to
 * start the link. The remaining methods are no-op or false-returning defaults for subclasses to
 * override.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.app.Activity;

import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

/**
 * The app's base Activity: remembers the screen in front, which the link threads use as their
 * Context and the screens compare with themselves before they act on a broadcast. Each screen that
 * comes to the front starts the link to the car unit if it is not running (iMobile_AppGlobalVar.startWifi).
 */
public class ActiveSession extends Activity {
    /**
     * Both fields hold the most recently resumed activity. Nothing in this class clears them, so
     * they still point at it after it pauses or finishes.
     */
    public static ActiveSession current;
    public static Activity currentActivity;
    protected boolean startupCheckPending = true;

    public static ActiveSession getInstance() {
        return current;
    }

    public static ActiveSession getCurrent() {
        return current;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before startWifi, so the link start already sees this activity as current.
        current = this;
        currentActivity = this;
        iMobile_AppGlobalVar.startWifi();
    }

    protected void checkRootStatus() {
    }

    protected void showNewFunctionInfo() {
    }

    public void onWaitDialogDismissed() {
    }

    public boolean isSetupScreen() {
        return false;
    }

    public boolean isDialogMode() {
        return false;
    }

    public boolean isCloseable() {
        return false;
    }

    public boolean shouldShowSave() {
        return false;
    }

    public void exitApp() {
    }

    public void reloadScreen() {
    }
}

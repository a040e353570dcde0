/*
 * Drives the startup screen. Building the layout starts a background thread that joins the
 * controller's network. Checks then run once a second on the main thread until login completes or
 * the tick count passes 55. On success, optional jailbreak and new-function dialogs lead to the
 * main screen. On timeout, a stored key leads to the main screen through a wait dialog, and no key
 * leads to login. The static launched flag stops a later instance from opening a second screen.
 */
package com.cyvolor.remote_ecp;

import adapter.AnimationException;
import adapter.DrawException;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.u1;

import app.command.PacketSession;
import app.command.CommandFrames;
import app.command.SocketConnection;
import app.command.WifiHelper;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.myProgressBar;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.ConfirmDialog;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

/**
 * Activity showing version info while waiting for the controller connection,
 * then moving on to the main screen (optionally after a new-function info
 * dialog) or to the login screen.
 */
public class ShowVersionActivity extends BaseActivity
{

    private myProgressBar progressBar;
    /**
     * Created on the main thread during construction, so its messages and posted checks run there.
     * Message 2 (stateReady) comes from the version-check thread once it is connected, and it
     * makes the progress bar visible.
     */
    final Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == stateReady)
                progressBar.setVisibility(View.VISIBLE);
        }
    };
    final int stateInitial = 1;
    final int stateReady = 2;
    final int maxWaitTicks = 55;

    /** Set to {@code true} once the activity has moved on to another screen. */
    static boolean launched = false;

    /** Counts startup checks; stops waiting after {@link #maxWaitTicks}. */
    int waitTicks = 0;

    /**
     * Created on the first timeout that finds a stored key. Its dismissal leads to goToMainScreen,
     * and proceedWithProgress depends on it already being set.
     */
    WaitDialog loader = null;

    /**
     * Called at each tick to detect whether the controller has completed
     * login. Shows the new-function dialog or transitions directly to the
     * main screen once the buffer is filled.
     */
    private void checkStartup()
    {
        // Each call counts as one tick. Paths that preset the count to 52 reach the timeout branch
        // on the fourth call: 53, 54 and 55 reschedule, and 56 acts. A preset of 55 reaches it on
        // the next call.
        waitTicks++;
        try
        {
            CustomAlertDialog dlg;
            // Success needs both a completed login and a stored key. This branch returns without
            // rescheduling, so polling ends here.
            if ((iMobile_AppGlobalVar.isLoggedIn()) && (RemoteSettings.keyBuffer[0] != 0))
            {
                // Completes the bar of a wait dialog that an earlier timeout left open.
                if (loader != null)
                    loader.getProgressBar().complete();

                // When the jailbreak check is true, moving on waits until the confirm dialog's
                // positive button is pressed.
                if (iMobile_AppGlobalVar.isJailbroken())
                {
                    dlg = new CustomAlertDialog(this);
                    dlg.buildConfirmDialog(R.string.jailbreak_title, R.string.jailbreak_info, true);
                    dlg.centerTexts();
                    dlg.setPositiveListener(new CustomAlertDialog.DialogCallback()
                    {
                        @Override
                        public void onAction()
                        {
                            try
                            {
                                showNewFunctionInfo();
                            }
                            catch (DrawException e)
                            {
                            }
                        }
                    });
                    dlg.show();
                    return;
                }
                else
                {
                    showNewFunctionInfo();
                    return;
                }
            }
            else if (waitTicks > 55)
            {
                if (RemoteSettings.keyBuffer[0] != 0)
                {
                    if (loader == null)
                    {
                        // The wait dialog is created once and cannot be cancelled by the user.
                        // Later timeouts reuse it and only set its dismiss listener again.
                        loader = WaitDialog.displayWaitDialog(this, 4000);
                        loader.disableCancel();
                    }
                    loader.setDismissListener(new WaitDialog.DismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            try
                            {
                                goToMainScreen();
                            }
                            catch (DrawException e)
                            {
                            }
                        }
                    });

                    if (iMobile_AppGlobalVar.isJailbroken())
                    {
                        dlg = new CustomAlertDialog(this);
                        dlg.buildConfirmDialog(R.string.jailbreak_title, R.string.jailbreak_info, true);
                        dlg.centerTexts();
                        dlg.setPositiveListener(new CustomAlertDialog.DialogCallback()
                        {
                            @Override
                            public void onAction()
                            {
                                try
                                {
                                    proceedWithProgress();
                                }
                                catch (DrawException e)
                                {
                                }
                            }
                        });
                        dlg.show();
                        return;
                    }
                    else
                    {
                        proceedWithProgress();
                        return;
                    }
                }
                else
                {
                    goToLogin();
                    return;
                }
            }
            // Neither success nor timeout yet, so check again in one second. If anything above
            // throws, this line is skipped and no further check is scheduled from here.
            scheduleCheck(1000);
        }
        catch(Exception ex)
        {
            SocketConnection.logException(ex);
        }
    }

    private void goToMainScreen()
    {
        // Restarts the session when login never completed, as happens after a timeout. Otherwise
        // it sends a sync frame to the controller.
        if (!iMobile_AppGlobalVar.isLoggedIn()) iMobile_AppGlobalVar.restartSession();
        else PacketSession.enqueueOrSend(CommandFrames.buildSyncFrame());

        // launched is static, so an instance created later finds it set and only finishes instead
        // of opening the main screen again.
        if (launched)
        {
            SocketConnection.logMessage(u1.b("", 5));
            PacketSession.sendIntentWithCodes(80, 0);
            this.overridePendingTransition(R.anim.restore, R.anim.slide_top_out);
            this.finish();
            return;
        }

        // While statusDialog is set, nothing past the session step happens and this activity stays
        // open.
        if (statusDialog == null)
        {
            SocketConnection.logMessage(u1.b("", 27));
            launched = true;

            RemoteSettings.firstRun=false;

            Intent i = new Intent();
            i.setClass(this, FrmMain.class);
            startActivity(i);
            this.overridePendingTransition(R.anim.restore, R.anim.slide_top_out);
            this.finish();
        }
    }

    /** Shows the new-function info dialog if it applies, otherwise goes to the main screen. */
    @Override
    protected void showNewFunctionInfo()
    {
        try{
            boolean bJandI=false;
            if(RemoteSettings.flagJ[0]==1 || RemoteSettings.flagI[0]==1) bJandI=true;
            // The dialog shows only when neither flag is 1, shouldNotify() returns true and the
            // current dataTable entry isn't 1. In every other case the main screen opens directly.
            if ((!bJandI)&&(RemoteSettings.shouldNotify()) && (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.dataIndex] != 1))
            {
                ConfirmDialog dlg = new ConfirmDialog(this);
                dlg.buildDialog(R.string.newfunctioninfo, R.string.newfunctioninfo2, true);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setListener(new ConfirmDialog.OnConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        try
                        {
                            goToMainScreen();
                        }
                        catch (DrawException e)
                        {
                        }
                    }
                });
                dlg.show();
            } else
                goToMainScreen();
        }
        catch (DrawException ex)
        {
        }
    }

    @Override
    public void exitApp()
    {
        try{
            // The log is closed first because System.exit(0) ends the process and no code after it
            // runs.
            System.gc();
            SocketConnection.closeLog();
            System.exit(0);
        }
        catch(DrawException e)
        {

        }
    }

    /** Shows the new-function info dialog if it applies, otherwise starts the wait timeout. */
    protected void proceedWithProgress()
    {
        // Uses the same test as showNewFunctionInfo, but the outcome is to let the wait dialog
        // finish rather than switch screens directly.
        boolean bJandI=false;
        if(RemoteSettings.flagJ[0]==1 || RemoteSettings.flagI[0]==1) bJandI=true;
        if ((!bJandI) && (RemoteSettings.shouldNotify()) && (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.dataIndex] != 1))
        {
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.buildDialog(R.string.newfunctioninfo, R.string.newfunctioninfo2, true);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setListener(new ConfirmDialog.OnConfirmListener()
            {
                @Override
                public void onConfirm()
                {
                    try
                    {
                        // loader was set by checkStartup before this dialog was shown, and its
                        // dismissal then calls goToMainScreen.
                        WaitDialog.setState(stateReady);
                        loader.scheduleTimeout(100);
                    }
                    catch (DrawException e)
                    {
                    }
                }
            });
            dlg.show();
        }
        else
        {
            // Requires loader to be set, as checkStartup does before calling this method.
            WaitDialog.setState(stateReady);
            loader.scheduleTimeout(100);
        }
    }


    /**
     * Posts checkStartup to uiHandler after i milliseconds, so background threads can call this
     * and the check still runs on the main thread.
     */
    void scheduleCheck(final int i)
    {
        uiHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    checkStartup();
                }
                catch (DrawException e)
                {
                }
            }
        }, i);
    }

    /** Connects to the controller AP and starts polling for readiness. */
    void runVersionCheck(final BaseActivity activity, String ssid, String password)
    {
        // The bar is started on the calling thread, while the blocking network join runs on a new
        // thread.
        myProgressBar bar = progressBar;
        bar.start(20);
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    int result = WifiHelper.connectToNetwork(ShowVersionActivity.this, ssid, password);
                    // A result of 0 means the join succeeded, so wait up to 60 s for login. Any
                    // other result presets 52 ticks, so the timeout branch runs on the fourth
                    // check, about four seconds later.
                    if (result == 0)
                    {
                        waitForReady();
                        return;
                    } else
                    {
                        waitTicks = 52;
                        scheduleCheck(1000);
                        return;
                    }
                } catch (Exception ex)
                {
                    // An exception here is only logged, and this path schedules no further check.
                    SocketConnection.logException(ex);
                    return;
                }
            }
        };
        t.start();
    }

    /** Launches the version-check thread. */
    void startVersionThread()
    {
        try
        {
            (new VersionCheckThread(this)).start();
            return;
        } catch (DrawException ex)
        {
            return;
        }
    }

    void goToLogin()
    {
        // As in goToMainScreen, a launched flag that is already set just closes this screen.
        if (launched)
        {
            SocketConnection.logMessage(u1.b("", 735));
            finish();
            return;
        }

        if (statusDialog == null)
        {
            SocketConnection.logMessage(u1.b("", 3));
            launched = true;
            Intent i = new Intent();
            i.setClass(this, Login_Sel.class);
            this.startActivity(i);
            this.overridePendingTransition(R.anim.restore, R.anim.slide_top_out);
            this.finish();
        }
    }

    /** Polls {@link iMobile_AppGlobalVar#isLoggedIn()} and schedules the next check. */
    void waitForReady()
    {
        // Runs on a background thread and blocks it for up to 60 seconds. A bar already at 100 is
        // set back to 90 before the countdown.
        if (progressBar.getPastPercent() == 100)
            progressBar.setPastPercent(90);
        progressBar.setLeftSecond(60);
        // Checks login once a second and stops early once it is seen. An interrupt only prints its
        // trace, and the count goes on.
        for (int i = 60; !iMobile_AppGlobalVar.isLoggedIn() && i > 0; i--)
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }

        // With 55 ticks, the check 5 s later becomes tick 56. If login is still missing then, it
        // goes straight to the timeout branch.
        waitTicks = 55;
        progressBar.setLeftSecond(5);
        scheduleCheck(5000);
    }

    @Override
    public boolean shouldShowErrors() { return false; }

    @Override
    public void onBackPressed()
    {
        // Cancels any pending connection retry, then opens the main screen whether or not login
        // finished.
        WifiHelper.cancelRetry();
        Intent intent = new Intent();
        intent.setClass(this, FrmMain.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.restore, R.anim.slide_top_out);
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        try {
            super.onCreate(bundle);
            hideButtonBar();
            // Building the layout binds progressBar and starts the version thread, so the bar
            // exists before any background code uses it.
            this.setContentView(new VersionLayout(this));
        }
        catch (DrawException ex) {
        }
    }


    /** Layout manager for the version-display screen. Binds the version
     *  text label and hands the rest off to {@link BaseScreen}. */
    class VersionLayout extends BaseScreen
    {
        /** Text label showing the name from {@link RemoteSettings}. */
        private final MmcFontTextView versionText;

        /**
         * @param activity parent activity; passed to the BaseScreen.
         */
        public VersionLayout(BaseActivity activity)
        {
            super(activity, R.layout.show_version_new);

            // Sets the activity's progressBar field, which the check threads and waitForReady use
            // later.
            progressBar = (myProgressBar)view.findViewById(R.id.showVersionProgressBar);
            versionText = (MmcFontTextView)view.findViewById(R.id.versionetSSID);

            String name = RemoteSettings.getName();
            // An empty name leaves the label as the layout defines it.
            if (name.length() != 0)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            versionText.setText(name);
                        }
                        catch (AnimationException p) { }
                    }
                });

            }
            // Started last, after progressBar has been bound.
            startVersionThread();
        }
    }
}

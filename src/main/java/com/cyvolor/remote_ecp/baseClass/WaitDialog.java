/*
 * Shows a bottom-anchored progress dialog for a host activity, then swaps its content for a
 * success, failure or result layout once a timed message fires. Each layout inflation goes through
 * configureView, which wires whatever buttons the layout holds and, unless currentState is 4,
 * queues a 500 ms poll (message 0) and a timeout (message 1) on DialogHandler. The poll re-posts
 * itself until setAutoDismiss or close sets autoDismiss, then moves the timeout to 2000 ms ahead.
 * The timeout calls refreshState, which picks the next layout from the static currentState and the
 * instance status. Host, callback, state, timeout and both flags are static, so every instance
 * shares them and setState affects whichever dialog is pending.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.controls.myProgressBar;
import com.cyvolor.remote_ecp.Login_SSID;
import com.cyvolor.remote_ecp.R;

import app.command.WifiHelper;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import java.lang.ref.WeakReference;

/**
 * Progress dialog that shows a waiting layout and, once the timeout message fires,
 * replaces it with a layout chosen from the current state.
 */
public class WaitDialog extends ProgressDialog {
    /**
     * Host shared by all instances; set by both display methods and used for resources, assets,
     * layout inflation and the hooks called on state changes.
     */
    static BaseActivity hostActivity;
    /**
     * Receives currentState when refreshState meets 56 or 57, and is cleared right after, so it
     * fires at most once per assignment.
     */
    private static IntResultListener resultCallback;
    /**
     * Drives refreshState: 0 is treated as 2, 1 leads to the OK layout, 3 dismisses, 4 marks an
     * error layout shown and stops new timers, 22 and 33 pick other error texts, 44 and 55 show
     * success layouts, 56 and 57 go to resultCallback. dismiss leaves it at 3.
     */
    static int currentState;
    /**
     * One-shot flag from suppressNext: while set, refreshState shows the OK layout for any state
     * except 44 and 55, and that OK branch clears it.
     */
    static boolean suppressed;
    /**
     * Set by setAutoDismiss or close and reset to false by both display methods; the 500 ms poll
     * reads it to cut the wait short.
     */
    static boolean autoDismiss;
    /**
     * timeoutMillis is the delay of the message 1 that configureView queues, and each constructor
     * overwrites it. defaultTimeoutMillis is copied into it when the OK layout is chosen and then
     * zeroed, so later OK layouts queue their timeout with no delay.
     */
    public static int defaultTimeoutMillis = 2000, timeoutMillis;

    /**
     * Interface definition for a callback to be invoked when the WaitDialog is
     * dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 0 after construction; updateStatus sets 1 or 2. Value 2 enables the back key and sends
     * refreshState to its error branches.
     */
    int status;
    /**
     * Copied from the host by displayWaitDialog; selects the login wait layout and keeps
     * refreshState off its non-login error path.
     */
    public static boolean isLoginMode;
    /**
     * Stays null until updateStatus(2) finds it in the current layout; dismiss stops its animation
     * only when set.
     */
    myProgressBar progressBar;

    /**
     * Cleared by disableCancel; when false the OK branch of refreshState shows nothing and leaves
     * the current layout in place.
     */
    boolean cancelable;
    /**
     * Called at the very end of dismiss, after currentState has been set to 3.
     */
    private DismissListener dismissListener;
    private MyButton tryAgainButton;
    private MyButton goBackButton;
    private MmcFontTextView ssidsText;

    /**
     * Created in the constructor, so it exists before any layout inflation queues messages on it.
     */
    private final DialogHandler messageHandler;

    /**
     * Holds the dialog through a WeakReference so queued delayed messages do not keep a closed
     * dialog reachable.
     */
    static class DialogHandler extends Handler {
        WeakReference<WaitDialog> dialogRef;

        DialogHandler(WaitDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        // 0: poll every 500 ms until auto-dismiss is requested, 1: timeout reached
        @Override
        public void handleMessage(Message msg) {
            // Null once the dialog is no longer reachable; message 0 is then dropped without being
            // re-posted.
            WaitDialog dialog = dialogRef.get();
            switch (msg.what) {
                case 0: {
                    // Until autoDismiss is set, re-post this poll 500 ms later; once set, move the
                    // pending timeout to 2000 ms from now and stop polling. Example: timeout 5000,
                    // close() at 1200 ms, the poll at 1500 ms sees it, so refreshState runs at
                    // 3500 ms instead of 5000.
                    if (autoDismiss) {
                        if (dialog != null) {
                            dialog.scheduleTimeout(2000);
                        }
                    } else {
                        if (dialog != null) {
                            dialog.postMessage(0, 500);
                        }
                    }
                }
                break;
                case 1: {
                    if (dialog != null) {
                        // Stops the poll so it cannot schedule another timeout after this one has
                        // been handled.
                        dialog.cancelMessage(0);
                    }
                    try {
                        dialog.refreshState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

        }
    }

    /**
     * A non-positive time becomes 5000 ms. The instance starts with status 0, no progress bar, no
     * dismiss listener and cancelable true.
     */
    public WaitDialog(ActiveSession activity, int time) {
        super(activity, R.style.myDialog);
        messageHandler = new DialogHandler(this);
        status = 0;
        progressBar = null;
        cancelable = true;
        dismissListener = null;

        this.getWindow().setWindowAnimations(R.style.DialogAnimations);

        if (time > 0) {
            timeoutMillis = time;
        } else {
            timeoutMillis = 5000;
        }
    }

    /**
     * Records host and callback, clears autoDismiss, shows the dialog only for a live host, then
     * inflates the sending layout, which queues poll and timeout. currentState is not reset: after
     * an earlier dismiss it is 3, so the timeout dismisses this dialog unless setState is called
     * first. Returns null on BaseRuntimeException.
     */
    public static WaitDialog displayDialog(BaseActivity activity, int timeoutMillis, IntResultListener resultReceiver) {
        try {
            hostActivity = activity;
            resultCallback = resultReceiver;
            autoDismiss = false;
            WaitDialog dialog = new WaitDialog(activity, timeoutMillis);

            // Activity.isDestroyed needs API 17, hence the version check; when the check fails the
            // layout is still inflated but the dialog is not shown.
            if (Build.VERSION.SDK_INT >= 17 && hostActivity != null && !hostActivity.isDestroyed()) {
                dialog.show();
            }
            dialog.inflateLayout(hostActivity, R.layout.mysenddlgview_new);

            return dialog;
        } catch (BaseRuntimeException runtimeException) {
            return null;
        }
    }

    /**
     * The int is the timeout in milliseconds passed to the constructor. Unlike displayDialog,
     * resultCallback keeps whatever an earlier call set, and the layout depends on the host's
     * login mode.
     */
    public static WaitDialog displayWaitDialog(BaseActivity activity, int msg) {
        isLoginMode = activity.isLoginMode();
        hostActivity = activity;
        autoDismiss = false;

        WaitDialog dialog = new WaitDialog(activity, msg);
        // Cancelling still ends in the overridden dismiss through the platform; this listener adds
        // no action of its own.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        if ((hostActivity != null) && (!hostActivity.isDestroyed())) {
            dialog.show();
        }
        dialog.inflateLayout(hostActivity, isLoginMode ? R.layout.mywaitdlgviewlogin_renew : R.layout.mywaitdlgview_new);

        return dialog;
    }

    /**
     * Makes the next refreshState show the OK layout instead of a failure, for any state but 44
     * and 55.
     */
    public static void suppressNext() {
        suppressed = true;
    }

    /**
     * Lets the poll cut the wait to 2000 ms; it stays true until the next display call resets it.
     */
    public static void setAutoDismiss() {
        autoDismiss = true;
    }

    // Called when the car's answer arrives: the same as setAutoDismiss
    public static void close() {
        setAutoDismiss();
    }

    /**
     * Only stores the value; it takes effect the next time refreshState runs, on whichever dialog
     * has a timeout pending.
     */
    public static void setState(int stat) {
        currentState = stat;
    }

    public void setDismissListener(DismissListener listener) {
        try {
            dismissListener = listener;
        } catch (BaseRuntimeException runtimeException) {
        }
    }

    /**
     * Inflates without a parent and hands the view to configureView as non-touchable, so every
     * call re-wires buttons and, unless currentState is 4, queues a fresh poll and timeout.
     */
    public void inflateLayout(Activity ac, int resId) {
        LayoutInflater factory = ac.getLayoutInflater();
        View layout = factory.inflate(resId, null);

        applyView(layout);
    }

    @Override
    public void dismiss() {
        // Clears every pending poll and timeout first so refreshState cannot run on a closed
        // dialog.
        messageHandler.removeCallbacksAndMessages(null);
        ActiveSession session = ActiveSession.getCurrent();
        if (session != null) {
            session.onWaitDialogDismissed();
        }

        if (progressBar != null) {
            progressBar.stopAnimation();
        }

        // The host hook runs before the window closes, even when the dialog was never shown.
        hostActivity.onResumeHook();

        // super.dismiss runs only for a live host and a showing window; an exception from it is
        // printed and the rest of the cleanup still runs.
        if ((hostActivity != null) && (!hostActivity.isDestroyed())) {
            if (this.isShowing()) {
                try {
                    super.dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        // Leaves the shared state at 3, so a later timeout on any dialog goes straight to dismiss
        // unless setState changes it first.
        setState(3);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

    }

    /**
     * Same as inflateLayout, but the caller can make a click anywhere on the layout dismiss the
     * dialog.
     */
    public void inflateLayoutWithTouch(Activity ac, int resId, boolean touchable) {
        LayoutInflater factory = ac.getLayoutInflater();
        View layout = factory.inflate(resId, null);

        configureView(layout, touchable);
    }

    /**
     * Non-touchable variant; a BaseRuntimeException during configuration is swallowed, leaving the
     * dialog only partly set up.
     */
    public void applyView(View view) {
        try {
            configureView(view, false);
        } catch (BaseRuntimeException runtimeException) {
        }
    }

    /**
     * Sets the view as content, wires each known control the layout contains (absent ones are
     * skipped by null checks), then queues poll and timeout unless currentState is 4.
     */
    public void configureView(View view, boolean touchable) {
        setContentView(view, getWindow().getAttributes());
        if (touchable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                    } catch (BaseRuntimeException runtimeException) {
                    }
                }
            });
        }

        // The root's params are cast to margin params and its top margin set from
        // BaseActivity.retryLimit; the window is then pinned to the bottom of the screen.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).topMargin = BaseActivity.retryLimit;
        getWindow().setGravity(Gravity.BOTTOM);
        MmcFontTextView titleView = findViewById(R.id.tv2);
        MmcFontTextView contentView = findViewById(R.id.txtContent);

        if (contentView != null) {
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            int height = ((ViewGroup.MarginLayoutParams) contentParams).height;
            int topMargin = ((ViewGroup.MarginLayoutParams) contentParams).topMargin;
            int bottomMargin = ((ViewGroup.MarginLayoutParams) contentParams).bottomMargin;
        }

        // Both labels come from the host's resources: titleback for the go-back button, evOK for
        // OK and try-again.
        final String title = hostActivity.getResources().getString(R.string.titleback);
        final String content = hostActivity.getResources().getString(R.string.evOK);

        // OK always closes the dialog; a BaseRuntimeException from dismiss is ignored.
        MyButton ok = (MyButton) this.findViewById(R.id.btnOk);
        if (ok != null) {
            ok.setText(content);

            ok.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                    } catch (BaseRuntimeException exception) {
                    }
                }
            });
        }

        // Try-again closes the dialog first, then restarts the login only when the host is a
        // Login_SSID; other hosts just close.
        tryAgainButton = findViewById(R.id.try_again);
        if (tryAgainButton != null) {
            tryAgainButton.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);
            tryAgainButton.setText(content);
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (hostActivity instanceof Login_SSID) {
                        ((Login_SSID) hostActivity).attemptLogin();
                    }
                }
            });
        }

        // Go-back only closes the dialog.
        goBackButton = findViewById(R.id.goback);
        if (goBackButton != null) {
            goBackButton.setText(title);
            goBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                    } catch (BaseRuntimeException exception) {
                    }
                }
            });
        }

        // Typeface for the failure heading is loaded from the host's assets and applied only if
        // the layout has that view.
        AssetManager assManager = hostActivity.getAssets();
        int fontKey = Helper.randomIndex();
        Typeface typeface = Typeface.createFromAsset(assManager, Helper.xorChars(6, fontKey * 4 % fontKey != 0 ? Helper.xorChars(122, "") : ""));

        TextView unsuccessTv = findViewById(R.id.unsuccess_registratio);
        if (unsuccessTv != null) {
            unsuccessTv.setTypeface(typeface);
        }

        // Builds HTML around the error-code string; a click prepares the host with
        // WifiHelper.beforeOpenLink and starts an activity whose data is the errorcode2201link
        // URI.
        MmcFontTextView notice = findViewById(R.id.please_make);
        if (notice != null) {
            String errorCodeStr = hostActivity.getResources().getString(R.string.errorcodestr);
            StringBuilder html = new StringBuilder();
            int prefixKey = Helper.randomIndex();
            html.append(Helper.xorChars(127, prefixKey * 5 % prefixKey == 0 ? "" : u1.b("", 117))).append(errorCodeStr);
            int suffixKey = Helper.randomIndex();
            notice.setText(Html.fromHtml(html.append(Helper.xorChars(191, suffixKey * 4 % suffixKey == 0 ? "" : u1.b("", 59))).toString()));
            notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiHelper.beforeOpenLink(hostActivity);

                    Intent versionIntent = new Intent();
                    int actionKey = Helper.randomIndex();
                    versionIntent.setAction(Helper.xorChars(3, actionKey * 5 % actionKey != 0 ? Helper.xorChars(89, "") : ""));
                    Uri uri = null;
                    uri = Uri.parse(hostActivity.getString(R.string.errorcode2201link));
                    versionIntent.setData(uri);
                    hostActivity.startActivity(versionIntent);
                }
            });
        }

        // State 4 marks an error layout that must stay until the user acts, so no timers are
        // queued. Otherwise, with the 5000 ms default, polls run at 500, 1000, 1500 ms and
        // refreshState at 5000 ms.
        if (currentState != 4) {
            this.messageHandler.sendEmptyMessageDelayed(0, 500);
            this.messageHandler.sendEmptyMessageDelayed(1, timeoutMillis);
        }
    }

    /**
     * Null until updateStatus(2) has run on a layout that has a progress bar.
     */
    public myProgressBar getProgressBar() {
        return this.progressBar;
    }

    /**
     * Removes only pending messages with this code; the handler uses 0 for the poll and 1 for the
     * timeout.
     */
    public void cancelMessage(int c) {
        try {
            this.messageHandler.removeMessages(c);
        } catch (BaseRuntimeException runtimeException) {
        }
    }

    /**
     * Removes the pending timeout before queuing a new one, so at most one refreshState waits; c
     * is the delay in milliseconds.
     */
    public void scheduleTimeout(int c) {
        this.messageHandler.removeMessages(1);
        this.messageHandler.sendEmptyMessageDelayed(1, c);
    }

    /**
     * Queues an empty message; the poll uses it to re-post itself.
     */
    public void postMessage(int what, long delayMillis) {
        try {
            this.messageHandler.sendEmptyMessageDelayed(what, delayMillis);
        } catch (BaseRuntimeException runtimeException) {
        }
    }

    /**
     * Only affects the OK branch of refreshState; the back key depends on status instead.
     */
    public void disableCancel() {
        try {
            this.cancelable = false;
        } catch (BaseRuntimeException runtimeException) {
        }
    }

    /**
     * Status 1 swaps the label text; status 2 also looks up the progress bar and buttons in the
     * current layout and shows the SSID list, making the progress bar visible only when the SSID
     * view exists. Other values are stored but change no view.
     */
    public void updateStatus(int status, String ssidsStr) {
        this.status = status;
        switch (status) {
            case 1: {
                MmcFontTextView textView = findViewById(R.id.registering);
                if (textView != null) {
                    textView.setText(this.getContext().getString(R.string.sendMsg));
                }
            }
            break;
            case 2: {
                MmcFontTextView textView = findViewById(R.id.registering);
                if (textView != null) {
                    textView.setText(this.getContext().getString(R.string.sendConn));
                }
                this.progressBar = findViewById(R.id.progressBar);
                tryAgainButton = findViewById(R.id.try_again);
                goBackButton = findViewById(R.id.goback);
                ssidsText = findViewById(R.id.ssids);
                if (ssidsText != null) {
                    ssidsText.setVisibility(View.VISIBLE);
                    ssidsText.setText(ssidsStr);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        }
    }

    /**
     * Back is ignored unless status is 2, whatever cancelable says.
     */
    @Override
    public void onBackPressed() {
        if (this.status == 2) {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the timeout message. States 1, 44, 55 and the suppressed flag lead to success or OK
     * layouts; 56 and 57 go to the callback; 3 dismisses; the rest show a failure layout chosen
     * from status, login mode, the host's attempt count and the states 22 and 33.
     */
    void refreshState() {
        if (currentState == 0) {
            // 0 means no answer was set and is handled like 2, a failure.
            currentState = 2;
        }
        AssetManager assetManager;
        Typeface typeface;
        if (currentState != 1 && !suppressed && currentState != 44 && currentState != 55) {
            if (currentState != 56 && currentState != 57) {
                // 3 is what dismiss leaves, so a timeout that finds it closes the dialog after the
                // host's pause hook.
                if (currentState == 3) {
                    hostActivity.onPauseHook();
                    this.dismiss();
                } else if ((status == 2) && !isLoginMode) {
                    hostActivity.onBleStateChanged(false);

                    currentState = 4;
                    this.inflateLayout(hostActivity, R.layout.mywaitdlgviewerr_new);
                } else {
                    // Both branches run the same steps whatever shouldNotify returns.
                    if (RemoteSettings.shouldNotify()) {
                        try {
                            // The cast throws for any host that is not a Login_SSID, and the catch
                            // then falls back to the generic error layout.
                            Login_SSID con = (Login_SSID) hostActivity;
                            this.inflateLayout(hostActivity, R.layout.activity_register_unsuccessful);
                            // Every third attempt (counts 0, 3, 6) shows only the big button,
                            // which leads to login selection; counts such as 1, 2 or 4 show
                            // try-again and go-back, wired earlier by configureView to retry or
                            // close.
                            if ((con.attemptCount % 3) == 0) {
                                MyButton tryAgainButton = findViewById(R.id.tryagainbig);
                                tryAgainButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
                                MyButton hint = findViewById(R.id.try_again);
                                MyButton error = findViewById(R.id.goback);
                                tryAgainButton.setVisibility(View.VISIBLE);
                                hint.setVisibility(View.INVISIBLE);
                                error.setVisibility(View.INVISIBLE);
                                tryAgainButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        ((Login_SSID) hostActivity).goToLoginSelect();
                                    }
                                });
                            } else {
                                MyButton tryAgainButton = findViewById(R.id.tryagainbig);
                                MyButton hint = findViewById(R.id.try_again);
                                MyButton error = findViewById(R.id.goback);
                                tryAgainButton.setVisibility(View.INVISIBLE);
                                hint.setVisibility(View.VISIBLE);
                                error.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception exception) {
                            this.inflateLayout(hostActivity, R.layout.mywaitdlgviewerr_new);
                        }
                    } else {
                        try {
                            Login_SSID con = (Login_SSID) hostActivity;
                            this.inflateLayout(hostActivity, R.layout.activity_register_unsuccessful);
                            if ((con.attemptCount % 3) == 0) {
                                MyButton tryAgainButton = findViewById(R.id.tryagainbig);
                                tryAgainButton.setDrawableResources(R.drawable.btn_big_red, R.drawable.btn_big_red);
                                MyButton hint = findViewById(R.id.try_again);
                                MyButton error = findViewById(R.id.goback);
                                tryAgainButton.setVisibility(View.VISIBLE);
                                hint.setVisibility(View.INVISIBLE);
                                error.setVisibility(View.INVISIBLE);
                                tryAgainButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        ((Login_SSID) hostActivity).goToLoginSelect();
                                    }
                                });
                            } else {
                                MyButton tryAgainButton = findViewById(R.id.tryagainbig);
                                MyButton hint = findViewById(R.id.try_again);
                                MyButton error = findViewById(R.id.goback);
                                tryAgainButton.setVisibility(View.INVISIBLE);
                                hint.setVisibility(View.VISIBLE);
                                error.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception exception) {
                            this.inflateLayout(hostActivity, R.layout.mywaitdlgviewerr_new);
                        }
                    }
                    // 22 and 33 replace the layout just shown with the other error layout and a
                    // WPA error text; each of these inflations queues a new poll and timeout
                    // because the state is not 4.
                    if (currentState == 22) {
                        this.inflateLayout(hostActivity, R.layout.mywaitdlgviewerr_newother);
                        assetManager = hostActivity.getAssets();
                        int fontKey = Helper.randomIndex();
                        typeface = Typeface.createFromAsset(assetManager, Helper.xorChars(4 + 59, fontKey * 2 % fontKey != 0 ? u1.b("", 121) : ""));
                        TextView unsuccessTv = findViewById(R.id.unsuccess_registratio);
                        unsuccessTv.setText(R.string.setwpaerrinfo_4);
                        unsuccessTv.setTypeface(typeface);
                    } else if (currentState == 33) {
                        this.inflateLayout(hostActivity, R.layout.mywaitdlgviewerr_newother);
                        assetManager = hostActivity.getAssets();
                        int fontKey = Helper.randomIndex();
                        typeface = Typeface.createFromAsset(assetManager, Helper.xorChars(1006 / 169, fontKey * 4 % fontKey == 0 ? "" : u1.b("", 16)));
                        TextView unsuccessTv = findViewById(R.id.unsuccess_registratio);
                        unsuccessTv.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
                        unsuccessTv.setTypeface(typeface);
                        unsuccessTv.setText(R.string.setwpaerrinfo_5);
                    } else if (status == 2) {
                        hostActivity.onBleStateChanged(false);
                        currentState = 4;
                        MmcFontTextView notice = findViewById(R.id.please_make);
                        String errorCodeStr = hostActivity.getResources().getString(R.string.errorcodestr);
                        StringBuilder html = new StringBuilder();
                        int prefixKey = Helper.randomIndex();
                        html.append(Helper.xorChars(137, prefixKey * 3 % prefixKey != 0 ? u1.b("", 32) : "")).append(errorCodeStr);
                        int suffixKey = Helper.randomIndex();
                        notice.setText(Html.fromHtml(html.append(Helper.xorChars(-34, suffixKey * 5 % suffixKey != 0 ? Helper.xorChars(95, "") : "")).toString()));
                        notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WifiHelper.beforeOpenLink(hostActivity);

                                Intent versionIntent = new Intent();
                                int actionKey = u1.a();
                                versionIntent.setAction(u1.b(actionKey * 2 % actionKey == 0 ? "" : Helper.xorChars(108, ""), 82));
                                Uri uri = null;
                                uri = Uri.parse(hostActivity.getString(R.string.errorcode2101link));
                                versionIntent.setData(uri);
                                hostActivity.startActivity(versionIntent);
                            }
                        });
                    }
                }
            } else {
                // 56 and 57 pass the state to the callback before dismiss sets it to 3; clearing
                // the callback afterwards keeps a later timeout from calling it again.
                if (resultCallback != null) {
                    resultCallback.onResult(currentState);
                }
                this.dismiss();
                resultCallback = null;
            }
        } else if (currentState == 44) {
            // Success layout with the WPA message
            this.inflateLayout(hostActivity, R.layout.resetssidsuccesslayout);
            // 44: success layout with the WPA message; the host's network hook is told of success.
            assetManager = hostActivity.getAssets();
            int fontKey = Helper.randomIndex();
            typeface = Typeface.createFromAsset(assetManager, Helper.xorChars(3 * 37, fontKey * 4 % fontKey == 0 ? "" : u1.b("", 29)));
            TextView unsuccessTv = findViewById(R.id.unsuccess_registratio);
            unsuccessTv.setTypeface(typeface);
            TextView textView = findViewById(R.id.ssidsetsuccesss);
            textView.setText(R.string.setwpaokinfo);
            textView.setTypeface(typeface);
            MyButton ok = findViewById(R.id.btnOk);
            hostActivity.onNetworkChanged(true);
            // Finishes the host on ACTION_UP; returning false lets the button's normal touch
            // handling still run.
            ok.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hostActivity.finish();
                    }
                    return false;
                }
            });
        } else if (currentState != 55) {
            // Clears the one-shot flag. Example: the first time, defaultTimeoutMillis 2000 becomes
            // the timeout and is then zeroed; the touch layout queues refreshState 2000 ms out,
            // and since state is then 3 that call dismisses the dialog unless the user taps first.
            suppressed = false;
            if (cancelable) {
                timeoutMillis = defaultTimeoutMillis;
                defaultTimeoutMillis = 0;
                this.inflateLayoutWithTouch(hostActivity, R.layout.mywaitdlgviewok_new, true);
                currentState = 3;
                hostActivity.onBleStateChanged(true);
            }
        } else {
            // Success layout with the SSID message
            this.inflateLayout(hostActivity, R.layout.resetssidsuccesslayout);
            // 55: the same success layout with the SSID message, and the host's Wi-Fi hook instead
            // of the network hook.
            assetManager = hostActivity.getAssets();
            int fontKey = Helper.randomIndex();
            typeface = Typeface.createFromAsset(assetManager, Helper.xorChars(42, fontKey * 5 % fontKey == 0 ? "" : u1.b("", 42)));
            TextView textView = findViewById(R.id.ssidsetsuccesss);
            textView.setTypeface(typeface);
            textView.setText(R.string.setssidokinfo);
            TextView unsuccessTv = findViewById(R.id.unsuccess_registratio);
            unsuccessTv.setTypeface(typeface);
            hostActivity.onWifiStateChanged(true);
            MyButton ok = findViewById(R.id.btnOk);
            ok.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hostActivity.finish();
                    }
                    return false;
                }
            });
        }
    }
}

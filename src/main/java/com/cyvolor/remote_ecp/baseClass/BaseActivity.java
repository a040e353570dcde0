/*
 * Base activity for the app's screens. It builds the shared layout (button bar and page
 * container), registers two broadcast receivers while resumed, and turns their commands into
 * dialogs, page refreshes and reconnect attempts. Error codes from handleCommand are queued in the
 * static pendingErrors list by pushErrorCode and shown by showErrorForCode. When more than one is
 * queued, messageHandler rotates them every two seconds, and exitOrRestart acts on the head when
 * the user confirms. messageHandler carries three delayed message kinds: 1 resets state after a
 * wait-dialog timeout, 2 rotates the error queue, and 3 polls whether the navigation dialog may
 * close. Commands and status updates are ignored unless this instance is ActiveSession.current.
 */
package com.cyvolor.remote_ecp.baseClass;

import adapter.ChargeHomeScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.PacketSession;
import app.command.SocketConnection;
import app.command.WifiHelper;
import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.Login_Sel;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends ActiveSession {
	/**
	 * Set to true when the user confirms the send-to-navigation dialog, just before onBackPressed
	 * runs; static, so every screen sees the same flag.
	 */
	public static boolean exitRequested;
	/**
	 * Multiplies the sizes dpToPx returns in the enlargeView methods; the default of 1 leaves them
	 * unchanged.
	 */
	protected float scaleFactor = 1F;
	protected int viewMode = 0;
	/**
	 * Static, so the last mode given to setMode outlives this instance; each new screen's onCreate
	 * passes it to setMode again.
	 */
	protected static int currentMode;
	/**
	 * Carries message codes 1, 2 and 3 to dispatchMessage; onDestroy removes codes 1 to 4.
	 */
	private Handler messageHandler;
	/**
	 * Runs onRetryTick on the Timer's own background thread, not on the main thread.
	 */
	private TimerTask refreshTask;
	/**
	 * Stays null until command 105 creates it, and that check keeps it from being created more
	 * than once per instance.
	 */
	private Timer refreshTimer;
	/**
	 * Counts retry ticks since the last reset; onCreate sets it to 0 and onRetryTick stops the
	 * timer when it reaches 5.
	 */
	private Integer failureCount;
	/**
	 * LoginRedirectAction reaches this field through its owner to dismiss and clear it.
	 */
	protected CustomAlertDialog statusDialog;
	public ConstraintLayout headerLayout;
	private LayoutInflater layoutInflater;
	private ConstraintLayout buttonBar;
	/**
	 * The page that attachContent placed in the container; onResume, resetState and refreshScreen
	 * re-initialise it.
	 */
	public BaseScreen currentPage;
	private LinearLayout containerLayout;
	/**
	 * Time in milliseconds and formatted text of the alarm dialog on screen; the dialog's callback
	 * stores and then clears them.
	 */
	private long lastTimestamp;
	private String lastValue;
	/**
	 * Static queue of error codes shared by all instances, so it survives a change of screen;
	 * exitOrRestart acts on the head, and pushErrorCode moves a repeated code to the front instead
	 * of adding it twice.
	 */
	static ArrayList<Integer> pendingErrors;
	static ArrayList<Integer> recentErrors;
	/**
	 * True while an alert from showErrorForCode is up, which blocks a second one;
	 * dismissErrorDialogs, onCreate and onResume set it back to false.
	 */
	private boolean dialogShowing;
	/**
	 * Holds the code of the dialog last shown, not a list position; -1 means none.
	 */
	private Integer pendingIndex;
	private ConstraintLayout contentLayout;
	private WaitDialog progressDialog;
	public static int retryLimit;
	/**
	 * Runs the delayed page refreshes that command 200 posts.
	 */
	Handler mainHandler;
	WaitDialog loadingDialog;
	MessageDialog errorDialog; //main error dialog
	CustomAlertDialog alertDialog; //sub error dialog
	CustomAlertDialog ssidDialog; //ssid error dialog
	CustomAlertDialog naviDialog; //send-to-navigation dialog
	
	/**
	 * The no-argument Handler constructor binds each handler to the looper of the thread that
	 * builds the activity, so their messages run on that thread.
	 */
	public BaseActivity(){
		pendingIndex = -1;
		dialogShowing = false;
		statusDialog = null;
		mainHandler = new Handler();
		loadingDialog = null;
		errorDialog = null;
		alertDialog = null;
		ssidDialog = null;
		naviDialog = null;
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try{
					super.handleMessage(msg);
					// The catch below keeps a BroadcastStateException from escaping message
					// dispatch; other exceptions still propagate.
					BaseActivity.this.dispatchMessage(msg.what);
				}catch (BroadcastStateException e) {}
			}
		};
		// One TimerTask instance per activity; java.util.Timer rejects a task that was already
		// scheduled, which is why command 105 schedules it at most once.
		refreshTask = new TimerTask(){@Override public void run(){try{onRetryTick();}catch (BroadcastStateException e) {}}};
				
	}
	
	/**
	 * Cancelling the Timer drops every future run of refreshTask; onRetryTick calls this on the
	 * fifth tick.
	 */
	private void cancelRefresh() {
		try {
			refreshTimer.cancel();
		} catch (BroadcastStateException e) {}
	}
	
	static{
		// One pair of lists for the whole process, created when the class loads.
		try{
			pendingErrors = new ArrayList<>();
			recentErrors = new ArrayList<>();
		}catch (BroadcastStateException e) {}
	}
	
	/**
	 * GONE also removes the bar from layout, so the content can take its space.
	 */
	protected void hideButtonBar() {
		try {
			buttonBar.setVisibility(View.GONE);
		} catch (BroadcastStateException e) {}
	}
	
	/**
	 * Empty hooks that subclasses override to react to layout, Wi-Fi, Bluetooth and network
	 * changes.
	 */
	public void onLayoutReady(){
		// Default implementation does nothing
	}
	
	public void onWifiStateChanged(boolean enabled) {
        // Default: do nothing
    }

    public void onBleStateChanged(boolean enabled) {
        // Default: do nothing
    }

    public void onNetworkChanged(boolean available) {
        // Default: do nothing
    }
    
    /**
     * A rooted device first gets a warning, and the new-function check runs only after it is
     * confirmed, so the two dialogs never overlap; otherwise the check runs at once.
     */
    @Override
    protected void checkRootStatus() {
        if (iMobile_AppGlobalVar.isJailbroken()) {
            CustomAlertDialog dlg = new CustomAlertDialog(this);
            dlg.setMessage(R.string.jailbreak_title, R.string.jailbreak_info, true);
            dlg.setSingleButton();
            dlg.setCallback(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                    try{
                    	showNewFunctionInfo();
                    }catch (BroadcastStateException e) {}
                }
            });
            dlg.show();
        } else {
            showNewFunctionInfo();
        }
    }
    
    /**
     * Empty hooks for subclasses; this class's own onResume and onPause do not call them.
     */
    public void onResumeHook(){}
    public void onPauseHook(){}
    /**
     * Divides a size by the screen density and rounds it to the nearest whole value.
     * @param value The size to scale
     * @return The scaled size
     */
    public int dpToPx(float value) {
    	// getResources here resets the configuration to defaults on every call, as the override
    	// further down does.
    	Resources r = getResources();
    	// Adding 0.5 before the int cast rounds positive results to the nearest whole number: 45
    	// at density 2 gives 22.5 + 0.5 = 23.0, so 23.
    	return (int) (value / r.getDisplayMetrics().density + 0.5F);
    }
    
    @Override
    protected void showNewFunctionInfo() {
        // True only when neither flagJ[0] nor flagI[0] equals 1.
        boolean AutoSetOption = (RemoteSettings.flagJ[0] == 1 || RemoteSettings.flagI[0] == 1) ? false : true;

        // The dialog needs all three conditions; in any other case startupCheckPending is cleared
        // straight away.
        if (AutoSetOption && RemoteSettings.shouldNotify() && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerE3] != 1) {
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.buildDialog(R.string.newfunctioninfo, R.string.newfunctioninfo2, true);
            // A touch outside cannot close it, so startupCheckPending is cleared only through the
            // confirm button.
            dlg.setCanceledOnTouchOutside(false);
            dlg.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    try{
                    	startupCheckPending = false;
                    }catch (BroadcastStateException e) {}
                }
            });
            dlg.show();
        } else {
            startupCheckPending = false;
        }
    }
    
    /**
     * Read saved text from internal storage
     * @return the stored text, or null if it cannot be read
     */
    public String readStoredData(){
		// Reads the whole file in 1024-byte chunks and appends each chunk to the builder; any
		// exception, such as a missing file, gives null.
		try{
			StringBuilder sb = new StringBuilder();
		FileInputStream s = openFileInput(u1.b("", 4));
		byte input[] = new byte[1024];
		int n = 0;
		while ((n = s.read(input)) != -1) {
			sb.append(new String(input, 0, n));
		}
		s.close();
		return sb.toString();
		}catch (Exception e) {
			return null;
		}
	}

    protected void connectDevice(final BaseActivity parent, final String ssid, final String bssid) {
        // The wait dialog may stay up to 600000 ms (ten minutes) while the worker thread below
        // tries to connect.
        WaitDialog dlg = WaitDialog.displayWaitDialog(parent, 600000);
        progressDialog = dlg;

        SocketConnection.logMessage(u1.b("", 17));

        progressDialog.updateStatus(2, ssid);
        // Dismissing the dialog cancels any retry WifiHelper still has pending.
        progressDialog.setDismissListener(new WaitDialog.DismissListener() {
            @Override
            public void onDismiss() {
                WifiHelper.cancelRetry();
            }
        });
        // The user cannot cancel; the dialog closes only when the thread dismisses it or its
        // timeout runs out.
        progressDialog.disableCancel();
        WaitDialog.setState(0);

        // The connection attempt runs off the main thread so the UI keeps responding during it.
        Thread connectThread = new Thread() {
            @Override
            public void run() {
                try {
                    iMobile_AppGlobalVar.prepareConnect();
                    int res = WifiHelper.connectToNetwork(BaseActivity.this, ssid, bssid);

                    if (progressDialog != null) {
                        // A result of 0 closes the dialog at once; any other result lets it end
                        // through a 100 ms timeout.
                        if (res == 0) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.scheduleTimeout(100);
                        }
                    }
                } catch (Exception e) {
                    SocketConnection.logException(e);
                }
            }
        };

        connectThread.start();
    }
    
    void dismissErrorDialogs() {
		// pendingIndex is an Integer, so List.remove(Object) is chosen and the first entry equal
		// to the code goes, not a position: with [3, 13] and pendingIndex 13 the queue becomes
		// [3].
		if (pendingIndex != -1) pendingErrors.remove(pendingIndex);
		dialogShowing = false;
		// The dialogs close only when no code is left; otherwise they stay open for the next code
		// in the queue.
		if (pendingErrors.size() <= 0){
			if (errorDialog != null){
				errorDialog.dismiss();
				errorDialog = null;
			}
			if (alertDialog != null){
				alertDialog.dismiss();
				alertDialog = null;
			}
		}
	}
    
    /**
     * Shows the dialog for an error code. Codes above 10 are alarm errors
     * whose kind is the code minus 10.
     * @param code the error code
     */
    public void showErrorForCode(int code) {
    	try {
    	// With shouldShowErrors false, codes below 5 are dropped, while codes 5 and above are
    	// still handled.
    	if (!shouldShowErrors() && code < 5) return;
    	// When both dialogs already exist, errorDialog is reused and only its layout is switched;
    	// otherwise a new one is built, unless the activity is finishing.
    	if (errorDialog != null && alertDialog != null){
    		if (canShowDialog()){
    			errorDialog.setLayout((code == 7) ? R.layout.alarmerrorloginto16my_new : R.layout.alarmerrorlogin_new);
    		}
    	}else if (canShowDialog()){
    		errorDialog = new MessageDialog(this, (code == 7) ? R.layout.alarmerrorloginto16my_new : R.layout.alarmerrorlogin_new);
    		errorDialog.setOkListener(new MessageDialog.OkListener() { @Override public void onOk(){try{exitOrRestart();}catch (BroadcastStateException e) {}}});
    	}
    	// Codes above 10 map to type 1 (alarms): 13 gives type 1 and index 3, so the perimeter
    	// message. Code 7 stays 7 and picks the alternate layout, and codes 8 to 10 and below 1
    	// reach default and return.
    	int type = (code > 10) ? 1 : code;
    	if (errorDialog != null) errorDialog.setMessage("");
    	switch (type){
			case 1: {//alarm errors, one message per alarm kind
				int[] titles = {0, R.string.err1intrusion, R.string.err1movement,
						R.string.err1perimeter, R.string.err1ignition,
						R.string.err1silent, R.string.err1other};
				int index = code-10;
				// Valid indexes are 1 to 6, so codes 11 to 16; code 17 gives index 7, equal to
				// titles.length, and returns. It also returns while an alert is already showing.
				if (index <= 0 || index >= titles.length || (alertDialog != null && dialogShowing)) return;
				alertDialog = new CustomAlertDialog(this);
				alertDialog.setSingleButton();
				pendingIndex = code;
				alertDialog.setCallback(
	    				new CustomAlertDialog.DialogCallback(){
	                      @Override
	                      public void onAction(){
	                    	  // Appends the alarm time and a fixed suffix to the stored text
	                    	  // unless lastValue is exactly one character long, then clears both
	                    	  // fields before exitOrRestart.
	                    	  if(lastValue.length() != 1){
	                    		  saveText(new StringBuilder().append(lastTimestamp).append(u1.b("", 205)).toString());
	                    	  }
	                    	  lastValue = "";
	                    	  lastTimestamp = 0L;
	                    	  exitOrRestart();
	                        }
	                        });
				Calendar putStamp = Calendar.getInstance();
				// The time the dialog is built is what the callback later writes to storage.
				lastTimestamp = (putStamp.getTimeInMillis());
				lastValue = RemoteSettings.formatNowWith(this, RemoteSettings.historyRows[index]);
        		alertDialog.setMessageWithText(R.string.err1title, titles[index], lastValue, true);
        		dialogShowing = true;
        		break;
			}
			case 2:
				if (alertDialog != null && dialogShowing) return;
				alertDialog = new CustomAlertDialog(this);
				alertDialog.setSingleButton();
				pendingIndex = code;
				alertDialog.setCallback(
	                    new CustomAlertDialog.DialogCallback(){
	                      @Override
	                      public void onAction() {
	                    	  try{
	                    		  exitOrRestart();
	                    	  }catch (BroadcastStateException e) {}
	                        }
	                 });
				// The extended AC text is used only when charging is active and the table entry at
				// offsetP0 is 1.
				if(RemoteSettings.isChargeActive && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetP0] == 1){
					alertDialog.setMessage(R.string.errACtitle, R.string.errACinfoEx,true);
				}
				else{
					alertDialog.setMessage(R.string.errACtitle, R.string.errACinfo,true);
				}
				dialogShowing = true;
				break;
			case 3:
				if (alertDialog != null && dialogShowing) return;
				alertDialog = new CustomAlertDialog(this);
				alertDialog.setSingleButton();
				pendingIndex = code;
				alertDialog.setCallback(
	                    new CustomAlertDialog.DialogCallback(){
	                      @Override
	                      public void onAction() {
	                    	  try{
	                    		  exitOrRestart();
	                    	  }catch (BroadcastStateException e) {}
	                        }
	                 });
				alertDialog.setMessage(R.string.errCHGtitle, R.string.errCHGinfo,true);
				dialogShowing = true;
				break;
			case 4:
				if (alertDialog != null && dialogShowing) return;
				alertDialog = new CustomAlertDialog(this);
				alertDialog.setSingleButton();
				pendingIndex = code;
				alertDialog.setCallback(
	                    new CustomAlertDialog.DialogCallback(){
	                      @Override
	                      public void onAction() {
	                    	  try{
	                    		  exitOrRestart();
	                    	  }catch (BroadcastStateException e) {}
	                        }
	                 });
				alertDialog.setMessage(0, R.string.evmerrstartcommun,true);
				dialogShowing = true;
				break;
			case 5:
				// Cases 5 to 7 reuse errorDialog if it exists, set the code on it, show it and
				// return, so they skip the alertDialog.show below.
				if (errorDialog == null){
					errorDialog = new MessageDialog(this, (code == 7) ? R.layout.alarmerrorloginto16my_new : R.layout.alarmerrorlogin_new);
					pendingIndex = code;
					errorDialog.setOkListener(new MessageDialog.OkListener() { @Override public void onOk(){try{exitOrRestart();}catch (BroadcastStateException e) {}}});
				}
				errorDialog.setErrorCode(type);
				errorDialog.show();
				SocketConnection.logMessage(Helper.xorChars(1, ""));
				return;
			case 6:
				if (errorDialog == null){
					errorDialog = new MessageDialog(this, (code == 7) ? R.layout.alarmerrorloginto16my_new : R.layout.alarmerrorlogin_new);
					errorDialog.setOkListener(new MessageDialog.OkListener() { @Override public void onOk(){try{exitOrRestart();}catch (BroadcastStateException e) {}}});
				}
				errorDialog.setErrorCode(type);
				pendingIndex = code;
				errorDialog.show();
				SocketConnection.logMessage(Helper.xorChars(43, ""));
				return;
			case 7:
				if (errorDialog == null){
					errorDialog = new MessageDialog(this, (code == 7) ? R.layout.alarmerrorloginto16my_new : R.layout.alarmerrorlogin_new);
					errorDialog.setOkListener(new MessageDialog.OkListener() { @Override public void onOk() { try{exitOrRestart();}catch (BroadcastStateException e) {} } });
				}
				pendingIndex = code;
				errorDialog.setErrorCode(type);
				SocketConnection.logMessage(Helper.xorChars(-97, ""));
				errorDialog.show();
				return;
			default:
				return;
		}
    	// Only cases 1 to 4 reach this line, and each of them assigned a new alertDialog.
    	alertDialog.show();
    	} catch (BroadcastStateException e) {}
    }
    
    public void sendDelayedMessage(int what) {
		try {
			// Sends with no delay; dispatchMessage runs later on the handler's thread, after the
			// current work finishes.
			messageHandler.sendEmptyMessage(what);
		} catch (BroadcastStateException e) {}
	}

    void onRetryTick() {
        // failureCount is an Integer and unboxes here; onCreate must set it before the timer can
        // run.
        this.failureCount = failureCount + 1;
                       
        // Ticks come at 1, 3, 5, 7 and 9 seconds (1000 ms delay, 2000 ms period), so the fifth
        // tick stops the timer. Setting refreshPending then keeps command 105 from starting
        // another.
        if (this.failureCount >= 5) {
            cancelRefresh();
            this.failureCount = 0;
            RemoteSettings.refreshPending = true;
        }
        
        // A gain frame with argument 2 is sent on every tick, the fifth included.
        PacketSession.enqueueOrSend(CommandFrames.buildGainFrame((byte) 0x02));
    }
    
    void handleTimeoutOf(int timeout) {
    	// Only the activity in front reacts; a background instance ignores the timeout.
    	if(ActiveSession.current == this){	
    		if(loadingDialog == null){
    			// updateStatus builds loadingDialog unless it shows the SSID error instead.
    			updateStatus(0);
    			if(loadingDialog == null) return; // the SSID error is shown instead
    		}
	    		loadingDialog.scheduleTimeout(timeout);
		    	// Removing message 1 first leaves only one pending: for a timeout of 5000 it fires
		    	// 5000 ms plus defaultTimeoutMillis from now.
		    	messageHandler.removeMessages(1);
		    	messageHandler.sendEmptyMessageDelayed(1, timeout + WaitDialog.defaultTimeoutMillis);	
		}
    }
    
    protected void onPrepareMenuHook(){}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		try{
			onPrepareMenuHook();
			// True lets the menu show; false hides it if the hook throws.
			return true;
		}catch (BroadcastStateException e) {
			return false;
		}
	}
    
    /*
     * Handles a broadcast command; arg1 carries the command's data.
     */
    public void handleCommand(int what, int arg1){
    	// Commands reaching an activity that is not in front are dropped.
    	if(ActiveSession.current != this) return;
    	switch(what){
			case 0:
				pushErrorCode(arg1);
				break;
			case 1:
				SocketConnection.logMessage(u1.b("", 205));
				showSetupErrorDialog();
				break;
			case 6:
				handleTimeoutOf(arg1);
				break;
			case 10:
				showNaviDialog();
				break;
			case 50:
				showSsidError();
				break;
			case 60:
				setMode(arg1);
				break;
			case 80:
				resetState();
				break;
			case 90:
				if (currentPage instanceof ChargeHomeScreen){
					currentPage.init();
				}
				break;
			case 100:
				showTimeoutDialog();
				break;
			case 101:
				showWorkingDialog();
				break;
			case 105:
				// Command 105 resets WifiHelper's failure count every time, whether or not the
				// timer starts.
				WifiHelper.failCount = 0;
				// The timer starts only for arg1 0, with no refresh pending and no timer yet.
				if (arg1 == 0 && !RemoteSettings.refreshPending && refreshTimer == null) {
					refreshTimer = new Timer();
					refreshTimer.schedule(refreshTask, 1000, 2000);
				}
				break;
			case 200:
				// Refreshes the current page several times over the following seconds
				Runnable showResolution = new Runnable() {
					@Override
					public void run() {
						// The data refresh runs on every post; the page is re-initialised only
						// when the global page number is 1, 2 or 3.
						ChargeScheduleFormatter.refresh(false);
						if (currentPage != null) {
							int mode = iMobile_AppGlobalVar.currentPage;
							if (mode == 1 || mode == 2 || mode == 3) {
								currentPage.onInit();
							}
						}
					}
				};
				// Ten posts of the same runnable, from 1 s to 36 s after the command, all run on
				// the thread that built the activity.
				mainHandler.postDelayed(showResolution, 1000);
				mainHandler.postDelayed(showResolution, 3000);
				mainHandler.postDelayed(showResolution, 4500);
				mainHandler.postDelayed(showResolution, 6000);
				mainHandler.postDelayed(showResolution, 12000);
				mainHandler.postDelayed(showResolution, 17000);
				mainHandler.postDelayed(showResolution, 22000);
				mainHandler.postDelayed(showResolution, 27000);
				mainHandler.postDelayed(showResolution, 32000);
				mainHandler.postDelayed(showResolution, 36000);
				break;
		}
    }
	    
    protected void setMode(int newMode) {
        // The mode is stored before the hooks run, and state is updated before buttons.
        currentMode = newMode;
        updateState(newMode);
        updateButtons(newMode);
    }
    
    /**
     * MODE_APPEND adds to the file, so repeated alarm records build up; null input is ignored and
     * write errors are swallowed.
     */
    public void saveText(String input){
		if(input == null) return;
		try{
			FileOutputStream createStore = this.openFileOutput((Integer.parseInt("0") != 0 ? null : Helper.xorChars(4, "")) , Context.MODE_APPEND);
        	createStore.write(input.getBytes());
        	createStore.close();
		} catch (Exception e) {}
	}
    
    /**
     * Receives command ids and passes them to refreshStatus.
     */
    BroadcastReceiver commandReceiver = new BroadcastReceiver(){
    		// Reads one int extra (0 when absent or when the intent is null) and hands it to
    		// refreshStatus.
    		@Override public void onReceive(Context context, Intent intent) {
    			int cmdId = 0;
    			if (intent != null) {
    				final Bundle bundle = intent.getExtras();
    			    cmdId = bundle.getInt(Helper.xorChars(55, ""), 0);
    			}
    			refreshStatus(cmdId);
    		}
    };
    
    /**
     * Receives a command and its data and passes them to handleCommand.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver(){
    		// Reads a command and a data value from the extras and hands them to handleCommand;
    		// both are 0 when the intent is null.
    		@Override public void onReceive(Context context, Intent intent) {
    			int cmdId = 0;
    			int data = 0;
    			if (intent != null) {
    				final Bundle bundle = intent.getExtras();
    				cmdId = bundle.getInt(u1.b("", 4), 0);
    				data = bundle.getInt(u1.b("", 4), 0);
    			}
    			handleCommand(cmdId, data);
    		}
    };
    
    public void refreshStatus(int command){
    	// Only the activity in front updates its status.
    	if (ActiveSession.current != this) return;
    	updateStatus(command);
    }
    
    public void logSystemInfo() {
        try {
        	// Builds a sync frame and passes it to EcuRequest.handleResponse.
        	EcuRequest.handleResponse(CommandFrames.buildSyncFrame());
        } catch (BroadcastStateException e) {}
    }
    
    public int getScreenWidth() {
        return iMobile_AppGlobalVar.Width;
    }

    public int getScreenHeight() {
        return iMobile_AppGlobalVar.Height;
    }
    
    void resetState(){
		// The page is re-initialised last, after the data refresh and the retry of pending
		// packets.
		ChargeScheduleFormatter.refreshNow();
		PacketSession.retryPending();
		if(currentPage != null){
			currentPage.init();
		}
	}
    
    public void pushErrorCode(int code) {
        // On an empty queue the code is added and shown at once; otherwise it is only reordered
        // and shown later by rotateErrorQueue.
        if (BaseActivity.pendingErrors.size() == 0) {
            if (Integer.parseInt("0") == 0) {
            	BaseActivity.pendingErrors.add(code);
            }
            showErrorForCode(code);
            return;
        }
        
        int size = BaseActivity.pendingErrors.size();
        Integer pendingCode = null;

        for (int i = 0; i < size; ++i) {
            Integer entry = BaseActivity.pendingErrors.get(i);
            // entry unboxes for the comparison; a match means the code is already queued.
            if (code == entry) {
                pendingCode = entry;
                break;
            }
        }

        // New or repeated codes go to the front: with [2], pushing 5 gives [5, 2], and pushing 2
        // then gives [2, 5].
        if (pendingCode == null) {
        	BaseActivity.pendingErrors.add(0, code);
        } else {
        	// remove(Object) removes by value here, so the entry is moved to the front, not
        	// duplicated.
        	BaseActivity.pendingErrors.remove(pendingCode);
        	BaseActivity.pendingErrors.add(0, pendingCode);
        }

        if (BaseActivity.pendingErrors.size() > 1 && shouldShowErrors()) {
            // Removing message 2 first keeps one rotation pending; every push moves it another 2 s
            // away.
            messageHandler.removeMessages(2);
            messageHandler.sendEmptyMessageDelayed(2, 2000);
        }
    }
    
    protected View inflateLayout(int layoutId, int flags) {
        // Inflating with a null parent drops the root view's layout_ attributes from the XML.
        View view = (Integer.parseInt("0") != 0) ? null : layoutInflater.inflate(layoutId, (ViewGroup)null);
        return applyLayout(view, flags);
    }
    
    protected View applyLayout(View view, int flags) {
        // the screen's own button bar stands in place of the main screen's
        buttonBar.removeAllViews();
        buttonBar.addView(view);
        return view;
    }
    
    public void setButtonsEnabled(boolean enabled) {
        try {
            buttonBar.setEnabled(enabled);
        } catch (BroadcastStateException e) {}
    }
    
    protected View attachContent(BaseScreen page) {
    	 // The page becomes currentPage before its view is placed, so later refreshes reach it.
    	 currentPage = page;
         LinearLayout container = containerLayout;
         LinearLayout.LayoutParams params = null;

         if (Integer.parseInt("0") == 0) {
             container.removeAllViews();
             // -1 is MATCH_PARENT for width and height, so the page fills the container.
             params = new LinearLayout.LayoutParams(-1, -1);
         }

         if (Integer.parseInt("0") == 0) {
             container = containerLayout;
         }

         // addView throws IllegalStateException if the page's view already has a parent.
         container.addView(page.getView(), params);

         return page.getView();
    }
    
    protected View wrapView(View contentView) {
        return contentView;
    }
    
    public void setTitle(String title) {
        // Does nothing while headerLayout is null.
        if (headerLayout != null) {
        	MmcFontTextView titleLabel = headerLayout.findViewById(R.id.txtTitle);
        	titleLabel.setText(title);
        }
    }

    public void enlargeViewHeight(View view) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int value = params.height;

        // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay: height
        // 120 at density 2 and scaleFactor 1.5 gives 60, then 90.
        if (value > 0) {
            params.height = (int)(this.dpToPx((float)value) * scaleFactor);
            view.setLayoutParams(params);
        }
    }

    public void enlargeViewHeightWidth(View view) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int value = params.height;

        // Height and width are each scaled the same way, and only when positive.
        if (value > 0) {
            params.height = (int)(this.dpToPx((float)value) * scaleFactor);
        }

        int widthValue = params.width;
        if (widthValue > 0) {
            params.width = (int)(this.dpToPx((float)widthValue) * scaleFactor);
        }
    }

    public void enlargeViewWidth(View view) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int value = params.width;

        // Same scaling as enlargeViewHeight, applied to the width.
        if (value > 0) {
            params.width = (int)(this.dpToPx((float)value) * scaleFactor);
            view.setLayoutParams(params);
        }
    }
    
    /**
     * A subclass returning false suppresses codes below 5 in showErrorForCode and the queue
     * rotation that pushErrorCode schedules.
     */
    public boolean shouldShowErrors(){
		return true;
	}
    
    /**
     * False by default, so showNaviDialog does nothing unless a subclass allows it.
     */
    public boolean isSendNaviAllowed(){
    	return false;
    }
    
    /**
     * Shows the send-to-navigation dialog and checks every second whether it can be closed.
     */
    public void showNaviDialog() {
        if (!isSendNaviAllowed()) {
            return;
        }
        // Requires the offsetP2 flag to be 1 and the offsetY1 value to be 1 to 6; for example 0 or
        // 7 returns.
        if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetP2] == 1 && (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY1] > 0 && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY1] < 7)) {
        } else {
            return;
        }
        // Built once and reused until scheduleNaviDismiss dismisses it and sets it to null.
        if (naviDialog == null) {
            naviDialog = new CustomAlertDialog(this);
            naviDialog.setMessage(0, R.string.sendNavi, true);
            naviDialog.setCallback(new CustomAlertDialog.DialogCallback() {
                @Override
                public void onAction() {
                    try {
                        exitRequested = true;
                        onBackPressed();
                    } catch (BroadcastStateException e) {}
                }
            });
        }

        // Message 3 checks every second whether the dialog can close.
        messageHandler.removeMessages(3);
        messageHandler.sendEmptyMessageDelayed(3, 1000);
        naviDialog.show();
    }

    
    /**
     * Shows the setup error dialog; confirming it returns to the login screen.
     */
    public void showSetupErrorDialog() {
        // A new dialog is built on each call and kept in statusDialog, because LoginRedirectAction
        // closes it through that field.
        statusDialog = new CustomAlertDialog(this);
        Resources res = this.getResources();
        String tips = res.getString(R.string.setssidoktips);
        statusDialog.setMessageWithText(R.string.setErr, R.string.setErrInfo, tips, true);
        statusDialog.setSingleButton();
        statusDialog.setCallback(new LoginRedirectAction(this));
        statusDialog.show();
    }
    
    /**
     * Shows the ssid error popup dialog
     */
    public void showSsidError() {
    	// Confirming retries the connection through ConnectRetryAction with the stored network
    	// settings.
    	ssidDialog = new CustomAlertDialog(this);
		ssidDialog.setMessage(0, R.string.ssidErr, false);
		ssidDialog.setCallback((Integer.parseInt("0") != 0) ? null : new ConnectRetryAction(this));
		SocketConnection.logMessage(u1.b("", 155));
		ssidDialog.show();
	}

    void updateStatus(int op) {
        try {
            String nwId = RemoteSettings.getName();
            SocketConnection.logMessage(u1.b("", 134));
            // handleConnectionFailure runs only for a non-empty name; the SSID error needs it to
            // return true and firstRun to be false.
            if (!nwId.equals("") && WifiHelper.handleConnectionFailure(this, nwId) && !RemoteSettings.firstRun) {
                showSsidError();
            } else {
                // No loadingDialog is made on the SSID path, and handleTimeoutOf relies on that to
                // skip its timeout.
                this.loadingDialog = WaitDialog.displayWaitDialog(this, WaitDialog.timeoutMillis);
                // Message 1 calls resetState once the timeout plus defaultTimeoutMillis has
                // passed, if PacketSession is ready.
                this.messageHandler.sendEmptyMessageDelayed(1, WaitDialog.timeoutMillis + WaitDialog.defaultTimeoutMillis);
                if (op == 1) {
                    SocketConnection.logMessage(u1.b("", 4));
                    this.loadingDialog.updateStatus(1, "");
                }
            }
        } catch (BroadcastStateException e) {}
    }

	@Override
	public Resources getResources() {
		// Always resolves resources against a default configuration
		Resources resources = super.getResources();
		// setToDefaults sets, among others, fontScale to 1; updating the shared Resources on every
		// call means every lookup, dpToPx and getScaledDensity included, sees this configuration.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onDestroy() {
		// Pending messages 1 to 4 are removed so none of them runs after the activity is
		// destroyed.
		messageHandler.removeMessages(1);
		messageHandler.removeMessages(2);
		messageHandler.removeMessages(3);
		messageHandler.removeMessages(4);
		super.onDestroy();
		SocketConnection.logMessage(new StringBuilder().append(getClass()).append(u1.b("", 2695)).toString());
	}
	
	@Override
	protected void onPause() {
		if (Integer.parseInt("0") == 0) {
			// Both receivers registered in onResume are unregistered here; unregistering one that
			// is not registered throws IllegalArgumentException, so the calls must stay paired.
			unregisterReceiver(commandReceiver);
		}
		unregisterReceiver(resultReceiver);
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on each resume so an error alert can show again.
		dialogShowing = false;
		EcuRequest.registerCommandReceiver(this, commandReceiver);
		PacketSession.registerResultReceiver(this, resultReceiver);
		if (currentPage != null) {
			currentPage.onInit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 102 is passed up and this screen finishes, so a chain of screens started for a
		// result unwinds one after another.
		if (resultCode == 102) {
			SocketConnection.logMessage(Helper.xorChars(115, ""));
			setResult(102);
			finish();
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			dialogShowing = false;
			failureCount = 0;
			// permitAll lets disk and network work run on the main thread without StrictMode
			// penalties, such as the file reads and writes in this class.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
            setContentView(R.layout.myactivity_newui);
            ImageView backImage = (ImageView) findViewById(R.id.backimage);
            setBackImage(backImage);

            // buttonBar and containerLayout must be found before inflateLayout, attachContent or
            // hideButtonBar run, since all of them use these fields.
            buttonBar = (ConstraintLayout) findViewById(R.id.ll_btnbarnewui);
            containerLayout = (LinearLayout) findViewById(R.id.ll_view);
            layoutInflater = LayoutInflater.from(this);
            lastValue = "";
            lastTimestamp = 0;
            wrapView(contentLayout);
            // Passes the static mode from the previous screen to this screen's hooks.
            setMode(currentMode);
	}
	
	public void onViewFocus(View view, boolean hasFocus) {}
	public float getScaledDensity() {
		try {
			return getResources().getDisplayMetrics().scaledDensity;
		} catch (BroadcastStateException e) {
			// Gives 0 only if the lookup throws a BroadcastStateException.
			return 0.0f;
		}
	}
	
	public void exitOrRestart(){
		// Acts on the head of the queue; an empty queue does nothing.
		if(pendingErrors.size() == 0) return;
		int code = pendingErrors.get(0);
		Intent intent;
		// Codes above 10 count as 1: alarm code 13 sends a version frame.
		switch(code <= 10 ? code : 1){
			case 1:
				EcuRequest.handleResponse(CommandFrames.buildVersionFrame());
				break;
			case 2:
				EcuRequest.handleResponse(CommandFrames.buildCheckFrame());
				break;
			case 3:
				EcuRequest.handleResponse(CommandFrames.buildResetFrame());
				break;
			case 4:
				EcuRequest.handleResponse(CommandFrames.buildPingFrame());
				break;
			case 5: //returns user to Login screen
	            // removeAll with the list itself empties it, so no queued code stays after
	            // leaving.
	            pendingErrors.removeAll(pendingErrors);
	            errorDialog.dismiss();
	            iMobile_AppGlobalVar.clearLoginState();

	            intent = new Intent();
	            intent.setClass(this, Login_Sel.class);

	            startActivity(intent);
	            finish();
				return;
			case 6: //returns user to Login screen
	            pendingErrors.removeAll(pendingErrors);
	            errorDialog.dismiss();
	            iMobile_AppGlobalVar.clearLoginState();

	            intent = new Intent();
	            intent.setClass(this, Login_Sel.class);

	            startActivity(intent);
	            finish();
				return;
			case 7: //exits the app
	            pendingErrors.removeAll(pendingErrors);
	            errorDialog.dismiss();
	            iMobile_AppGlobalVar.clearLoginState();

	            System.gc();

	            // The log is closed before System.exit, which ends the process without returning.
	            SocketConnection.closeLog();

	            System.exit(0);
				return;
			case 8: //exits the app
	            pendingErrors.removeAll(pendingErrors);
	            errorDialog.dismiss();
	            iMobile_AppGlobalVar.clearLoginState();

	            System.gc();

	            SocketConnection.closeLog();

	            System.exit(0);
				return;
			default:
				return;
		}
		// Only codes 1 to 4 reach this line, which removes the shown code and may close the
		// dialogs.
		dismissErrorDialogs();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	public void rotateErrorQueue() {
        // Moves the head to the tail and shows the new head: [5, 2, 3] becomes [2, 3, 5] and code
        // 2 is shown.
        int count = BaseActivity.pendingErrors.size();

        if (count > 0) {
            Integer old = BaseActivity.pendingErrors.remove(0);
            BaseActivity.pendingErrors.add(old);

            showErrorForCode(BaseActivity.pendingErrors.get(0));
        }

        // While more than one code is queued, the next rotation is set 2 s later, giving a
        // 2-second cycle.
        if (BaseActivity.pendingErrors.size() > 1) {
            messageHandler.removeMessages(2);
            messageHandler.sendEmptyMessageDelayed(2, 2000);
        }
    }
	
	public void dispatchMessage(int msg){
		switch(msg){
			case 1:
				// After a timeout, state is reset only when PacketSession reports ready.
				if (PacketSession.isReady()){
					resetState();
				}
				break;
			case 2:
				rotateErrorQueue();
				break;
			case 3:
				scheduleNaviDismiss();
				break;
		}
	}
	
	void scheduleNaviDismiss() {
        try {
            // Polls again in 1 s while the offsetP2 flag is 1 and the offsetY1 value is neither 0
            // nor 7; otherwise the dialog closes and is cleared, so the next showNaviDialog builds
            // a new one.
            if (ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetP2] == 1 && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY1] != 0 && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetY1] != 7) {
                messageHandler.sendEmptyMessageDelayed(3, 1000);
            } else {
                naviDialog.dismiss();
                naviDialog = null;
            }
        } catch (BroadcastStateException e) {}
    }
	
	void showWorkingDialog() {
		try {
			// A new alert on each call; no field keeps it.
			CustomAlertDialog alert = new CustomAlertDialog(this);
			alert.setMessage(0, R.string.ACWorking, true);
	        alert.show();
		} catch (BroadcastStateException e) {}
    }
    
    void showTimeoutDialog() {
    	try {
    		CustomAlertDialog alert = new CustomAlertDialog(this);
    		alert.setMessage(0, R.string.ACtim, true);
    		alert.show();
    	} catch (BroadcastStateException e) {}
    }
	
	public void saveFile(String data) {
        try {
            // Mode 0 is MODE_PRIVATE, which overwrites the file, unlike saveText, which appends.
            FileOutputStream s = this.openFileOutput(u1.b("", 5), 0);
            s.write(data.getBytes());
            s.close();
        } catch (Exception e) {}
    }

	// Members the screens use that the class did not hold

	public static int pendingCount;
	public static boolean isPaused;
	public static int defaultState;
	public static boolean finishRequested;
	public static boolean closeRequested;
	public static int topMargin;
	protected MessageDialog activeDialog;
	public BasePanel panel;

	/** Shows a full-screen page of the newer screens. */
	protected void setPanel(BasePanel page) {
		// setContentView replaces the whole layout from onCreate, so buttonBar and containerLayout
		// are no longer on screen.
		panel = page;
		setContentView(page.getView());
	}

	/**
	 * Alternate names; each forwards to setPanel.
	 */
	protected void setContentPanel(BasePanel page) {
		setPanel(page);
	}

	protected void attachPanel(BasePanel page) {
		setPanel(page);
	}

	/**
	 * Unlike setPanel, this keeps the shared layout and places the page in the container.
	 */
	public void setContentView(BaseScreen page) {
		attachContent(page);
	}

	public void continueStartup() {
		// Runs the new-function check without the root check that checkRootStatus adds.
		showNewFunctionInfo();
	}

	/** Readies the screen for its own page: the main screen's button bar is not shown. */
	protected void prepareScreen() {
		hideButtonBar();
	}

	/**
	 * Each of these setup names only calls prepareScreen, which hides the button bar.
	 */
	protected void initActivity() {
		prepareScreen();
	}

	protected void prepareLayout() {
		prepareScreen();
	}

	protected void initViews() {
		prepareScreen();
	}

	protected void setupScreen() {
		prepareScreen();
	}

	protected void initLayout() {
		prepareScreen();
	}

	protected void initView() {
		prepareScreen();
	}

	protected void prepareContentArea() {
		prepareScreen();
	}

	/** Brings the page in front up to date with the stored data. */
	protected void refreshScreen() {
		// Both the panel and the page are updated when present.
		if (panel != null) {
			panel.update();
		}
		if (currentPage != null) {
			currentPage.init();
		}
	}

	/**
	 * Alternate names; each forwards to refreshScreen.
	 */
	public void refreshSettings() {
		refreshScreen();
	}

	protected void refreshContent() {
		refreshScreen();
	}

	protected void resumePanel() {
		refreshScreen();
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setHeaderTitle(String title) {
		setTitle(title);
	}

	protected boolean canShowDialog() {
		// False once the activity is finishing, so showErrorForCode builds no dialog for a closing
		// screen.
		return !isFinishing();
	}

	protected void setBackImage(ImageView image) {
		if (image != null) {
			image.setImageResource(R.drawable.ic_back_btn);
		}
	}

	/**
	 * Only sets the back icon on the given image; despite sharing the field's name, it does not
	 * touch the bar.
	 */
	public void buttonBar(ImageView image) {
		setBackImage(image);
	}

	public void showError(int code) {
		pushErrorCode(code);
	}

	public void showConnectionError() {
		showSsidError();
	}

	public boolean isLoginMode() {
		// Delegates to isSetupScreen.
		return isSetupScreen();
	}

	/** Opens the main screen of a registered phone. */
	public void openMainScreen() {
		startActivity(new Intent(this, com.cyvolor.remote_ecp.FrmMain.class));
		// finish removes this screen from the back stack once the main screen starts.
		finish();
	}

	/**
	 * Registration, first pass: keeps the car's network name and password; the registration itself
	 * follows when the unit's sync frames arrive.
	 */
	protected void logPacketConnect(BaseActivity activity, String ssid, String password) {
		// Both values go into their buffers first, then each buffer is saved.
		RemoteSettings.setNameBuffer(ssid);
		RemoteSettings.setLabelBuffer(password);
		RemoteSettings.saveNameBuffer(activity);
		RemoteSettings.saveLabelBuffer(activity);
	}

	/** Hooks for the link quality, which setMode passes on. */
	protected void updateState(int level) {
	}

	protected void updateButtons(int progress) {
	}

	/**
	 * Empty hooks for subclasses.
	 */
	public void onLayoutChanged(int layoutType, int zone) {
	}

	public void setChanged(boolean changed) {
	}
}

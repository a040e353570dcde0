/*
 * Runs the screen where the user picks a WiFi network and enters its password, then joins that
 * network and waits for the remote link before moving on to the registration-success screen. The
 * OK button calls attemptLogin, which opens a wait dialog and starts ConnectThread. That thread
 * joins the network off the main thread, posts FinishConnectTask to start the connection, polls
 * iMobile_AppGlobalVar.isConnected for up to 60 seconds, then posts RetryConnectTask, which calls
 * connectToRouter. connectToRouter either hands over to goToRegisterSuccess or makes one delayed
 * second pass and then shows error 5. The activity, the thread and the posted tasks share
 * ssidName, passwordValue, loadingDialog2, retryCounter, exiting and the main-thread handler.
 */
package com.cyvolor.remote_ecp;

import adapter.ObfuscatedException;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import app.command.CommandFrames;
import comm.PacketLogger;
import app.command.PacketSession;
import app.command.WifiHelper;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

import app.settings.items.Helper;

import app.popup.ActionPopup;
import app.popup.PopupItem;

import java.util.ArrayList;
import java.util.Locale;

import permission.PermissionHelper;
import adapter.LoginException;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import app.command.SocketConnection;
import com.cyvolor.controls.myProgressBar;

public class Login_SSID extends BaseActivity {


    /**
     * Shows the chosen network name. attemptLogin reads its text as the SSID to join, so whatever
     * the popup or showWifiList writes here is what gets connected.
     */
    private MmcFontTextView ssidText;
    /**
     * Password field. attemptLogin copies its text into passwordValue, and PasswordToggleListener
     * switches it between masked and plain display.
     */
    EditText passwordEdit = null;
    /**
     * Bottom button bar that the layout-change listener in onCreate hides while the soft keyboard
     * takes up space and shows again when it closes.
     */
    private RelativeLayout buttonLayout;
    private RelativeLayout parentLayout;
    /**
     * Reset to 0 in onCreate and raised once for each attempt that passes attemptLogin's
     * empty-field check.
     */
    public int attemptCount = 0;

    // timeouts
    final int connectTimeout = 125000;
    /**
     * Milliseconds connectToRouter waits before its second pass.
     */
    final int retryDelay = 5000;
    final int longTimeout = 60000;
    final int maxRetries = 60;

    /**
     * Cleared by ConnectThread after connectToNetwork returns 0.
     */
    int stepFlag = 0;
    /**
     * True while the password is masked. PasswordToggleListener reads it to choose which way to
     * switch and then flips it.
     */
    boolean active = true;

    // states
    boolean exiting = false;
    /**
     * When true, ConnectThread skips joining the network and goes on as if connectToNetwork had
     * returned 0.
     */
    boolean busy = false;

    private MyButton leftButton;
    /**
     * While true, onResume runs checkPermissions. onStop and onBackPressed set it, and
     * onRequestPermissionsResult clears it once results for request 99 arrive.
     */
    private boolean shouldRecheckPermission = true;
    /**
     * Must match the case 99 in onRequestPermissionsResult, or the recheck flag would never be
     * cleared.
     */
    private static final Integer permissionRequestCode = 99;
    ActionPopup ssidPopup;
    /**
     * Holds -1 until onResume reads the system setting. A value of 0 means onResume changed the
     * setting to 1, and that is what makes onPause write 0 back.
     */
    int savedSettingValue = -1;

    /**
     * Filled by WifiHelper.scanWifiNetworks. Popup items are added in list order, so a popup tag
     * is also an index into this list.
     */
    ArrayList<WifiHelper.WifiItem> wifiList = new ArrayList();
    WifiHelper.WifiItem selectedWifi = null;
    /**
     * Wait dialog for the current attempt, created by attemptLogin. It is set to null when
     * dismissed on failure or cancel, so each reader checks it for null first.
     */
    WaitDialog loadingDialog2 = null;
    /**
     * Starts as the stored name from RemoteSettings and is replaced by attemptLogin. ConnectThread
     * joins this SSID, and connectToRouter uses it as a fallback.
     */
    String ssidName = "";
    /**
     * Paired with ssidName. It is read by ConnectThread, by connectToRouter's fallback and by
     * goToRegisterSuccess.
     */
    String passwordValue = "";
    /**
     * Kept equal to the password field's text by the watcher added in onCreate.
     */
    private String passwordInput = "";
    /**
     * onCreate sets keyboardThreshold to a third of the screen height. For example, with a
     * 1920-pixel display it is 640, and a layout shrink larger than that counts as the keyboard
     * opening.
     */
    private int screenHeight = 0, keyboardThreshold = 0;
    private TextView troubleText = null;

    /**
     * Created when the activity object is built on the main thread, so the runnables posted here,
     * including the retry and finish tasks from ConnectThread, run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * ConnectThread posts this 60 seconds into the network join and removes it when
     * connectToNetwork returns, so WifiHelper.refresh runs only if the join takes longer than
     * that.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            WifiHelper.refresh();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 1000) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int check = Helper.nextValue();
                    if (data.hasExtra(Helper.xorChars(1265, check * 5 % check != 0 ? u1.b("", 95) : ""))) {
                        int listCheck = Helper.nextValue();
                        ArrayList<Integer> wifitype = data.getIntegerArrayListExtra(
                                Helper.xorChars(-28, listCheck * 2 % listCheck != 0 ? u1.b("", 32) : ""));
                        for (Integer type : wifitype) {
                            type.intValue();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        // Setting the recheck flag here means permissions are checked again when the user comes
        // back from another screen, such as the settings page opened for request 990.
        try {
            super.onStop();
            shouldRecheckPermission = true;
        } catch(ObfuscatedException e) { }
    }

    /**
     * Returns to Login_Sel. The parse of "0" is always zero, so FLAG_ACTIVITY_CLEAR_TOP is always
     * set, and this screen is then finished.
     */
    public void goToLoginSelect() {
        final Intent intent = new Intent(this, Login_Sel.class);
        if (Integer.parseInt("0") == 0)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Failure path shared by connectToRouter and ConnectThread. It clears the global state and the
     * configured network, then asks the wait dialog to time out through scheduleTimeout(100)
     * rather than dismissing it, so loadingDialog2 keeps its reference.
     */
    void showConnectError() {
        iMobile_AppGlobalVar.clearState();
        WifiHelper.disableConfiguredNetwork(this);

	    if(loadingDialog2 != null)
	    {
	    	loadingDialog2.scheduleTimeout(100);
	    }
    }

    /**
     * Closes the packet log before System.exit(0) ends the process, because nothing runs after the
     * exit call.
     */
    @Override
    public void exitApp() {
        try {
            System.gc();
            PacketLogger.closeLog();
            System.exit(0);
        } catch (ObfuscatedException e) {
        }
    }

    @Override
    public boolean isSetupScreen()
    {
        return true;
    }

    /**
     * From API 33 it checks three permissions, and from API 23 to 32 it checks two. It returns
     * early only when all of them are granted. Otherwise it requests the whole set with code 99
     * and, at the same time, shows a dialog that cannot be cancelled. The dialog's second button
     * starts request 990 with a URI ending in the package name. Below API 23 it does nothing.
     */
    private void checkPermissions(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            int check = u1.a();
            if (checkSelfPermission(u1.b(check * 3 % check == 0 ? "" : Helper.xorChars(92, ""), 76)) == PackageManager.PERMISSION_GRANTED) {
                int check2 = u1.a();
                if (checkSelfPermission(u1.b(check2 * 3 % check2 != 0 ? Helper.xorChars(40, "") : "", 5)) == PackageManager.PERMISSION_GRANTED) {
                    int check3 = u1.a();
                    if (checkSelfPermission(u1.b(check3 * 4 % check3 == 0 ? "" : u1.b("", 67), 44)) == PackageManager.PERMISSION_GRANTED) {
                        // we have permission
                        return;
                    }
                }
            }
            // All three names are requested again even if only one of them was missing.
            int firstCheck = Integer.parseInt("0") != 0 ? 1 : u1.a();
            String first = u1.b(firstCheck * 2 % firstCheck == 0 ? "" : Helper.xorChars(101, ""), -53);
            int secondCheck = u1.a();
            String second = u1.b(secondCheck * 5 % secondCheck == 0 ? "" : Helper.xorChars(56, ""), 1025);
            int thirdCheck = u1.a();
            String third = u1.b(thirdCheck * 4 % thirdCheck == 0 ? "" : u1.b("", 81), 3);
            PermissionHelper.requestPermissions(activity, new String[]{
                first,
                second,
                third
    }, permissionRequestCode);
            // The explanation dialog is shown next to the system request. setCancelable(false)
            // means only its two buttons close it, and the negative button just cancels it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.needpermissionstr)).setNegativeButton(R.string.evOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        dialog.cancel();
                    } catch (ObfuscatedException e) {
                    }
                }
            }).setPositiveButton(R.string.bartitle5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StringBuilder uriText = new StringBuilder();
                    int uriCheck = Integer.parseInt("0") != 0 ? 1 : u1.a();
                    // The URI is a runtime-built prefix followed by this package's name, and it is
                    // set as the data of the intent started for request 990.
                    Uri packageUri = Uri.parse(uriText.append(u1.b(uriCheck * 3 % uriCheck != 0 ? Helper.xorChars(50, "") : "", 75))
                            .append(activity.getPackageName()).toString());
                    int actionCheck = u1.a();
                    Intent intent = new Intent(u1.b(actionCheck * 3 % actionCheck == 0 ? "" : Helper.xorChars(64, ""), 6), null);
                    intent.setData(packageUri);
                    activity.startActivityForResult(intent, 990);
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = u1.a();
            if (checkSelfPermission(u1.b(check * 4 % check == 0 ? "" : Helper.xorChars(1, ""), 118)) == PackageManager.PERMISSION_GRANTED) {
                int check2 = u1.a();
                if (checkSelfPermission(u1.b(check2 * 2 % check2 != 0 ? Helper.xorChars(34, "") : "", 4)) == PackageManager.PERMISSION_GRANTED) {
                    // we have permission
                    return;
                }
            }
            int firstCheck = Integer.parseInt("0") != 0 ? 1 : u1.a();
            String first = u1.b(firstCheck * 5 % firstCheck == 0 ? "" : Helper.xorChars(79, ""), 567);
            int secondCheck = u1.a();
            String second = u1.b(secondCheck * 2 % secondCheck == 0 ? "" : u1.b("", 63), 130);
            PermissionHelper.requestPermissions(activity, new String[]{
                            first,
                            second
            }, permissionRequestCode);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.needpermissionstr)).setNegativeButton(R.string.evOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        dialog.cancel();
                    } catch (ObfuscatedException e) {
                    }
                }
            }).setPositiveButton(R.string.bartitle5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StringBuilder uriText = new StringBuilder();
                    int key = Integer.parseInt("0") != 0 ? 1 : 83;
                    int uriCheck = Helper.nextValue();
                    Uri packageUri = Uri.parse(uriText.append(Helper.xorChars(key, uriCheck * 2 % uriCheck != 0 ? u1.b("", 43) : ""))
                            .append(activity.getPackageName()).toString());
                    int actionCheck = Helper.nextValue();
                    Intent intent = new Intent(Helper.xorChars(5, actionCheck * 3 % actionCheck != 0 ? u1.b("", 45) : ""), null);
                    intent.setData(packageUri);
                    activity.startActivityForResult(intent, 990);
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Rebuilds the SSID popup from a fresh call to scanWifiNetworks, seeded with the current
     * ssidName and passwordValue, which the call may update. A result of -3 means no popup is
     * built, so ssidPopup keeps its previous value, possibly null. A result of 0 or more is the
     * index to preselect. For example, 2 selects wifiList.get(2) and fills in its password when
     * that is non-empty.
     */
    private void showWifiList() {
        {
            WifiHelper.WifiItem item = new WifiHelper.WifiItem();

            item.ssid = Integer.parseInt("0") != 0 ? null : ssidName;
            item.password = passwordValue;

            int res = WifiHelper.scanWifiNetworks(this, this, wifiList, item);
            ssidName = item.ssid;
            passwordValue = item.password;

            if (res != -3) {
                ssidPopup = new ActionPopup(this);

                ssidPopup.setItemListener(new ActionPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(int tag) {
                        // tag is the item's position in the popup, which matches its index in
                        // wifiList because the loop below adds items in list order.
                        selectedWifi = Integer.parseInt("0") != 0 ? null : wifiList.get(tag);
                        ssidText.setText(selectedWifi.ssid);
                    }
                });

                ssidPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                // A new ActionPopup is created on each call, so items from earlier scans are not
                // carried over.
                for (int i = 0; i < wifiList.size(); i++) {
                    WifiHelper.WifiItem ssid = wifiList.get(i);
                    PopupItem popupItem = new PopupItem();
                    popupItem.setTitle(ssid.ssid);
                    popupItem.setBackground(null);
                    ssidPopup.addItem(popupItem);
                }
            }

            if (res >= 0) {
                selectedWifi = wifiList.get(res);

                ssidText.setText(selectedWifi.ssid);

                if (selectedWifi.password.length() > 0) {
                    passwordEdit.setText(selectedWifi.password);
                }
            }
        }
    }

    /**
     * Runs on the main thread, first from RetryConnectTask and then from its own delayed repost. A
     * non-zero first key byte means registration went through, so it goes to goToRegisterSuccess.
     * Otherwise retryCounter decides between the first pass and giving up. If the global state is
     * not ready, or anything throws, it falls back to showConnectError.
     */
    final void connectToRouter() {
        try {
            if (iMobile_AppGlobalVar.isReady()) {
                if (RemoteSettings.keyBuffer[0] != 0) {
	                if(loadingDialog2 != null)
	                {
	                	loadingDialog2.getProgressBar().hide();
	                }

                    goToRegisterSuccess();
                    return;
                }

                // the first pass sends the connect request and checks again after a delay, the next one gives up
                if (retryCounter == 0) {

                    // Credentials to log. The stored ones are replaced by the entered ones only
                    // when both stored values are empty and both entered values are non-empty. For
                    // example, stored "" and "" with entered "Car" and "pw" logs Car/pw, but
                    // entered "Car" with an empty password still logs the empty stored pair.
                    String cell = RemoteSettings.getName();
                    String pwd = RemoteSettings.getLabel();

                    if (cell.length() == 0 && pwd.length() == 0) {
                        if (ssidName.length() != 0 && passwordValue.length() != 0) {
                            cell = ssidName;
                            pwd = passwordValue;
                        }

                    }

                    if (Integer.parseInt("0") == 0)
                    logPacketConnect(this, cell, pwd);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                connectToRouter();
                            } catch (ObfuscatedException e) {
                            }
                        }
                    }, retryDelay);

                    // retryCounter only ever holds 0 or 1, because the second pass sets it back to
                    // 0. A later attempt therefore starts again with a first pass.
                    retryCounter++;
                } else {
                    if(Integer.parseInt("0") == 0) {
                        retryCounter = 0;

                        int check = u1.a();
                        PacketLogger.logMessage(u1.b(check * 5 % check != 0 ? Helper.xorChars(59, "") : "", 5));

                        iMobile_AppGlobalVar.clearState();
                    }

                    // On giving up, the configured network is dropped and the dialog is dismissed
                    // and set to null before error 5 is shown, so a cancel listener firing later
                    // finds nothing to dismiss.
                    WifiHelper.disableConfiguredNetwork(this);

					if(loadingDialog2 != null)
					{
						loadingDialog2.dismiss();
						loadingDialog2 = null;
					}

                    showError(5);
                }

            } else {

                showConnectError();
            }
        }
        catch (Exception ex) {
            showConnectError();
            PacketLogger.logException(ex);
        }
    }

    /**
     * Starts a new ConnectThread for each accepted attempt. The thread holds this activity as
     * outer.
     */
    private void startConnectThread() {
        try {
            ConnectThread thread = new ConnectThread(this);
            thread.start();
        } catch(ObfuscatedException e) { }
    }

    /**
     * Completes registration. It logs the entered credentials, then either initialises the global
     * state or, if it is already ready, queues a sync frame. The exiting flag stops a second call
     * from launching RegisterSuccessful twice. When activeDialog is non-null the screen stays put
     * with exiting still false, so a later call can still navigate.
     */
    final void goToRegisterSuccess() {
        logPacketConnect(this, ssidName, passwordValue); // the car's network is kept also when the first pass finds the phone registered
		if (!iMobile_AppGlobalVar.isReady()) {
			iMobile_AppGlobalVar.init();
		} else {
			PacketSession.enqueueOrSend(CommandFrames.buildSyncFrame());
		}

        if (exiting) {
            int check = u1.a();
            String message = check * 3 % check != 0 ? Helper.xorChars(78, "") : "";
	        PacketLogger.logMessage(Integer.parseInt("0") == 0 ? u1.b(message, 33) : message);
            finish();
            return;
        }

        if (activeDialog == null) {
            if (Integer.parseInt("0") == 0)
            	exiting = true;
            int check = u1.a();
            String message = check * 4 % check != 0 ? Helper.xorChars(74, "") : "";
	        PacketLogger.logMessage(Integer.parseInt("0") == 0 ? u1.b(message, 129) : message);

            // firstRun is cleared only on this path and in onCreate.
            RemoteSettings.firstRun = false;

            Intent i = new Intent();
            i.setClass(this, RegisterSuccessful.class);
            startActivity(i);

            // The transition is applied right after startActivity and before finish, so the new
            // screen slides in from the bottom.
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.disappear);

            finish();
        }
    }

    @Override
    public boolean shouldShowErrors() {
        return false;
    }

    /**
     * Leaves for StepThreeActivity. Setting exiting first makes repeated back presses, including
     * from the left button, do nothing once navigation has started.
     */
    @Override
    public void onBackPressed() {
        if (exiting) return;
        if (Integer.parseInt("0") == 0)
            exiting = true;

        shouldRecheckPermission = true;

        Intent i = new Intent();
        i.setClass(this, StepThreeActivity.class);
        startActivity(i);

        finish();
        overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
    }

    /**
     * Byte counter for connectToRouter's two passes, 0 for the first and 1 for the second.
     */
    byte retryCounter = 0;

    /**
     * Builds the UI and seeds ssidName and passwordValue from RemoteSettings after readStoredData
     * has run. It also wires the SSID picker, the password toggle and the OK button, and drops any
     * configured network before the user acts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Integer.parseInt("0") == 0)
            readStoredData();
        RemoteSettings.firstRun = false;

        attemptCount = 0;

        // keyboardThreshold comes from the display height read here. For example, 2400 gives 800.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight/3;
        LayoutInflater mInflater = getLayoutInflater();
        View view = mInflater.inflate(R.layout.login_ssid_new, null);
        setContentView(view);

        // Optional help link. When the view exists, it gets a typeface loaded from an asset, HTML
        // text made of the label placed between two runtime-built fragments, and a click action
        // that drops the configured network and opens the link from evmregtroublereglink.
        troubleText = view.findViewById(R.id.havetroublestr);
        if (troubleText != null) {

            int fontCheck = u1.a();
            String kstr = u1.b(fontCheck * 5 % fontCheck != 0 ? u1.b("", 28) : "", 3);

            Typeface font = Typeface.createFromAsset(this.getAssets(),
                    kstr);

            String label = getResources().getString(R.string.evmregtroublereg);
            int openCheck = u1.a();
            String htmlStr = u1.b(openCheck * 3 % openCheck != 0 ? u1.b("", 98) : "", 4) + label;
            int closeCheck = u1.a();
            htmlStr += u1.b(closeCheck * 2 % closeCheck != 0 ? u1.b("", 98) : "", 1003);
            troubleText.setText(Html.fromHtml(htmlStr));
            troubleText.setTypeface(font);
            troubleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiHelper.disableConfiguredNetwork(Login_SSID.this);
                    final Intent intent = new Intent();
                    int choice = u1.a();
                    intent.setAction(u1.b(choice*3%choice==0 ? "" : u1.b("", 27), 1221));
                    intent.setData(Uri.parse(Integer.parseInt("0") != 0 ? null : getString(R.string.evmregtroublereglink)));
                    startActivity(intent);
                }
            });
        }

        pendingCount = 0;

        RelativeLayout regbtns = Integer.parseInt("0") != 0 ? null : (RelativeLayout) Login_SSID.this.findViewById(R.id.registerfivestepbuttons);
        buttonLayout = Integer.parseInt("0") != 0 ? null : regbtns;

	    View view5 = Integer.parseInt("0") != 0 ? null : findViewById(R.id.login_ssid_parent_layout);
	    this.parentLayout = (RelativeLayout)view5;

	    // hide the bottom buttons while the soft keyboard shrinks the layout
	    View.OnLayoutChangeListener mOnLayoutChangeListener = Integer.parseInt("0") != 0 ? null : new View.OnLayoutChangeListener() {
		    @Override
		    public void onLayoutChange(View v, int left, int top, int right,
		                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		    	// Both bottoms must be non-zero, which skips the first layout. With a threshold of
		    	// 640, a bottom going from 1800 to 1000 drops by 800 and hides the buttons. Going
		    	// from 1000 back to 1800 shows them again. Changes of 640 or less leave them as
		    	// they are.
		    	if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
		    		buttonLayout.setVisibility(View.INVISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
			        buttonLayout.setVisibility(View.VISIBLE);
                }
		    }
	    };
	    if (Integer.parseInt("0") == 0) {
		    parentLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
	    }
        ImageView selbtn = Integer.parseInt("0") != 0 ? null :(ImageView) Login_SSID.this
                .findViewById(R.id.selbtn);

        // The arrow drawable depends on the trimmed default language. ic_right_indicate_ar is used
        // when it equals a runtime-built code, and right_indicate is used otherwise.
        int languageCheck = u1.a();
        if (Locale.getDefault().getLanguage() != null &&
                Locale.getDefault().getLanguage().trim().equals(u1.b(languageCheck * 3 % languageCheck != 0 ? Helper.xorChars(11, "") : "", 2867))) {
            selbtn.setBackgroundResource(R.drawable.ic_right_indicate_ar);
        } else {
            selbtn.setBackgroundResource(R.drawable.right_indicate);
        }

        leftButton = Integer.parseInt("0") != 0 ? null : (MyButton)findViewById(R.id.login_ssid_leftBtn);

        leftButton.setText(Integer.parseInt("0") != 0 ? null : getResources().getString(R.string.titleback));

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (ObfuscatedException e) {
                }
            }
        });

        MyButton button = Integer.parseInt("0") != 0 ? null : (MyButton) Login_SSID.this
                .findViewById(R.id.btnOk);

        button.setText(Integer.parseInt("0") != 0 ? null : getResources().getString(R.string.evOK));
        button.setDrawableResources(R.drawable.ic_img_btn_red, R.drawable.ic_img_btn_red);

        ssidText = Integer.parseInt("0") != 0 ? null : (MmcFontTextView) Login_SSID.this
                .findViewById(R.id.etSSID);
        AssetManager am = this.getAssets();
        int typefaceCheck = u1.a();
        // The typeface is loaded from an asset path built at runtime and applied to the password
        // field.
        Typeface typeFace_ar = Integer.parseInt("0") != 0 ? null : Typeface.createFromAsset(am,
                u1.b(typefaceCheck * 3 % typefaceCheck == 0 ? "" : u1.b("", 35), 7));

        // Turning off horizontal scrolling and allowing Integer.MAX_VALUE lines lets long names
        // and passwords wrap instead of scrolling sideways.
        ssidText.setHorizontallyScrolling(Integer.parseInt("0") != 0 ? null : false);
        ssidText.setMaxLines(Integer.parseInt("0") != 0 ? null : Integer.MAX_VALUE);
        passwordEdit = Integer.parseInt("0") != 0 ? null :(EditText) Login_SSID.this.findViewById(R.id.etPwd);
        passwordEdit.setTypeface(typeFace_ar);
        passwordEdit.setHorizontallyScrolling(Integer.parseInt("0") != 0 ? null : false);
        passwordEdit.setMaxLines(Integer.parseInt("0") != 0 ? null : Integer.MAX_VALUE);

        TextWatcher passwordEditWatcher = Integer.parseInt("0") != 0 ? null : new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                passwordInput = ((Integer.parseInt("0") != 0 ? null : passwordEdit)
                        .getText().toString());
            }
        };
        if (passwordEdit != null)
            passwordEdit.addTextChangedListener(passwordEditWatcher);


        ssidName = RemoteSettings.getName();
        passwordValue = RemoteSettings.getLabel();

        RelativeLayout checkEql = Integer.parseInt("0") != 0 ? null : (RelativeLayout) findViewById(R.id.getssid);

        // Tapping the SSID row hides the keyboard, rebuilds the popup from scanWifiNetworks,
        // starts a new WiFi scan and then shows the popup. The popup is anchored to ssidText when
        // it exists and to the tapped row otherwise.
        checkEql.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt("0") == 0)
                    hideKeyboard();

                showWifiList();
                WifiHelper.startWifiScan(Login_SSID.this);
                if (ssidPopup != null) {
                    if (ssidText != null)
                        ssidPopup.showAt(ssidText);
                    else
                        ssidPopup.showAt(v);
                }
            }
        });


        // The eye icon toggles password visibility. The listener keeps this icon so it can swap
        // its image.
        ImageView pass_eye_new = (ImageView) this.findViewById(R.id.pass_eye);
        pass_eye_new.setOnClickListener(new PasswordToggleListener (this,pass_eye_new));

        // Drops any configured network as the screen opens, the same call that the failure paths
        // make.
        WifiHelper.disableConfiguredNetwork(Login_SSID.this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    attemptLogin();
                } catch (ObfuscatedException e) {
                }
            }
        });


        // if the selected WiFi AP is the stored one, populate the TextViews
        if (selectedWifi != null) {
            String Onstarssid = RemoteSettings.getName();
            String nextWifi = selectedWifi.ssid;
            if (Onstarssid.equals(nextWifi)) {
                ssidText.setText(selectedWifi.ssid);
                if (selectedWifi.password != null && selectedWifi.password.length() > 0)
                    passwordEdit.setText(selectedWifi.password);
                else if (RemoteSettings.getLabel().length() > 0)
                    passwordEdit.setText(RemoteSettings.getLabel());
            }
        }

        PacketSession.endSending();
    }

    /**
     * Gets the input method service under a runtime-built name. It hides the keyboard only when
     * the service is active and a focused view with a window token exists, so it does nothing when
     * no field has focus.
     */
    private void hideKeyboard() {
        int check = Integer.parseInt("0") != 0 ? 1 : Helper.nextValue();
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Helper.xorChars(6, check * 2 % check != 0 ? u1.b("", 10) : ""));
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
     * Check the user supplied login information
     */
    public void attemptLogin() {

        String us = Integer.parseInt("0") != 0 ? null : ssidText.getText().toString();
        ssidName = us;

        String pass = passwordEdit.getText().toString();
        passwordValue = pass;

        if (us.length() == 0 || pass.length() == 0) {
            return;
        } else {
            attemptCount++;

            loadingDialog2 = WaitDialog.displayWaitDialog(this, connectTimeout);
	        WaitDialog.setState(2);
            int check = u1.a();
            PacketLogger.logMessage(u1.b(check * 5 % check == 0 ? "" : u1.b("", 17), 48));
            loadingDialog2.updateStatus(2, ssidName);
	        loadingDialog2.setOnCancelListener(new CancelListener(this));
	        loadingDialog2.disableCancel();
            startConnectThread();
        }
    }

    /**
     * Writes the saved value, 0, to a system setting only when onResume found 0 there. Failures
     * are logged and not rethrown, so super.onPause always runs.
     */
    @Override
    protected void onPause() {
        try {
            if (savedSettingValue == 0) {
                ContentResolver resolver = getContentResolver();
                int check = Integer.parseInt("0") != 0 ? 1 : Helper.nextValue();
                Settings.System.putInt(resolver, Helper.xorChars(65, check * 2 % check == 0 ? "" : Helper.xorChars(20, "")), savedSettingValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (Integer.parseInt("0") == 0) {
                int check = Helper.nextValue();
                PacketLogger.logMessage(new StringBuilder().append(Helper.xorChars(189, check * 4 % check == 0 ? "" : Helper.xorChars(6, ""))).append(ex.toString()).toString());
            }
        }

        super.onPause();
    }

    /**
     * Reads a system setting, with 1 as the default, into savedSettingValue and writes 1 when it
     * was 0. Settings.System writes can throw without the write-settings permission, so errors are
     * caught and logged. runOnUiThread runs the permission check at once here because onResume is
     * already on the UI thread.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            ContentResolver resolver = Integer.parseInt("0") != 0 ? null : getContentResolver();
            int check = Helper.nextValue();
            savedSettingValue = Settings.System.getInt(resolver, Helper.xorChars(-66, check * 2 % check != 0 ? u1.b("", 114) : ""), 1);
            if (savedSettingValue == 0) {
                int putCheck = Helper.nextValue();
                Settings.System.putInt(getContentResolver(), Helper.xorChars(-39, putCheck * 5 % putCheck != 0 ? Helper.xorChars(20, "") : ""), 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (Integer.parseInt("0") == 0) {
                int check = Helper.nextValue();
                PacketLogger.logMessage(new StringBuilder().append(Helper.xorChars(90, check * 3 % check == 0 ? "" : u1.b("", 19))).append(ex.toString()).toString());
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shouldRecheckPermission) {
                    try {
                        checkPermissions(Login_SSID.this);
                    } catch (ObfuscatedException e) {
                    }
                }
            }
        });
    }

    /**
     * For request 99, the flag is cleared as soon as the first result is read, and the method
     * returns at the first denial. If permissions is empty, for example when the request was
     * interrupted, the flag stays true and the next onResume asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (Integer.parseInt("0") == 0)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 99: {
                for (int i = 0; i < permissions.length; i++) {
                    int result = grantResults[i];
                    shouldRecheckPermission = false;
                    if (result == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }
                break;
            }
        }
    }

    /**
     * Worker thread for one attempt. Every parse of "0" here is zero, so the path is fixed: it
     * posts ShowProgressTask, posts refreshRunnable after 60 seconds and joins outer.ssidName with
     * outer.passwordValue. On result 0 it posts FinishConnectTask, waits up to 60 seconds for
     * isConnected and then posts RetryConnectTask after 5 seconds. A timeout or a non-zero result
     * leads to showConnectError.
     */
    static class ConnectThread extends Thread {
        final Login_SSID outer;

        ConnectThread(Login_SSID activity) {
            this.outer = activity;
        }

        @Override
        public void run() {
            Handler handler = null;
            // The progress bar is captured once when the thread starts, so later changes to
            // loadingDialog2 do not change which bar this thread updates.
            myProgressBar progressBar = this.outer.loadingDialog2 != null ? this.outer.loadingDialog2.getProgressBar() : null;
            try {
                Login_SSID activity = this.outer;
                boolean busy = activity.busy;
                int step = 7;
                int result;
                if (!busy) {
                    int flag = Integer.parseInt("0");
                    String digits = "0";
                    int count;
                    ShowProgressTask showTask;
                    String nextDigits;
                    if (flag != 0) {
                        count = 11;
                        showTask = null;
                        nextDigits = "0";
                    } else {
                        showTask = new ShowProgressTask(this);
                        nextDigits = "0";
                        count = 12;
                    }
                    int offset;
                    if (count != 0) {
                        activity.runOnUiThread(showTask);
                        activity = this.outer;
                        offset = 0;
                        nextDigits = "0";
                    } else {
                        offset = count + 7;
                    }
                    Handler postHandler;
                    Login_SSID target;
                    if (Integer.parseInt(nextDigits) != 0) {
                        offset += 13;
                        postHandler = null;
                        target = null;
                    } else {
                        postHandler = activity.handler;
                        target = this.outer;
                        offset += 7;
                        nextDigits = "0";
                    }
                    if (offset != 0) {
                        // connection timeout watchdog, removed once connectToNetwork returns
                        postHandler.postDelayed(target.refreshRunnable, 60000L);
                        offset = 0;
                        nextDigits = "0";
                    } else {
                        offset += 4;
                    }
                    int nextOffset;
                    Login_SSID context;
                    if (Integer.parseInt(nextDigits) != 0) {
                        nextOffset = offset + 14;
                        context = null;
                        digits = nextDigits;
                    } else {
                        context = this.outer;
                        nextOffset = offset + 14;
                    }
                    String ssidName;
                    if (nextOffset != 0) {
                        ssidName = this.outer.ssidName;
                        digits = "0";
                    } else {
                        ssidName = null;
                    }
                    // digits is "0", so the password passed is outer.passwordValue as set by
                    // attemptLogin.
                    result = WifiHelper.connectToNetwork(context, ssidName, Integer.parseInt(digits) != 0 ? null : this.outer.passwordValue);
                    this.outer.handler.removeCallbacks(this.outer.refreshRunnable);
                } else {
                    result = 0;
                }
                Login_SSID errorTarget;
                if (result == 0) {
                    Login_SSID current = this.outer;
                    ConnectThread self;
                    if (Integer.parseInt("0") != 0) {
                        self = null;
                        step = 14;
                    } else {
                        // step is 7 and the parse is zero, so stepFlag is cleared and
                        // FinishConnectTask is posted on the main handler while this thread goes
                        // on to poll.
                        current.stepFlag = 0;
                        self = this;
                    }
                    Handler postHandler;
                    FinishConnectTask finishTask;
                    if (step != 0) {
                        postHandler = self.outer.handler;
                        finishTask = new FinishConnectTask(this);
                    } else {
                        postHandler = null;
                        finishTask = null;
                    }
                    postHandler.post(finishTask);
                    // The 65 shown on the progress bar equals the 60 one-second polls plus the
                    // 5000 ms delay before RetryConnectTask runs.
                    int secondsLeft = 60;
                    if (progressBar != null) {
                        progressBar.setLeftSecond(65);
                    }
                    // wait up to 60 seconds for the connection
                    while (!iMobile_AppGlobalVar.isConnected() && secondsLeft > 0) {
                        secondsLeft--;
                        // An interrupt is printed and the loop goes on, so interrupting the thread
                        // does not end the wait early. The count still drops by one for each pass.
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (iMobile_AppGlobalVar.isConnected()) {
                        int seed = u1.a();
                        SocketConnection.logMessage(u1.b(seed * 3 % seed != 0 ? u1.b("", 83)
                                : "", 41));
                        if (progressBar != null) {
                            progressBar.setLeftSecond(5);
                        }
                        Login_SSID owner = this.outer;
                        RetryConnectTask retryTask;
                        if (Integer.parseInt("0") != 0) {
                            retryTask = null;
                        } else {
                            handler = owner.handler;
                            retryTask = new RetryConnectTask(this);
                        }
                        // Success hands control back to the main thread. connectToRouter runs
                        // after 5 seconds and decides between registration success and its own
                        // retry.
                        handler.postDelayed(retryTask, 5000L);
                        return;
                    }
                    if (progressBar != null) {
                        progressBar.stopProgress();
                    }
                    int seed = u1.a();
                    String message;
                    if (seed * 3 % seed == 0) {
                        message = "";
                    } else {
                        message = u1.b("", 103);
                    }
                    SocketConnection.logMessage(Integer.parseInt("0") == 0 ? u1.b(message, 245) : message);
                    errorTarget = this.outer;
                } else {
                    if (progressBar != null) {
                        progressBar.stopProgress();
                    }
                    int seed = u1.a();
                    String message;
                    if (seed * 3 % seed == 0) {
                        message = "";
                    } else {
                        message = u1.b("", 120);
                    }
                    SocketConnection.logMessage(Integer.parseInt("0") == 0 ? u1.b(message, 148) : message);
                    errorTarget = this.outer;
                }
                // Reached after a timed-out wait or a non-zero result from connectToNetwork. It is
                // called from this worker thread, not through the handler.
                errorTarget.showConnectError();
            } catch (Exception e) {
                if (progressBar != null) {
                    progressBar.stopProgress();
                }
                SocketConnection.logException(e);
                // On an exception, the connection is reset and the network is dropped, but the
                // wait dialog is left alone apart from stopping its progress bar.
                iMobile_AppGlobalVar.resetConnection();
                WifiHelper.disableConfiguredNetwork(this.outer);
            }
        }
    }

    /**
     * Runs on the UI thread through runOnUiThread. It makes the dialog's progress bar visible (0
     * is View.VISIBLE) and starts it with 125, when a dialog and bar exist.
     */
    static class ShowProgressTask implements Runnable {
        final ConnectThread outer;

        ShowProgressTask(ConnectThread thread) {
            this.outer = thread;
        }

        @Override
        public void run() {
            myProgressBar progressBar = null;
            if (this.outer.outer.loadingDialog2 != null) {
                progressBar = this.outer.outer.loadingDialog2.getProgressBar();
            }
            if (progressBar != null) {
                progressBar.setVisibility(0);
                progressBar.startProgress(125);
            }
        }
    }

    /**
     * Posted by ConnectThread after the link comes up, so connectToRouter runs on the main thread.
     * A LoginException is ignored.
     */
    static class RetryConnectTask implements Runnable {
        final ConnectThread outer;

        RetryConnectTask(ConnectThread thread) {
            this.outer = thread;
        }

        @Override
        public void run() {
            try {
                this.outer.outer.connectToRouter();
            } catch (LoginException ignored) {
            }
        }
    }

    /**
     * Posted to the main handler after a successful join. It sets the dialog state to 0, takes the
     * WiFi lock and starts the connection that ConnectThread then polls for.
     */
    static class FinishConnectTask implements Runnable {
        final ConnectThread outer;

        FinishConnectTask(ConnectThread thread) {
            this.outer = thread;
        }

        @Override
        public void run() {
            try {
                WaitDialog.setState(0);
                WifiHelper.acquireWifiLock(this.outer.outer);
                iMobile_AppGlobalVar.startConnection();
            } catch (LoginException ignored) {
            }
        }
    }

    /**
     * Called when the wait dialog is cancelled. It stops WiFi retries, then treats a non-zero
     * first key byte as a finished registration. Otherwise it dismisses the dialog and clears
     * loadingDialog2.
     */
    static class CancelListener implements DialogInterface.OnCancelListener {
        final Login_SSID outer;

        CancelListener(Login_SSID activity) {
            this.outer = activity;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            WifiHelper.cancelRetry();
            if (RemoteSettings.keyBuffer[0] != 0) {
                if (this.outer.loadingDialog2 != null) {
                    this.outer.loadingDialog2.getProgressBar().stopProgress();
                }
                this.outer.goToRegisterSuccess();
            } else if (this.outer.loadingDialog2 != null) {
                this.outer.loadingDialog2.dismiss();
                this.outer.loadingDialog2 = null;
            }
        }
    }

    /**
     * Every parse of "0" is zero, so each branch follows one path. Masked (active true): the field
     * gets HideReturnsTransformationMethod, the cursor goes to the end, the icon shows open eyes
     * and active becomes false. Plain: the field gets PasswordTransformationMethod, the cursor
     * goes to the end, the icon shows the eye and active becomes true.
     */
    static class PasswordToggleListener implements View.OnClickListener {
        final Login_SSID outer;
        final ImageView icon;

        PasswordToggleListener(Login_SSID activity, ImageView icon) {
            this.outer = activity;
            this.icon = icon;
        }

        @Override
        public void onClick(View view) {
            Login_SSID activity = this.outer;
            boolean active = activity.active;
            int step = 4;
            int selection = 1;
            String marker = "28";
            int offset = 0;
            String digits = "0";
            ImageView iconView = null;
            if (active) {
                int count;
                String nextDigits;
                if (Integer.parseInt("0") != 0) {
                    count = 13;
                    nextDigits = "0";
                } else {
                    // Trace: count becomes 3, so edit is the password field. Its text gives
                    // editable, position becomes 5, selection becomes the text length, position is
                    // reset to 0 and then raised to 15, so the open-eyes image is set.
                    activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    count = 3;
                    nextDigits = "28";
                }
                EditText edit;
                int position;
                if (count != 0) {
                    edit = this.outer.passwordEdit;
                    position = 0;
                    nextDigits = "0";
                } else {
                    position = count + 4;
                    edit = null;
                }
                Editable editable;
                PasswordToggleListener self;
                if (Integer.parseInt(nextDigits) != 0) {
                    position += 15;
                    marker = nextDigits;
                    editable = null;
                    self = null;
                } else {
                    editable = edit.getText();
                    position += 5;
                    self = this;
                }
                EditText target;
                if (position != 0) {
                    target = self.outer.passwordEdit;
                    selection = editable.length();
                    position = 0;
                } else {
                    position += 14;
                    digits = marker;
                    target = null;
                }
                if (Integer.parseInt(digits) != 0) {
                    position += 11;
                } else {
                    target.setSelection(selection);
                    iconView = this.icon;
                    position += 15;
                }
                if (position != 0) {
                    iconView.setBackgroundResource(R.drawable.password_openeyes);
                }
                this.outer.active = false;
            } else {
                if (Integer.parseInt("0") == 0) {
                    // Trace: step becomes 10, so length is the text length, the cursor moves
                    // there, offset becomes 10 and the closed-eye image is set.
                    activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                EditText edit = this.outer.passwordEdit;
                Editable editable;
                PasswordToggleListener self;
                if (Integer.parseInt("0") != 0) {
                    marker = "0";
                    editable = null;
                    self = null;
                } else {
                    editable = edit.getText();
                    self = this;
                    step = 10;
                }
                EditText target;
                int length;
                if (step != 0) {
                    target = self.outer.passwordEdit;
                    length = editable.length();
                } else {
                    offset = step + 8;
                    length = 1;
                    digits = marker;
                    target = null;
                }
                if (Integer.parseInt(digits) != 0) {
                    offset += 6;
                } else {
                    target.setSelection(length);
                    iconView = this.icon;
                    offset += 10;
                }
                if (offset != 0) {
                    iconView.setBackgroundResource(R.drawable.password_eye);
                }
                this.outer.active = true;
            }
        }
    }
}

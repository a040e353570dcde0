/*
 * Runs a four-digit passcode screen that, once passed and confirmed, wipes the stored remote
 * settings. It then sends an init frame to the vehicle side. PasscodeSetupPage builds the view and
 * a Handler that takes message codes: 1 shows the keyboard, 2 checks the passcode, 4 refreshes the
 * screen and 5 clears the input. Typing fills four indicator views and hands off to
 * verifyPasscode. A match leads through one or two confirmation dialogs to finishSetup. The
 * activity's lifecycle and touch hooks keep the soft keyboard coming back through message 1.
 */
package com.cyvolor.remote_ecp;

import adapter.AdapterException;
import adapter.RenderException;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import app.command.CommandFrames;
import app.command.EcuRequest;
import app.command.FrameTableReader;
import app.command.WifiHelper;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.WaitDialog;

public class BxRemoveVin extends BaseActivity {

	EditText passcodeInput;
	TextView digitView1;
	TextView digitView2;
	TextView digitView3;
	TextView digitView4;
	TextView passcodeTitleView;
	/**
	 * Created in the PasscodeSetupPage constructor. onCreate builds that page before onResume,
	 * onPause or showKeyboard can use this handler.
	 */
	Handler passcodeHandler;
	String vinSuffix;
	int digitCount = 0;
	boolean keyboardShown = false;
	int retryCount = 0;

	/** Re-render the screen. */
	@Override
	public void reloadScreen() {
		refreshScreen();
	}

	void setDigitBackground(TextView view, boolean filled) {
		view.setBackgroundResource(filled ? com.cyvolor.remote_ecp.R.drawable.inputpasswordblackball : com.cyvolor.remote_ecp.R.drawable.inputpasswordbackimage);
	}

	/**
	 * Fills the first count views and leaves the rest empty. For example, count 2 fills views 1
	 * and 2 and resets views 3 and 4.
	 */
	void updateDigitIndicators(int count) {
		try {
			setDigitBackground(digitView1, count > 0);
			setDigitBackground(digitView2, count > 1);
			setDigitBackground(digitView3, count > 2);
			setDigitBackground(digitView4, count > 3);
		} catch (AdapterException e) {
		}
	}

	class PasscodeSetupPage extends BaseScreen {

		CustomAlertDialog dialog;

		public PasscodeSetupPage(BaseActivity activity) {
			super(activity,com.cyvolor.remote_ecp.R.layout.setpassword_new);
			vinSuffix = RemoteSettings.getCode();
			byte code = RemoteSettings.getCodeCheck();
			// A check byte of 0 or 2 opens the setup question right away, without waiting for a
			// passcode.
			if ((code == 2) || (code == 0)) {
				showSetupQuestionDialog();
			}

			passcodeHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						super.handleMessage(msg);
						switch (msg.what) {
						case 2:
							verifyPasscode();
							break;
						case 1:
							showKeyboard();
							break;
						case 4:
							refreshScreen();
							break;
						case 5:
							passcodeInput.setText("", android.widget.TextView.BufferType.EDITABLE);
							updateDigitIndicators(0);
							break;
						}
					} catch (RenderException e) {
					}
				}
			};

			digitView1 = view.findViewById(com.cyvolor.remote_ecp.R.id.tv);
			digitView2 = view.findViewById(com.cyvolor.remote_ecp.R.id.tv2);
			digitView3 = view.findViewById(com.cyvolor.remote_ecp.R.id.tv3);
			digitView4 = view.findViewById(com.cyvolor.remote_ecp.R.id.tv4);
			passcodeInput = view.findViewById(com.cyvolor.remote_ecp.R.id.et);
			passcodeTitleView = (MmcFontTextView) view.findViewById(com.cyvolor.remote_ecp.R.id.passcodeTitle);
			passcodeTitleView.setText(com.cyvolor.remote_ecp.R.string.setusepasscodeinfo);
			passcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			passcodeInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						int len = passcodeInput.getText().toString().length();
						updateDigitIndicators(len);
						// Runs verification 150 ms after the fourth digit. Each further edit while
						// the length is above 3 queues another check.
						if (len > 3) {
							passcodeHandler.sendEmptyMessageDelayed(2, 150L);
						}
					} catch (RenderException e) {
					}
				}
			});
		}

		/**
		 * Dismisses whichever dialog was last stored in the shared page.dialog field, then closes
		 * the activity.
		 */
		class DismissExitListener implements CustomAlertDialog.DialogCallback {
			PasscodeSetupPage page;
			DismissExitListener(PasscodeSetupPage p) {
				this.page = p;
			}

			@Override
			public void onAction() {
				if (Integer.parseInt("0") == 0) {
					page.dialog.dismiss();;
				}
				BxRemoveVin.this.finish();
			}
		}

		/**
		 * Same as DismissExitListener, except that a RenderException from dismiss or finish is
		 * swallowed.
		 */
		class DismissExitSafeListener implements CustomAlertDialog.DialogCallback {
			PasscodeSetupPage page;
			DismissExitSafeListener(PasscodeSetupPage p) {
				this.page = p;
			}

			@Override
			public void onAction() {
				try {
					if (Integer.parseInt("0") == 0) {
						this.page.dialog.dismiss();
					}
					BxRemoveVin.this.finish();
				} catch (RenderException e) {
				}
			}
		}


		public void showInitInfoDialog() {
			byte flags = FrameTableReader.getQ3Byte(ChargeScheduleFormatter.offsetV0);
			// True only when this is not the first run and bit value 4 is set in the flag byte.
			// For example, flags 6 gives 6 & 4 = 4, so the WPA text is used.
			boolean useWpa = (!RemoteSettings.firstRun)? (flags & 4) == 4? true: false: false;
			dialog = new CustomAlertDialog(activity);
			dialog.buildConfirmDialog(0, (useWpa)? com.cyvolor.remote_ecp.R.string.setinitinfo_wpa: com.cyvolor.remote_ecp.R.string.setinitinfo, false);
			if (Integer.parseInt("0") == 0) {
				dialog.initHandler();
			}
			dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
				@Override
				public void onAction() {
					try {
						finishSetup();
					} catch (RenderException e) {
					}
				}
			});

			// The parsed constant is zero, so the negative button always gets the
			// exception-swallowing exit listener.
			dialog.setNegativeListener(
					Integer.parseInt("0") == 0?
					new DismissExitSafeListener(this):
					null
				);

			dialog.show();
		}

		void showSetupQuestionDialog() {

			CustomAlertDialog questionDialog = null;

			questionDialog = new CustomAlertDialog(activity);
			// Storing the dialog in the page field lets the exit listeners dismiss this dialog.
			dialog = questionDialog;

			questionDialog.buildConfirmDialog(0, com.cyvolor.remote_ecp.R.string.setinitq, false);
			dialog.initHandler();

			questionDialog = dialog;

			dialog.setPositiveListener(new CustomAlertDialog.DialogCallback() {
				@Override
				public void onAction() {
					try {
						// shouldNotify picks which dataTable byte is tested. If that byte is below
						// 2, the info dialog is shown, and its positive button calls finishSetup.
						// Otherwise setup finishes directly.
						if ((RemoteSettings.shouldNotify()) ?
								ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerH3] < 2:
								ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetN1] < 2) {
							showInitInfoDialog();
						} else {
							finishSetup();
						}
					} catch (RenderException e) {
					}
				}
			});
			questionDialog.setNegativeListener(new DismissExitListener(this));

			questionDialog.show();
		}

		void finishSetup() {
			byte[] buffer;
			int what;

			ActiveSession session = ActiveSession.getInstance();
			if(!RemoteSettings.getName().isEmpty()) {
				WifiHelper.removeSuggestion(session,RemoteSettings.getName());
			}
			byte[] keyRegion = RemoteSettings.keyBuffer;
			if (Integer.parseInt("0") == 0) {
				// Zeroes 17 bytes of keyBuffer from index 0. The same length is then cleared in
				// dataTable at offsetL1.
				ChargeScheduleFormatter.clearRegion(keyRegion, 0, 17);
				keyRegion = ChargeScheduleFormatter.dataTable;
			}

			ChargeScheduleFormatter.clearRegion(keyRegion, ChargeScheduleFormatter.offsetL1, 17);
			buffer = RemoteSettings.codeBuffer;
			// Each in-memory buffer is zeroed before the save calls below, so the persisted copies
			// hold the cleared values.
			ChargeScheduleFormatter.clearRegion(buffer, 0, 6);
			buffer = RemoteSettings.nameBuffer;
			ChargeScheduleFormatter.clearRegion(buffer, 0, 33);
			buffer = RemoteSettings.labelBuffer;
			ChargeScheduleFormatter.clearRegion(buffer, 0, 129);
			RemoteSettings.setLabelBuffer("");
			RemoteSettings.setNameBuffer("");
			RemoteSettings.writeSettingsFile(activity, "");
			RemoteSettings.saveKeyBuffer(session);
			RemoteSettings.saveSettings(session);
			RemoteSettings.saveNameBuffer(session);
			RemoteSettings.saveLabelBuffer(session);
			RemoteSettings.saveCodeBuffer(session);

			// The init frame is sent only after all settings have been saved.
			EcuRequest.handleResponse(CommandFrames.buildInitFrame());
			if (Integer.parseInt("0") == 0) {
				what = 4;
			} else {
				what = 1;
			}

			long delay;
			Handler handler;
			if (Integer.parseInt("0") == 0) {
				handler = passcodeHandler;
				delay = 10000L;
			} else {
				delay = 0L;
				what = 1;
				handler = null;
			}
			// With the zero constant, this queues message 4, which refreshes the screen after 10
			// seconds.
			handler.sendEmptyMessageDelayed(what, delay);
			WaitDialog.suppressNext();
		}
		void verifyPasscode() {
			// The match is a suffix test. For example, with a stored code of "34", the input
			// "1234" passes.
			if ((Integer.parseInt("0") != 0 ? null : passcodeInput.getText().toString()).endsWith(vinSuffix)) {
				showSetupQuestionDialog();
			} else {
				CustomAlertDialog errorDialog = new CustomAlertDialog(activity);

				if (Integer.parseInt("0") == 0) {
					errorDialog.buildConfirmDialog(com.cyvolor.remote_ecp.R.string.passcodeErr, com.cyvolor.remote_ecp.R.string.passcodeErrinfo, true);
					errorDialog.show();
				}
				// On a mismatch, message 5 empties the field and resets all four indicators 150 ms
				// later.
				passcodeHandler.sendEmptyMessageDelayed(5, 150L);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int stage;

		super.onCreate(savedInstanceState);

		// The parsed constant is zero, so the button bar is hidden and stage becomes 6, which
		// makes the block below build and attach the page.
		if (Integer.parseInt("0") == 0) {
			hideButtonBar();
			stage = 6;
		} else {
			stage = 11;
		}

		if (stage != 0) {
			PasscodeSetupPage page = new PasscodeSetupPage(this);
			attachContent(page);
		}
		setTitle(getString(com.cyvolor.remote_ecp.R.string.setinit));
		onLayoutReady();
	}

	@Override
	protected void onPause() {
		try {
			if (Integer.parseInt("0") == 0) {
				// Cancels only the pending keyboard timer. Queued messages 2, 4 and 5 still run.
				passcodeHandler.removeMessages(1);
			}
			super.onPause();
		} catch (AdapterException e) {
		}
	}

	@Override
	protected void onResume() {

		Handler handler;
		int what;

		super.onResume();

		// The constant branch always selects passcodeHandler and message 1, so the keyboard
		// appears one second after resume.
		if (Integer.parseInt("0") == 0) {
			handler = passcodeHandler;
			what = 1;
		} else {
			handler = null;
			what = 0;
		}

		handler.sendEmptyMessageDelayed(what, 1000L);
	}



	void showKeyboard() {
		// Dropping any queued message 1 first keeps at most one keyboard timer pending.
		passcodeHandler.removeMessages(1);
		if (passcodeInput != null) {
			passcodeInput.requestFocus();
			passcodeInput.setVisibility(View.VISIBLE);

			// the system service name is decoded at runtime
			int seed = Helper.randomIndex();
			String serviceName = Helper.xorChars(53 * 39, (seed * 3 % seed != 0)?
					u1.b("D`\u007fdil\u007f;vx>iox\"gav+m\u00cb\u00a9*x\u00ee\u20a1\u212cj~1w}ryse8t{;~xz~)/'o", 20):
					"zzeccGt\u007fotrz"
				);

			// The service name comes from Helper.xorChars at runtime, and the result is cast to
			// InputMethodManager.
			InputMethodManager manager = (InputMethodManager) getSystemService(serviceName);
			manager.showSoftInput(passcodeInput, InputMethodManager.SHOW_IMPLICIT);
		}

		// Re-queues itself, so the keyboard is re-requested every 10 seconds until onPause removes
		// message 1.
		passcodeHandler.sendEmptyMessageDelayed(1, 10000L);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every finger lift reopens the keyboard before the event continues to normal dispatch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showKeyboard();
		}
		return super.dispatchTouchEvent(event);
	}
}

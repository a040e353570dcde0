/*
 * Runs a four-digit passcode screen that either sets up a new code (entered twice to confirm) or,
 * when a code is already stored and in use, checks the stored code before turning its use off. The
 * screen reads its mode and saved code from RemoteSettings. PasscodeTextWatcher posts a message to
 * delayHandler once four digits are typed, and the handler runs the matching check. On success the
 * result is saved and a confirm dialog finishes the activity; on failure an error dialog shows and
 * the input is cleared. A self-repeating handler message keeps the soft keyboard shown while the
 * screen is in front.
 */
package com.cyvolor.remote_ecp;

import adapter.AdapterException;
import adapter.ScrollException;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.BaseScreen;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;

public class BxPswOffOn extends BaseActivity {

	/**
	 * Message codes handled by delayHandler; MSG_KB_OUT clears the input after a failed check.
	 */
	final static int MSG_MENU_REFRESH_KEYBOARD = 1;
	final static int MSG_OMIT_OPERATION = 2;
	Handler delayHandler;
	EditText passcodeInput;
	TextView dot1, dot2, dot3, dot4;
	final static int MSG_KB_OUT = 5;
	final static int MSG_PASS_THROUGH = 3;
	/**
	 * The code to compare against: the saved code, or empty when a new code must be entered first.
	 */
	String storedPasscode;
	/**
	 * Value from RemoteSettings.getCodeCheck(); 1 routes full entries to handleOmitEntry, and any
	 * other value routes them to handlePasscodeEntry.
	 */
	byte passcodeMode = 0;


	void setDotState(TextView target, boolean state) {
		target.setBackgroundResource(state ? R.drawable.inputpasswordblackball : R.drawable.inputpasswordbackimage);
	}

	/*
        Sets the passcode indicator dots based on the number of characters
        entered thus far. This will illuminate/de-illuminate the circles.
        */
	void updateDots(int count)
	{
		// With a count of 2, the first two dots are filled and the last two are shown empty.
		try{
			setDotState(dot1, count > 0);
			setDotState(dot2, count > 1);
			setDotState(dot3, count > 2);
			setDotState(dot4, count > 3);
		}
		catch(AdapterException ae){}
	}

	/**
	 * Shows the keyboard and schedules itself again after 10 s, so the keyboard keeps coming back
	 * while the screen is shown.
	 */
	void refreshKeyboard() {
		// Dropping any pending refresh first leaves at most one queued at a time.
		delayHandler.removeMessages(MSG_MENU_REFRESH_KEYBOARD);

		if (passcodeInput != null) {
			passcodeInput.requestFocus();
			passcodeInput.setVisibility(View.VISIBLE);
			// The service name is built with Helper.xorChars, with the branch chosen from
			// Helper.factor().
			int factor = Helper.factor();
			InputMethodManager mgr = (InputMethodManager) getSystemService(Helper.xorChars(13 * 21, factor * 4 % factor != 0
					? Helper.xorChars(7, "al>n19:on*# $-/!./! ,*()%322e>141>3?9?5")
					: "x|caaIz}mrtx"));
			mgr.showSoftInput(passcodeInput, InputMethodManager.SHOW_IMPLICIT);
		}

		delayHandler.sendEmptyMessageDelayed(MSG_MENU_REFRESH_KEYBOARD, 10000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each finger lift brings the keyboard back and restarts the 10 s cycle.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			refreshKeyboard();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		hideButtonBar();
		BaseScreen psc = new PasscodeScreen(this);
		attachContent(psc);

		setTitleText(getString(R.string.setusepasscode).replace("\n", " "));

		onLayoutReady();
	}

	@Override
	protected void onPause() {
		try {
			// Stops the refresh loop while the screen is in the background; onResume restarts it
			// after 1 s.
			delayHandler.removeMessages(MSG_MENU_REFRESH_KEYBOARD);
			super.onPause();
		}
		catch(AdapterException ae){}
	}

	@Override
	protected void onResume() {
		super.onResume();
		delayHandler.sendEmptyMessageDelayed(MSG_MENU_REFRESH_KEYBOARD, 1000);
	}

	class PasscodeScreen extends BaseScreen {
		public PasscodeScreen(BaseActivity parent){
			super(parent, R.layout.passwordinput_newx);
			((Button)view.findViewById(R.id.button_back)).setOnClickListener(
					new BackClickListener(this, BxPswOffOn.this)
			);

			// Starts from the saved code; mode 2 below discards it so a new one must be entered.
			storedPasscode = RemoteSettings.getCode();

			MmcFontTextView titleLb = (MmcFontTextView)view.findViewById(R.id.passcodeTitle);
			if ((passcodeMode = RemoteSettings.getCodeCheck()) == 2){
				passcodeMode = 0; // 2중 확인 모드 -> 첫 입력 모드로 바꾼다.
				storedPasscode = "";
			}

			titleLb.setText(passcodeMode==0?R.string.setpasscodestep2:R.string.setusepasscodeinfo);

			dot1 = (TextView)view.findViewById(R.id.tv);
			dot2 = (TextView)view.findViewById(R.id.tv2);
			dot3 = (TextView)view.findViewById(R.id.tv3);
			dot4 = (TextView)view.findViewById(R.id.tv4);

			passcodeInput = (EditText)view.findViewById(R.id.et);
			passcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			passcodeInput.addTextChangedListener(new PasscodeTextWatcher(this, BxPswOffOn.this));

			// Created during onCreate, so it exists before onResume and refreshKeyboard use it.
			delayHandler = new Handler(){
				@Override
				public void handleMessage(Message msg){
					super.handleMessage(msg);
					switch(msg.what){
						case MSG_MENU_REFRESH_KEYBOARD:
							refreshKeyboard();
							break;
						case MSG_OMIT_OPERATION:
							handleOmitEntry();
							break;
						case MSG_PASS_THROUGH:
							handlePasscodeEntry();
							break;
						case MSG_KB_OUT: // 입력을 비우고 표시를 초기화한다.
							passcodeInput.setText("", EditText.BufferType.EDITABLE);
							updateDots(0);
							break;
					}
				}
			};
		}

		/**
		 * The first entry fills storedPasscode and asks for it again; the second is compared with
		 * it.
		 */
		void handlePasscodeEntry(){
			if (storedPasscode.length()==0) { // 처음 입력인데...
				storedPasscode = passcodeInput.getText().toString();
				// Clearing the field here makes the watcher run again with length 0, which turns
				// off all dots without posting a check.
				passcodeInput.setText("", EditText.BufferType.EDITABLE);
				updateDots(0);
				((TextView) view.findViewById(R.id.passcodeTitle)).setText(R.string.setpasscodestep3); // 다시 입력하시오...
				return;
			}

			String newEntry = passcodeInput.getText().toString();
			// Marks the code as in use (1), saves it, and closes the screen when the dialog is
			// confirmed.
			if (newEntry.equals(storedPasscode)) { // 2차 패스 완료!!
				RemoteSettings.setCodeCheck((byte)1);
				RemoteSettings.setCodeBuffer(storedPasscode);
				RemoteSettings.saveCodeBuffer(activity);

				CustomAlertDialog dialog = new CustomAlertDialog(activity);
				dialog.buildConfirmDialog(0, R.string.needPINinfo, true);
				dialog.setPositiveListener(
						new CustomAlertDialog.DialogCallback() {
							@Override
							public void onAction() {
								try{ finish(); }
								catch(ScrollException se){}
							}
						}
				);
				dialog.show();
			}
			else {
				CustomAlertDialog dialog = new CustomAlertDialog(activity);
				dialog.buildConfirmDialog(R.string.passcodeErr, R.string.passcodeErrinfo, true);
				dialog.show();
				// storedPasscode is kept, so the user only has to retry the confirmation entry.
				owner().delayHandler.sendEmptyMessageDelayed(MSG_KB_OUT, 150);
			}
		}

		void handleOmitEntry(){
			String newEntry = owner().passcodeInput.getText().toString();
			// Succeeds only when a code is stored and the entry matches it; an empty stored code
			// always fails.
			if (storedPasscode.length() > 0 && newEntry.equals(storedPasscode)) { // 2차 패스 완료!!
				// Setting 2 means that the next time this screen opens, it starts new-code entry.
				RemoteSettings.setCodeCheck((byte)2);
				RemoteSettings.saveCodeBuffer(activity);

				CustomAlertDialog dialog = new CustomAlertDialog(activity);
				dialog.buildConfirmDialog(0, R.string.omitPINinfo, true);
				dialog.setPositiveListener(
						new CustomAlertDialog.DialogCallback() {
							@Override
							public void onAction() {
								try{ finish(); }
								catch (ScrollException se){}
							}
						}
				);
				dialog.show();
			}
			else {
				CustomAlertDialog dialog = new CustomAlertDialog(activity);
				dialog.buildConfirmDialog(R.string.passcodeErr, R.string.passcodeErrinfo, true);
				dialog.show();
				owner().delayHandler.sendEmptyMessageDelayed(MSG_KB_OUT, 150);
			}
		}

		final BxPswOffOn owner(){ return BxPswOffOn.this; }
	}

	/**
	 * The Back button goes through onBackPressed, then sets the slide-out transition.
	 */
	static class BackClickListener  implements View.OnClickListener {
		final BxPswOffOn.PasscodeScreen screen;
		final BxPswOffOn owner;
		BackClickListener(BxPswOffOn.PasscodeScreen screen, BxPswOffOn owner){ this.screen = screen; this.owner = owner; }

		@Override
		public void onClick(View v){
			screen.owner().onBackPressed();
			screen.activity.overridePendingTransition(R.anim.restore, R.anim.slide_right_out);
		}
	}
}

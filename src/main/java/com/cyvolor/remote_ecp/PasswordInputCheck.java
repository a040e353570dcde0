/*
 * Runs a four-digit passcode screen that checks the typed text against the code loaded from
 * RemoteSettings, with every timed step sent through passcodeHandler as a message code. onResume
 * posts message 1 after one second, and showKeyboard then shows the keyboard and posts message 1
 * again each second until onPause removes it. PasswordTextWatcher shades the digit boxes and posts
 * message 2 once four digits are typed. verifyPasscode then either clears the entry through
 * message 5 or moves on to the info dialogs, which end by finishing the activity. onCreate creates
 * the handler and finds the views, so the other methods rely on it running first.
 */
package com.cyvolor.remote_ecp;

import adapter.SafeCallException;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import app.schedule.ChargeScheduleFormatter;
import app.schedule.RemoteSettings;

import com.cyvolor.controls.AutoResizeTextView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;
import com.cyvolor.remote_ecp.baseClass.CustomAlertDialog;
import com.cyvolor.remote_ecp.baseClass.ConfirmDialog;

public class PasswordInputCheck extends BaseActivity {

    AutoResizeTextView digitView1, digitView2, digitView3, digitView4;
    EditText passcodeField;
    String passcode;
    /**
     * Message codes: 1 shows the keyboard, 2 verifies the entry, 5 clears it; PasswordTextWatcher
     * also posts to this handler.
     */
    Handler passcodeHandler;

    @Override
    protected void showNewFunctionInfo() {
        // flag is true only when neither flagJ[0] nor flagI[0] equals 1; the dialog also needs
        // shouldNotify and a dataTable entry at offsetLowerE3 other than 1, otherwise the activity
        // finishes at once.
        boolean flag = !(RemoteSettings.flagJ[0] == 1 || RemoteSettings.flagI[0] == 1);
        if (flag && RemoteSettings.shouldNotify()
                && ChargeScheduleFormatter.dataTable[ChargeScheduleFormatter.offsetLowerE3] != 1) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.buildDialog(R.string.newfunctioninfo, R.string.newfunctioninfo2, true);
            // Outside touches don't close the dialog; confirming finishes the activity, the same
            // end the else branch reaches.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        PasswordInputCheck.this.finish();
                    } catch (SafeCallException exception) {
                    }
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    void verifyPasscode() {
        // A match only needs the typed text to end with the stored code: for code 1234, an entry
        // of 1234 passes and 1235 fails.
        if (passcodeField.getText().toString().endsWith(passcode)) {
            // When shouldShowJailbreakInfo holds, a jailbreak notice comes first and its positive
            // button leads on to showNewFunctionInfo.
            if (iMobile_AppGlobalVar.shouldShowJailbreakInfo()) {
                CustomAlertDialog dialog2 = new CustomAlertDialog(PasswordInputCheck.this);
                if (Integer.parseInt("0") != 0) {
                    dialog2 = null;
                } else {
                    dialog2.buildConfirmDialog(R.string.jailbreak_title, R.string.jailbreak_info, true);
                }
                dialog2.centerTexts();
                dialog2.setPositiveListener(new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                        try {
                            PasswordInputCheck.this.showNewFunctionInfo();
                        } catch (SafeCallException exception) {
                        }
                    }
                });
                dialog2.show();
            } else {
                showNewFunctionInfo();
            }
        } else {
            // A wrong entry stays visible for 150 ms, then message 5 clears the field and the
            // boxes.
            passcodeHandler.sendEmptyMessageDelayed(5, 150);
        }
    }

    void setDigitBackground(TextView textView, boolean filled) {
        try {
            if (filled) {
                textView.setBackgroundResource(R.drawable.password);
            } else {
                textView.setBackgroundColor(Color.WHITE);
            }
        } catch (SafeCallException exception) {
        }
    }

    /**
     * Fills the first index boxes and whitens the rest: index 2 fills boxes 1 and 2, 0 clears all
     * four, and any value above 3 fills all four.
     */
    void updateDigitViews(int index) {
        try {
            setDigitBackground(digitView1, index > 0);
            setDigitBackground(digitView2, index > 1);
            setDigitBackground(digitView3, index > 2);
            setDigitBackground(digitView4, index > 3);
        } catch (SafeCallException exception) {
        }
    }

    void showKeyboard() {
        if (passcodeField != null) {
            passcodeField.requestFocus();
            passcodeField.setVisibility(View.VISIBLE);
            int seed = u1.a();
            // the service name is stored encoded and decoded at runtime
            String serviceName = seed * 3 % seed == 0 ? "40/55\u001d.!1.(," : u1.b(" %!:'%9**-5/,", 49);
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(u1.b(serviceName, -35));
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputManager.showSoftInput(passcodeField, 1);
        }
        // This runs even when passcodeField is null and posts message 1 again, so showKeyboard
        // repeats every second until onPause removes the pending message.
        passcodeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwordinput);
        BaseActivity.pendingCount = 0;
        ImageView imageBack = (ImageView) findViewById(R.id.backimage);
        setBackImage(imageBack);
        RemoteSettings.loadSettings(this);
        passcode = RemoteSettings.getCode();
        TextView textTitle = (TextView) findViewById(R.id.passcodeTitle);
        onViewFocus(textTitle, true);

        passcodeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    showKeyboard();
                } else if (msg.what == 2) {
                    verifyPasscode();
                } else if (msg.what == 5) {
                    // Clearing the text also fires PasswordTextWatcher with length 0, which resets
                    // the boxes as well.
                    passcodeField.setText("", TextView.BufferType.EDITABLE);
                    updateDigitViews(0);
                }
            }
        };

        digitView1 = (AutoResizeTextView) findViewById(R.id.tv);
        digitView2 = (AutoResizeTextView) findViewById(R.id.tv2);
        digitView3 = (AutoResizeTextView) findViewById(R.id.tv3);
        digitView4 = (AutoResizeTextView) findViewById(R.id.tv4);
        passcodeField = (EditText) findViewById(R.id.et);

        EditText editText = passcodeField;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher reads passcodeField and passcodeHandler from this activity, so both must be
        // assigned before it is added.
        passcodeField.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    protected void onPause() {
        try {
            // Removing message 1 stops the once-a-second keyboard loop while the activity is in
            // the background; onResume starts it again.
            passcodeHandler.removeMessages(1);
            super.onPause();
        } catch (SafeCallException exception) {
        }
    }

    @Override
    protected void onResume() {
        int i = 1;
        super.onResume();
        Handler h = null;

        if (Integer.parseInt("0") != 0) {
            h = null;
            i = 0;
        } else {
            h = passcodeHandler;
        }
        // Posts message 1 after 1000 ms, which restarts the keyboard loop each time the activity
        // returns to the front.
        h.sendEmptyMessageDelayed(i, 1000);
    }

}

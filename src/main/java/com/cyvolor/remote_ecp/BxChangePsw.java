package com.cyvolor.remote_ecp;

import adapter.ActivityException;
import adapter.UiException2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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

public class BxChangePsw extends BaseActivity {
    TextView dot1;
    TextView dot2;
    TextView dot3;
    TextView dot4;
    MmcFontTextView titleView;
    EditText passcodeInput;
    int step = 0;
    String passcode;
    Handler passcodeHandler;

    void setDotState(TextView dot, boolean active)  {
        try {
            if (active)
                dot.setBackgroundResource(R.drawable.inputpasswordblackball);
            else
                dot.setBackgroundResource(R.drawable.inputpasswordbackimage);
        } catch (UiException2 e) {
        }
    }

    void updateDots(int count) {
        try {
            setDotState(dot1, count > 0);
            setDotState(dot2, count > 1);
            setDotState(dot3, count > 2);
            setDotState(dot4, count > 3);
        } catch (UiException2 e) {
        }
    }

    void showKeyboard(){
        passcodeHandler.removeMessages(1);

        if (passcodeInput != null) {
            //请求焦点并显示
            EditText editText;
            if(Integer.parseInt("0")!=0){
                editText = null;
            } else {
                passcodeInput.requestFocus();
                editText =passcodeInput;
            }
            editText.setVisibility(View.VISIBLE);
            int key = Helper.randomIndex();
            int y=5*key%key;
            String str;
            if(y==0){
                str="ptkiiAreujl`";
            }else{
                str = Helper.xorChars(98,             "\u0007;' 63!&$k#.-:\"#77t<8w}*t");
            }
            str = Helper.xorChars(60 - 35, str);
            InputMethodManager imm = (InputMethodManager)
                    (Integer.parseInt("0")!=0?null:this).getSystemService(str);
                    imm.showSoftInput(passcodeInput, 1);
        }
        // restart the 10-second keyboard timer
        passcodeHandler.sendEmptyMessageDelayed(1, 10000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            showKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            passcode = Integer.parseInt("0") != 0 ? null : RemoteSettings.getCode();
            if (passcode.length() == 0) {
                finish();
                return;
            }
            hideButtonBar();
            PasscodeInputView content;
            if(Integer.parseInt("0")!=0){
                   content = null;
            } else {
                content = new PasscodeInputView(this);
            }
            attachContent(content);
            setTitle(
                    Integer.parseInt("0")!=0?null:getString(
                    R.string.setpasscode));
            onLayoutReady();
        } catch (UiException2 e) {
        }
    }

    @Override
    protected void onPause() {
        try {
            passcodeHandler.removeMessages(1);
            super.onPause();
        } catch (UiException2 e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        (Integer.parseInt("0")!=0?null:this.passcodeHandler).sendEmptyMessageDelayed(
                Integer.parseInt("0")!=0?0:1, 100L);
    }

    class PasscodeInputView extends BaseScreen {

        public PasscodeInputView(BaseActivity activity) {
            super(activity, R.layout.passwordinput_newx);

            (Integer.parseInt("0")!=0?null:(Button) view.findViewById(R.id.button_back)).
                    setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                BxChangePsw.this.finish();
                            } catch (ActivityException e) {
                            }
                        }
                    });
            titleView = (Integer.parseInt("0")!=0?null:(MmcFontTextView) view.findViewById(R.id.passcodeTitle));
            (Integer.parseInt("0")!=0?null:titleView).setText(R.string.setpasscodestep1);
            dot1 = (Integer.parseInt("0")!=0?null:(TextView) view.findViewById(R.id.tv));
            dot2 = (Integer.parseInt("0")!=0?null:(TextView) view.findViewById(R.id.tv2));
            dot3 = (Integer.parseInt("0")!=0?null:(TextView) view.findViewById(R.id.tv3));
            dot4 = (Integer.parseInt("0")!=0?null:(TextView) view.findViewById(R.id.tv4));
            EditText editText;
            if(Integer.parseInt("0")!=0){
                editText = null;
            } else {
                editText= (EditText) view.findViewById(R.id.et);
            }
            passcodeInput = editText;
            (Integer.parseInt("0")!=0?null:passcodeInput).setInputType(InputType.TYPE_CLASS_NUMBER
                    );
            InputFilter[] filters = {new InputFilter.LengthFilter(4)};
            (Integer.parseInt("0")!=0?null:passcodeInput).setFilters(filters);
            (Integer.parseInt("0")!=0?null:passcodeInput).addTextChangedListener(
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    try {
                                        Editable editable2;
                                        int len=0;
                                        if(Integer.parseInt("0")!=0){
                                            editable2 = null;
                                            len=1;
                                        }else{
                                            editable2 = BxChangePsw.PasscodeInputView.this.
                                                    getOuterInstance().passcodeInput.getText();
                                            len = editable2.toString().length();
                                        }

                                        int len2;
                                        if(Integer.parseInt("0")!=0){
                                            len2 = 1;
                                        }else{
                                            len2 = len;
                                        }
                                        updateDots(len2);
                                        if (len2 > 3)
                                            (Integer.parseInt("0")!=0?null:passcodeHandler).sendEmptyMessageDelayed(Integer.parseInt("0")!=0?1:2, 150L);
                                    } catch (ActivityException e) {
                                    }
                                }
                            }
                    );
            // 1: show keyboard, 2: check the entered code, 5: clear the input
            passcodeHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1)
                        showKeyboard();
                    else if (msg.what == 2) {
                        checkPasscode();
                    }
                    else if (msg.what == 5) {
                        EditText editText;
                        String str = "";
                        if(Integer.parseInt("0")!=0){
                            editText=null;
                        } else {
                            editText= PasscodeInputView.this.getOuterInstance().passcodeInput;
                            str ="";
                        }
                        editText.setText(str, TextView.BufferType.EDITABLE);
                        updateDots(0);
                    }
                }
            };
        }

        void checkPasscode() {
            (Integer.parseInt("0")!=0?null:passcodeHandler).
                    sendEmptyMessageDelayed(Integer.parseInt("0")!=0?1:5, 150L);
            String obj;
            if(Integer.parseInt("0")!=0){
                obj=null;
            }else{
                if (getOuterInstance().step == 1) {
                    getOuterInstance().passcode = getOuterInstance().passcodeInput.getText().toString();
                }
                obj = getOuterInstance().passcodeInput.getText().toString();
            }
            if (obj.endsWith(Integer.parseInt("0")!=0?null:
                    getOuterInstance().passcode)) {
                (Integer.parseInt("0")!=0?null:getOuterInstance()).
                        step=(Integer.parseInt("0")!=0?1:(Integer.parseInt("0")!=0?
                        0:(Integer.parseInt("0")!=0?1:getOuterInstance().step)+(Integer.parseInt("0")!=0?1:1))
                        );
                if (getOuterInstance().step == 1) {
                    getOuterInstance().titleView.setText(R.string.setpasscodestep2);
                }
                if (getOuterInstance().step == 2) {
                    getOuterInstance().titleView.setText(R.string.setpasscodestep3);
                }
                if (getOuterInstance().step == 3) {
                    RemoteSettings.
                            setCodeBuffer(
                                    (Integer.parseInt("0")!=0?null: getOuterInstance().passcode)
                            );
                    RemoteSettings.
                            saveCodeBuffer(activity);
                    BxChangePsw.this.finish();
                }
            } else {
                CustomAlertDialog customAlertDialog;
                if(Integer.parseInt("0")!=0){
                    customAlertDialog = null;
                } else {
                    customAlertDialog = new
                            CustomAlertDialog(activity);
                    customAlertDialog.buildConfirmDialog(R.string.passcodeErr, R.string.passcodeErrinfo, true);
                }
                customAlertDialog.setPositiveListener(
                        new CustomAlertDialog.DialogCallback() {
                    @Override
                    public void onAction() {
                        (Integer.parseInt("0")!=0?null:passcodeHandler).
                                sendEmptyMessageDelayed(Integer.parseInt("0")!=0?1:5, 150L);
                    }
                });
                customAlertDialog.show();
            }
        }

        private BxChangePsw getOuterInstance(){
            return BxChangePsw.this;
        }
    }
}

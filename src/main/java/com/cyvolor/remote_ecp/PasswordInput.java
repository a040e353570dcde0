package com.cyvolor.remote_ecp;

import adapter.AppException2;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import app.command.WifiHelper;
import app.schedule.RemoteSettings;
import app.settings.items.Helper;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.baseClass.BaseActivity;

public class PasswordInput extends BaseActivity {
    Handler handler;
    TextView digit1;
    TextView digit2;
    TextView digit3;
    TextView digit4;
    EditText passwordEdit;
    private byte loginState;
    String expectedPassword;
    MmcFontTextView errorCodeText;

    private void routeByState() {
        int nameLength = RemoteSettings.getName().length();
        int codeLength = RemoteSettings.getCode().length();
        if (codeLength == 4 && this.loginState == 2 && nameLength == 0
                || RemoteSettings.getCode().length() == 0 && this.loginState == 0 && nameLength == 0) {
            Intent intent = new Intent();
            intent.setClass(this, Login_Sel.class);
            this.startActivity(intent);
        } else if (RemoteSettings.getCode().length() != 4 || this.loginState != 1 || nameLength != 0) {
            if (RemoteSettings.getName().length() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, ShowVersionActivity.class);
                this.startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ShowVersionActivity.class);
            this.startActivity(intent);
        }
        this.finish();
    }

    void checkPasscode(){
        try {
            EditText editText = this.passwordEdit;
            String str = editText.getText().toString();
            boolean matches = str.equals(this.expectedPassword);
            if (matches) {
                boolean loggined = iMobile_AppGlobalVar.routeAfterUnlock;
                if (loggined == false) {
                    finish();
                } else {
                    routeByState();
                }
            } else {
                this.handler.sendEmptyMessageDelayed(5, 150L);
            }
        }  catch (AppException2 var) {
        }
    }

    void setDigitBackground(TextView textView, boolean z) {
        try {
            int iconId;
            if (z) {
                iconId = R.drawable.inputpasswordblackball;
            } else {
                iconId = R.drawable.inputpasswordbackimage;
            }
            textView.setBackgroundResource(iconId);
        } catch (AppException2 var) {
        }
    }

    // One filled indicator per entered digit
    void updateDigits(int i) {
        try {
            this.setDigitBackground(this.digit1, i > 0);
            this.setDigitBackground(this.digit2, i > 1);
            this.setDigitBackground(this.digit3, i > 2);
            this.setDigitBackground(this.digit4, i > 3);
        } catch (AppException2 var4) {
        }
    }

    void showKeyboard()
    {
        EditText editText = this.passwordEdit;
        if (editText != null) {
            editText.requestFocus();
            this.passwordEdit.setVisibility(0);
            int check = Helper.randomIndex();
            String service = Helper.xorChars(215, check * 2 % check == 0 ? ">6)//\u00030;+(.&" : Helper.xorChars(81, "`kazd`ovkhcrloh"));
            ((InputMethodManager) this.getSystemService(service)).showSoftInput(this.passwordEdit, 1);
        }
        // Re-posted so the keyboard is requested again every second
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.setpassword_new);
        pendingCount = 0;
        RemoteSettings.loadSettings(this);
        this.expectedPassword = RemoteSettings.getCode();
        this.loginState = RemoteSettings.getCodeCheck();
        byte state = this.loginState;
        if (state != 2 && state != 0) {
            this.handler = new MessageHandler(this);
            this.digit1 = (TextView)this.findViewById(R.id.tv);
            this.digit2 = (TextView)this.findViewById(R.id.tv2);
            this.digit3 = (TextView)this.findViewById(R.id.tv3);
            this.digit4 = (TextView)this.findViewById(R.id.tv4);
            this.errorCodeText = (MmcFontTextView)this.findViewById(R.id.inputerrorcode);
            if ((this.errorCodeText != null)) {
                Resources resources = this.getResources();
                String tmp = resources.getString(R.string.errorcodestr);
                StringBuilder sb = new StringBuilder();
                int check = u1.a();
                String prefix = u1.b(check * 5 % check != 0
                        ? Helper.xorChars(13, "kjlr++%q%,&-/)!z$z/:ef:`?cf880oon95(s'v") : "cu?", 127);
                sb.append(prefix);
                sb.append(tmp);
                int check2 = u1.a();
                String suffix = u1.b(check2 * 2 % check2 == 0
                        ? "iomoc/t<" : u1.b("e`fc=1;ii6n>>\"+&r s,#+.\"!%+{.zr p\"\u007fwu\u007f~", 35), 1275);
                Spanned spanned = Html.fromHtml(sb.append(suffix).toString());
                this.errorCodeText.setText(spanned);
                this.errorCodeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WifiHelper.disableConfiguredNetwork(PasswordInput.this);
                        Intent intent = new Intent();
                        int check = Helper.randomIndex();
                        intent.setAction(Helper.xorChars(513,
                                check * 4 % check != 0 ? Helper.xorChars(80, "\ud86d\ude44") : "`lgvjoc&`d\u007ficz!qrfz{{8AQ\\M"));
                        String url = PasswordInput.this.getString(R.string.errorcode2301link);
                        intent.setData(Uri.parse(url));
                        PasswordInput.this.startActivity(intent);
                    }
                });
            }
            this.passwordEdit = (EditText)this.findViewById(R.id.et);
            passwordEdit.setInputType(2);
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    PasswordInput i = PasswordInput.this;
                    i.errorCodeText.setVisibility(4);
                    EditText editText = i.passwordEdit;
                    int length = editText.getText().toString().length();
                    PasswordInput.this.updateDigits(length);
                    if (length > 3) {
                        PasswordInput.this.handler.sendEmptyMessageDelayed(2, 150L);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int v, int v1, int v2) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int v, int v1, int v2) {
                }
            });
            return;
        }
        this.routeByState();
    }

    @Override
    protected void onPause(){
        try {
            this.handler.removeMessages(1);
            super.onPause();
        } catch (AppException2 var) {
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        Handler handler = this.handler;
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    class MessageHandler extends Handler  {

        final PasswordInput passwordInput;

        MessageHandler(PasswordInput passwordInput) {
            super();
            this.passwordInput = passwordInput;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                int what = msg.what;
                if (what == 1) {
                    this.passwordInput.showKeyboard();
                } else if (what == 2) {
                    this.passwordInput.checkPasscode();
                } else if (what == 5) {
                    this.passwordInput.passwordEdit.setText("", TextView.BufferType.EDITABLE);
                    this.passwordInput.errorCodeText.setVisibility(0);
                    this.passwordInput.updateDigits(0);
                }
            } catch (AppException2 exception) {
            }
        }
    }
}

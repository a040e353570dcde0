package com.cyvolor.remote_ecp;

import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class Login_SSID$PasswordToggleListener implements View.OnClickListener {
    final Login_SSID outer;
    final ImageView icon;

    Login_SSID$PasswordToggleListener(Login_SSID activity, ImageView icon) {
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
            Login_SSID$PasswordToggleListener self;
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
                activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText edit = this.outer.passwordEdit;
            Editable editable;
            Login_SSID$PasswordToggleListener self;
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

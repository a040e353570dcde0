/*
 * Watches the passcode field of a PasswordInputCheck, shading its digit boxes on each edit and
 * asking for verification once four digits are present.
 */
package com.cyvolor.remote_ecp;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final PasswordInputCheck owner;

    PasswordTextWatcher(PasswordInputCheck passwordInputCheck) {
        this.owner = passwordInputCheck;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = owner.passcodeField.getText().toString();
        int l = str.length();

        owner.updateDigitViews(l);
        // At a length of 4 or more, message 2 runs verifyPasscode after 150 ms, so the fourth box
        // is drawn first.
        if (l > 3) {
            owner.passcodeHandler.sendEmptyMessageDelayed(2, 150L);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}

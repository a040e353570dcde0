/*
 * Watches the passcode field and lights one dot per typed digit. Once four or more digits are
 * present, it posts a 150 ms delayed message to BxPswOffOn's handler, which picks the check that
 * matches the current mode.
 */
package com.cyvolor.remote_ecp;

import android.text.Editable;
import android.text.TextWatcher;

class PasscodeTextWatcher implements TextWatcher {
	final BxPswOffOn.PasscodeScreen screen;
	final BxPswOffOn owner;
	PasscodeTextWatcher(BxPswOffOn.PasscodeScreen screen, BxPswOffOn owner){
		this.screen = screen; this.owner = owner;
	}

	@Override
	public void beforeTextChanged (CharSequence s, int start, int count, int after){}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){}

	@Override
	public void afterTextChanged(Editable s){
		int l = screen.owner().passcodeInput.getText().toString().length();
		screen.owner().updateDots(l);

		// Each change that leaves four or more digits posts its own message.
		if (l > 3){ // 4자 이상인 경우!!!!
			screen.owner().delayHandler.sendEmptyMessageDelayed(
					( // 고려할것들... 1->새로설정, 2->배제모드
							screen.owner().passcodeMode!=1
									?BxPswOffOn.MSG_PASS_THROUGH
									:BxPswOffOn.MSG_OMIT_OPERATION
					), 150);
		}
	}

}

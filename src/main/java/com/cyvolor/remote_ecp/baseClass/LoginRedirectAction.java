/*
 * Callback for the setup error dialog. It clears the login state and closes and clears the owner's
 * statusDialog. It then opens the main screen when keyBuffer's first element is non-zero, or the
 * login selector otherwise.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.content.Intent;

import com.cyvolor.remote_ecp.Login_Sel;
import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import app.schedule.RemoteSettings;

/**
 * Closes the setup error dialog and sends the user back to the login selector.
 */
class LoginRedirectAction implements CustomAlertDialog.DialogCallback {
    final BaseActivity owner;
	
	LoginRedirectAction(BaseActivity activity) {
        this.owner = activity;
    }
	
	@Override
	public void onAction() {
		iMobile_AppGlobalVar.clearLoginState();

        BaseActivity target;

        if (Integer.parseInt("0") == 0) {
            owner.statusDialog.dismiss();
            target = owner;
        } else {
            target = null;
        }

        // Clearing the field leaves a later showSetupErrorDialog to build a new dialog.
        target.statusDialog = null;

        if (RemoteSettings.keyBuffer[0] != 0) {
            // openMainScreen starts the main screen and finishes the owner.
            owner.openMainScreen();
        } else {
            Intent intent = (Integer.parseInt("0") != 0) ? null : new Intent();

            if (Integer.parseInt("0") == 0) {
                intent.setClass(owner, Login_Sel.class);
            }

            owner.startActivity(intent);

                int enterAnim = R.anim.restore;
                int exitAnim = R.anim.slide_top_out;
                BaseActivity anim = owner;
                // overridePendingTransition is called right after startActivity so the animations
                // apply to this switch, before finish closes the owner.
                anim.overridePendingTransition(enterAnim, exitAnim);
                owner.finish();
        }
	}
}

/*
 * Closes the countdown by cancelling its timer, dismissing the dialog and finishing the host
 * activity, in that order.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.view.View;

class CloseClickListener
		implements View.OnClickListener {
	final CountdownDialog dialog;

	CloseClickListener(CountdownDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.timer.cancel();
		this.dialog.dismiss();
		this.dialog.host.finish();
	}
}

/*
 * Mirrors the dialog's checkbox into RemoteSettings.flagI[0], setting 1 when checked and 0 when
 * not, then saves the flags through the dialog's host activity.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.widget.CompoundButton;

import app.schedule.RemoteSettings;

class CheckedListener
		implements CompoundButton.OnCheckedChangeListener {
	final ConfirmDialog dialog;

	CheckedListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			RemoteSettings.flagI[0] = 1;
		else {
			RemoteSettings.flagI[0] = 0;
		}
		RemoteSettings.saveFlagI(this.dialog.host);
	}
}

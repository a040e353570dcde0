/*
 * Drives CountdownDialog's time text: each tick logs and shows the remaining whole seconds, and
 * finishing logs and shows zero.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.os.CountDownTimer;

import androidx.appcompat.widget.u1;

import app.command.SocketConnection;
import app.settings.items.Helper;

class CountdownTicker
		extends CountDownTimer {
	/**
	 * The dialog whose timeText every callback rewrites.
	 */
	final CountdownDialog dialog;

	/**
	 * millisInFuture is the total time in ms and countDownInterval is the tick interval in ms.
	 */
	CountdownTicker(CountdownDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		try {
			int i = Helper.randomIndex();
			String str = Helper.decode(649,
					i * 2 % i != 0 ? u1.b("l<:ke?j&luzurks-+yf..,)}b00b0oc>a?oo", 89) : "_8C,L^_0R}fzase8\u007fsuunv");
			SocketConnection.logMessage(str);
			// Sets the display to formatTime(0) explicitly rather than relying on a last tick.
			this.dialog.timeText.setText(this.dialog.formatTime(0));
		} catch (FormatException e) {
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		StringBuilder logText = new StringBuilder();
		int i = Helper.randomIndex();
		String str = Helper.decode(5, i * 3 % i == 0 ? "S4O(HZ[,Naz~ewa4fstww~h&=" : u1.b("\ud873\ude79", 78));
		logText.append(str);
		// Integer division truncates, so 4600 ms remaining is logged and displayed as 4.
		logText.append((int) (millisUntilFinished / 1000L));
		SocketConnection.logMessage(logText.toString());
		this.dialog.timeText.setText(this.dialog.formatTime((int) (millisUntilFinished / 1000L)));
	}
}

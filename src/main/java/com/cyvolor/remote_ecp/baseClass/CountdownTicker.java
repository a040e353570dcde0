package com.cyvolor.remote_ecp.baseClass;

import android.os.CountDownTimer;

import androidx.appcompat.widget.u1;

import app.command.SocketConnection;
import app.settings.items.Helper;

class CountdownTicker
		extends CountDownTimer {
	final CountdownDialog this$0;

	/**
	 * paramLong1 is the total time in ms and paramLong2 is the tick interval in ms.
	 */
	CountdownTicker(CountdownDialog paramCountdownDialog, long paramLong1, long paramLong2) {
		super(paramLong1, paramLong2);
		this.this$0 = paramCountdownDialog;
	}

	@Override
	public void onFinish() {
		try {
			int i = Helper.randomIndex();
			String str = Helper.decode(649,
					i * 2 % i != 0 ? u1.b("l<:ke?j&luzurks-+yf..,)}b00b0oc>a?oo", 89) : "_8C,L^_0R}fzase8\u007fsuunv");
			SocketConnection.logMessage(str);
			// The last tick may still show a nonzero value, so the display ends at 0 here.
			this.this$0.timeText.setText(this.this$0.formatTime(0));
		} catch (FormatException e) {
		}
	}

	@Override
	public void onTick(long paramLong) {
		StringBuilder localStringBuilder = new StringBuilder();
		int i = Helper.randomIndex();
		String str = Helper.decode(5, i * 3 % i == 0 ? "S4O(HZ[,Naz~ewa4fstww~h&=" : u1.b("\ud873\ude79", 78));
		localStringBuilder.append(str);
		// Remaining time is cut to whole seconds. With 500 ms ticks, 2900 ms and 2400 ms both show
		// 2.
		localStringBuilder.append((int) (paramLong / 1000L));
		SocketConnection.logMessage(localStringBuilder.toString());
		this.this$0.timeText.setText(this.this$0.formatTime((int) (paramLong / 1000L)));
	}
}

/*
 * Shows a countdown that, once startCountdown is called, rewrites its time text every 500 ms
 * through CountdownTicker as minutes and seconds. The OK button cancels the timer, closes the
 * dialog and finishes the host activity. Failed dismissals are printed and also sent to
 * SocketConnection's log.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.u1;

import com.cyvolor.controls.AutoResizeTextView;
import com.cyvolor.controls.MyButton;
import com.cyvolor.remote_ecp.R;

import java.util.Locale;

import app.command.SocketConnection;
import app.settings.items.Helper;

/**
 * 倒数视窗
 *
 */
public class CountdownDialog
		extends Dialog {
	AutoResizeTextView timeText;
	private MyButton okButton;
	/**
	 * Null until startCountdown runs; CloseClickListener cancels it directly.
	 */
	CountDownTimer timer;
	BaseActivity host = null;

	/**
	 * 建构倒数视窗
	 * @param context 父控制项
	 */
	public CountdownDialog(BaseActivity context) {
		super(context, R.style.myDialog);
		this.getWindow().setWindowAnimations(R.style.DialogAnimations);
		this.host = context;
		LayoutInflater inflater = context.getLayoutInflater();

		View layout = inflater.inflate(R.layout.v2hcountdown, null);

		// bindViews must run before the lookup below, since findViewById on a Dialog only finds
		// views after setContentView.
		bindViews(layout);

		this.host.buttonBar((ImageView)findViewById(R.id.backimage));
	}

	/**
	 * 将秒数格式化为 分:秒 字串
	 */
	final String formatTime(int seconds) {
		try {
			StringBuilder text = new StringBuilder();
			// Minutes come from whole division by 60. For 125 seconds this appends 2, and the
			// remainder 5 then goes through the format pattern.
			text.append(seconds / 60);
			text.append(":");
			int check = u1.a();
			String str;
			if (check * 2 % check != 0) {
				str = u1.b("zu\u007f`~fi|je{geo", 107);
			} else {
				str = "&47b";
			}
			str = u1.b(str, 3);
			text.append(String.format(Locale.US, str, seconds % 60));
			return text.toString();
		} catch (FormatException e) {
			return null;
		}
	}

	private void bindViews(View layout) {
		try {
			setContentView(layout);
			this.timeText = ((AutoResizeTextView)layout
					.findViewById(R.id.txt_countdown));
			this.okButton = ((MyButton)layout.findViewById(R.id.btn_countdown_ok));
			if (Integer.parseInt("0") == 0) this.okButton.setOnClickListener(new CloseClickListener(this));
		} catch (FormatException e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			StringBuilder message = new StringBuilder();
			int i = u1.a();
			String str;
			if (i * 3 % i == 0) {
				str = "1:0x=3(14-, dpqkw";
			} else {
				str = Helper.decode(112, "\ud86d\udf13");
			}
			// The log entry is a fixed prefix followed by the exception's toString.
			SocketConnection.logMessage(message.append(u1.b(str, 245)).append(e.toString()).toString());
		}
	}

	/**
	 * 开始倒数计时
	 * @param second 秒数
	 */
	public void startCountdown(int second) {
		// Negative values are ignored. An earlier timer is cancelled so that only one ticker
		// updates timeText. For 30, the ticker runs 30000 ms and ticks every 500 ms.
		if (second >= 0) {
			if (this.timer != null)
				this.timer.cancel();
			this.timer = new CountdownTicker(this, second * 1000, 500L);
			this.timer.start();
		}
	}
}

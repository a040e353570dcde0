/*
 * Wraps a non-cancelable AlertDialog whose view shows a message, a time label and a checkbox. Once
 * buildDialog has run, show and dismiss act on that AlertDialog; before that they fall back to
 * this Dialog itself. The OK button dismisses either at once or, when dismissImmediately is false,
 * 500 ms later through handler, and then notifies the OnConfirmListener. Toggling the checkbox
 * saves a remote setting through CheckedListener.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.R;

/**
 * 确认讯息框
 *
 */
public class ConfirmDialog extends Dialog
{
	/**
	 * 确认讯息框监听器
	 */
	public interface OnConfirmListener {
		public void onConfirm();
	}

	/**
	 * Default true; the delayed 500 ms dismissal paths need handler to be set first.
	 */
	boolean dismissImmediately = true;
	AlertDialog.Builder builder = null;
	/**
	 * Null until buildDialog runs; show and dismiss switch on this.
	 */
	AlertDialog alertDialog = null;
	Handler handler = null;
	private OnConfirmListener listener = null;
	BaseActivity host = null;

	public ConfirmDialog(BaseActivity context) {
		super(context, R.style.myDialog);
		this.getWindow().setWindowAnimations(R.style.DialogAnimations);
		host = context;
	}

	/**
	 * 建構对话框
	 * @param text 讯息文字资源
	 * @param countdown 显示于时间栏的文字资源
	 * @param check 未使用
	 */
	public void buildDialog(int text, int countdown, boolean check) {
		builder = new AlertDialog.Builder(host);
		View content = View.inflate(host, R.layout.myalertwebview2_material, null);
		MmcFontTextView textView = (MmcFontTextView)content.findViewById(R.id.text_info);
		textView.setText(text);
		MmcFontTextView textView2 = (MmcFontTextView)content.findViewById(R.id.timshow);
		textView2.setText(countdown);
		CheckBox checkBox = (CheckBox)content.findViewById(R.id.checkBox1);
		// The checkbox state is saved as soon as it changes, whether or not OK is pressed.
		checkBox.setOnCheckedChangeListener(new CheckedListener(this));
		this.builder.setView(content);
		this.builder.setCancelable(false);
		this.builder.setPositiveButton(R.string.evOK, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ConfirmDialog.this.dismissImmediately) {
					ConfirmDialog.this.dismiss();
				} else {
					ConfirmDialog.this.handler.postDelayed(new Runnable()
					{
						@Override
						public void run() {
							try {
								ConfirmDialog.this.dismiss();
							} catch (DismissException e) {
							}
						}
					}, 500L);
				}
				// The listener runs after dismissal is only scheduled, so in the delayed case
				// onConfirm fires while the dialog is still visible.
				if (ConfirmDialog.this.listener != null)
					ConfirmDialog.this.listener.onConfirm();
			}
		});
		this.alertDialog = this.builder.create();
	}

	/**
	 * 设定确认讯息框监听
	 * @param listener 按下确定时的监听器
	 */
	public void setListener(ConfirmDialog.OnConfirmListener listener) {
		try {
			this.listener = listener;
		} catch (ShowException e) {
		}
	}

	@Override
	public void dismiss() {
		// Before buildDialog there is no AlertDialog, so the Dialog's own dismissal is used and
		// its exceptions are only printed.
		if (this.alertDialog == null)
			try {
				super.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			this.alertDialog.dismiss();
	}

	/**
	 * Empty, so Back does not close the dialog, like setCancelable(false) on the built
	 * AlertDialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// getOwnerActivity is null unless an owner was set; then nothing is dismissed, but true is
		// still returned.
		Activity owner = getOwnerActivity();
		if (owner != null) {
			owner.onPrepareOptionsMenu(menu);
			if (this.dismissImmediately)
				dismiss();
			else {
				this.handler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						try {
							ConfirmDialog.this.dismiss();
						} catch (ShowException e) {
						}
					}
				}, 500L);
			}
		}
		return true;
	}

	@Override
	public void show() {
		if (this.alertDialog == null)
			super.show();
		else
			this.alertDialog.show();
	}
}

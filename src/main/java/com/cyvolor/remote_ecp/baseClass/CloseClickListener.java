package com.cyvolor.remote_ecp.baseClass;

import android.view.View;

class CloseClickListener
		implements View.OnClickListener {
	final CountdownDialog this$0;

	CloseClickListener(CountdownDialog paramCountdownDialog) {
		this.this$0 = paramCountdownDialog;
	}

	@Override
	public void onClick(View paramView) {
		// Stops ticking before closing, then finishes the host activity as well.
		this.this$0.timer.cancel();
		this.this$0.dismiss();
		this.this$0.host.finish();
	}
}

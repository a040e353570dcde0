/*
 * A message-dialog dismiss callback that keeps the mode-two click listener it was built with and
 * does nothing when the dialog closes.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

	class DialogDismissCallback implements MessageDialog.DismissListener
	{  
		DialogDismissCallback(AirConditioningModeTwoClickListener modeTwoListener)
		{
		  this.modeTwoListener = modeTwoListener;
		}
	
		@Override
		public void onDismiss()
		{
		}
	
		final AirConditioningModeTwoClickListener modeTwoListener;
	}

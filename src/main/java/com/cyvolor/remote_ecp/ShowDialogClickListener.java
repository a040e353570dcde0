/*
 * A click handler that, when the activity is editable, sets climate mode 3 and refreshes the
 * panel's change state. Otherwise it builds a message dialog with the not-editable text, blocks
 * closing it by a touch outside, attaches the nested dismiss callback and shows it. guard is
 * always "0", so every guarded step runs.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.LayoutIds;
import res.StringIds;

class ShowDialogClickListener implements View.OnClickListener
{
  ShowDialogClickListener(FrmSetting_AirConditioning.ClimatePanel climatePanel, FrmSetting_AirConditioning airConditioning)
  {
    this.airConditioning = airConditioning;
    this.climatePanel = climatePanel;
  }

  @Override
  public void onClick(View view)
  {
    String guard = "0";
    if (this.climatePanel.airConditioning.editable)
    {
      if(Integer.parseInt(guard)==0)
      {
    	  this.climatePanel.airConditioning.setClimateMode(3);
    	  // The refresh follows setClimateMode, so hasChanges is evaluated after the new mode is
    	  // in place.
    	  this.climatePanel.refreshState(this.climatePanel.hasChanges());
      }
    }
    else
    {
      // not editable: show a message dialog instead
      MessageDialog messageDialog = new MessageDialog(this.climatePanel.activityRef, LayoutIds.messageDialog);
      if(Integer.parseInt(guard)==0)
    	  messageDialog.setCanceledOnTouchOutside(false); 
      if(Integer.parseInt(guard)==0)
      { 
    	  if(Integer.parseInt(guard)==0)
    	  {
    		  messageDialog.setMessage(StringIds.notEditableMessage, 0, true);
    		  // The dismiss listener is attached before show, so any dismissal after the dialog
    		  // appears reaches it.
    		  messageDialog.setDismissListener(new dialogDismissCallback(this));
    	  }
      }
      if(Integer.parseInt(guard)==0)
    	  messageDialog.show();
    }
  }

  final FrmSetting_AirConditioning airConditioning;
  final FrmSetting_AirConditioning.ClimatePanel climatePanel;

  /**
   * Keeps the outer listener but runs no code when the dialog is dismissed.
   */
  class dialogDismissCallback implements MessageDialog.DismissListener
  {
    dialogDismissCallback(ShowDialogClickListener showDialogListener)
    {
      this.showDialogListener = showDialogListener;
    }

    @Override
    public void onDismiss()
    {
    }

    final ShowDialogClickListener showDialogListener;
  }
}

/*
 * A click handler that puts the flag-clear title in the climate panel header and reduces the
 * activity's settingsByte to the bits kept by flagMask. It then hides the panel and refreshes it
 * with the result of hasChanges. Each step sits under a check of guard, which is always "0", so
 * every step runs in order.
 */
package com.cyvolor.remote_ecp;

import android.content.res.Resources;
import android.view.View;

import res.StringIds;

class FlagClearClickListener implements View.OnClickListener
{
  FlagClearClickListener(FrmSetting_AirConditioning.ClimatePanel climatePanel)
  {
	  this.climatePanel = climatePanel;
  }

  @Override
  public void onClick(View view)
  {
	FrmSetting_AirConditioning.ClimatePanel panel=null;
	Resources resources = null;   
	String state="29";
	int titleId=0;
	String guard="0";
	if(Integer.parseInt(guard)==0)
	{
		resources=this.climatePanel.airConditioning.getResources();
		titleId=StringIds.flagClearTitle;
	}
	
	
	String title = null;   
	if(Integer.parseInt(guard)==0)
		title = resources.getString(titleId);

	if(Integer.parseInt(guard)==0)
	{
		panel=this.climatePanel;
		panel.headerLabel.setText(title);
	}
	
	
	FrmSetting_AirConditioning activity = null;
	if(Integer.parseInt(guard)==0)
		activity = this.climatePanel.airConditioning;  
	byte current=0x00;
	if(Integer.parseInt(guard)==0)
		current = activity.settingsByte;  
	FrmSetting_AirConditioning.ClimatePanel maskPanel=null;
	if(Integer.parseInt(guard)==0)
		maskPanel = this.climatePanel;
	int mask=0;
	if(Integer.parseInt(guard)==0)
		mask = maskPanel.airConditioning.flagMask;
	// keep only the bits allowed by the mask
	int masked=0;
	// For example, a settingsByte of 0x3A with a flagMask of 0x0F gives 0x0A.
	if(Integer.parseInt(guard)==0)
		masked = mask & current;  
	
	
	FlagClearClickListener listener=null;
	if(Integer.parseInt(guard)==0)
		activity.settingsByte = (byte)(masked);  
		
	if(Integer.parseInt(guard)==0)
		state="0";
				
	// state was set to "0" just above, so listener is assigned here. The unguarded refresh call
	// below relies on this; with any other state it would dereference a null listener.
	if(Integer.parseInt(state)==0)
	{
		listener=this;
		listener.climatePanel.hidePanel();
	}
	
      listener.climatePanel.refreshState(this.climatePanel.hasChanges());
  }

  final FrmSetting_AirConditioning.ClimatePanel climatePanel;
}

/*
 * A click handler that writes the flag-20 title into the climate panel header and calls
 * ThreadUtil.delay. It then clears every settingsByte bit outside flagMask and ORs in 0x20, then
 * hides the panel and refreshes it with hasChanges. Because masking comes first, earlier flags
 * outside the mask are lost even though 0x20 is set afterwards. guard is always "0", so every
 * guarded step runs.
 */
package com.cyvolor.remote_ecp;

import android.content.res.Resources;
import android.view.View;

import res.StringIds;

import util.ThreadUtil;

class FlagSet20ClickListener implements View.OnClickListener
{
  FlagSet20ClickListener(FrmSetting_AirConditioning.ClimatePanel climatePanel)
  {
	  this.climatePanel = climatePanel;
  }

  @Override
  public void onClick(View view)
  {
	FrmSetting_AirConditioning.ClimatePanel panel=null;
	Resources resources = null;   
	String guard="0";
	int titleId=0;
	if(Integer.parseInt(guard)==0)
	{
		resources=climatePanel.airConditioning.getResources();
		titleId=StringIds.flag20Title;
	}
	
	String title = null;   
	if(Integer.parseInt(guard)==0)
		title = resources.getString(titleId);

	if(Integer.parseInt(guard)==0)
	{
		panel=this.climatePanel;
		panel.headerLabel.setText(title);
	}
	
	if(Integer.parseInt(guard)==0)
	{
		ThreadUtil.delay(100, 0);
	}
	
	FrmSetting_AirConditioning activity = null;
	if(Integer.parseInt(guard)==0)
		activity = climatePanel.airConditioning;  
	byte current=0x00;
	if(Integer.parseInt(guard)==0)
		current = activity.settingsByte;  
	FrmSetting_AirConditioning.ClimatePanel maskPanel=null;
	if(Integer.parseInt(guard)==0)
		maskPanel = climatePanel;
	int mask=0;
	if(Integer.parseInt(guard)==0)
		mask = maskPanel.airConditioning.flagMask;
	// keep only the bits allowed by the mask
	int masked=0;
	if(Integer.parseInt(guard)==0)
		masked = mask & current;  
	
	if(Integer.parseInt(guard)==0)
		activity.settingsByte = (byte)(masked);
		
	FlagSet20ClickListener listener = null;   
	if(Integer.parseInt(guard)==0)
		listener=this;
	
	FrmSetting_AirConditioning flagTarget = null;   
	if(Integer.parseInt(guard)==0)
		flagTarget=listener.climatePanel.airConditioning;	
	byte maskedByte=0x00;
	// This reads the byte that was just masked, not the value read before.
	if(Integer.parseInt(guard)==0)
		maskedByte = flagTarget.settingsByte;  
	// set flag 0x20
	byte updated = 0x00;
	// Example: a settingsByte of 0xC5 with a flagMask of 0x0F becomes 0x05 after masking, and this
	// OR gives 0x25.
	if(Integer.parseInt(guard)==0)
		updated = (byte)(maskedByte | 0x20);  
	
	FlagSet20ClickListener hideListener=null;
	FlagSet20ClickListener self=null;
	FrmSetting_AirConditioning.ClimatePanel resultPanel=null;
	if(Integer.parseInt(guard)==0)
	{
		resultPanel = climatePanel;
		self = this;
	}
	
	FrmSetting_AirConditioning target=null;
	if(Integer.parseInt(guard)==0)
		target = self.climatePanel.airConditioning;	
	// This assignment has no guard and needs target, and therefore self, to be set in the steps
	// above.
	target.settingsByte = updated;
	if(Integer.parseInt(guard)==0)
	{
		hideListener = this; 
		// The panel is hidden and refreshed only after the new byte is stored, so the refresh
		// reflects the updated settingsByte.
		hideListener.climatePanel.hidePanel();
		resultPanel = climatePanel;
	}
	
	if(Integer.parseInt(guard)==0)
	{
		resultPanel.refreshState(climatePanel.hasChanges());
	}
  }

  final FrmSetting_AirConditioning.ClimatePanel climatePanel;
}

/*
 * Handles a back tap on the climate panel by running the air-conditioning screen's back handling
 * and then choosing the back enter and exit animations for the transition.
 */
package com.cyvolor.remote_ecp;

import android.view.View;

import res.AnimIds;

class BackTransitionClickListener implements View.OnClickListener
{
 

	 BackTransitionClickListener(FrmSetting_AirConditioning.ClimatePanel climatePanel, FrmSetting_AirConditioning airConditioning)
	  {
	    this.airConditioning = airConditioning;
	    this.climatePanel = climatePanel;
	  }
	 
  @Override
  public void onClick(View view)
  {
	 FrmSetting_AirConditioning.ClimatePanel panel=null;
	 String guard="0";
	 
	 if(Integer.parseInt(guard)==0)
		 this.climatePanel.airConditioning.onBackPressed();
	 if(Integer.parseInt(guard)==0)
		 panel = this.climatePanel;
	 // The animation override comes right after onBackPressed so that it applies to the transition
	 // that call starts; guard is always "0", so all three steps run.
	 if(Integer.parseInt(guard)==0)
		 panel.activityRef.overridePendingTransition(AnimIds.backEnterAnim, AnimIds.backExitAnim);
  }
  
  final FrmSetting_AirConditioning airConditioning;
  final FrmSetting_AirConditioning.ClimatePanel climatePanel;
}

/*
 * A dismiss callback that resets the climate panel's seven timer items and the activity's stored
 * byte arrays to fixed values. It then tells the timer adapter that its data changed and refreshes
 * the panel's change state.
 */
package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.StringIds;

import util.ByteArrayOps;

class ResetSettingsTask
implements MessageDialog.DismissListener
{
		// resets all timer items and the stored byte settings to their defaults
		@Override
		public void onDismiss()
		{
			// Indices 0 to 6 are all reset, so getTimerItem must serve at least seven items. Each
			// item becomes not ready, with the default title from resources and an empty serial.
			for (int i = 0; i < 7; i++)
			{
				climatePanel.getTimerItem(i).setReady(false);
				climatePanel.getTimerItem(i).setDeviceName(String.valueOf(climatePanel.activityRef.getText(StringIds.timerItemDefaultTitle)));
				climatePanel.getTimerItem(i).setSerial("");
			}
			ByteArrayOps.fill(climatePanel.airConditioning.onTimeBytes, 0, 2);
			ByteArrayOps.fill(climatePanel.airConditioning.offTimeBytes, 0, 2);
			ByteArrayOps.fill(climatePanel.airConditioning.holdBytes, 0, 2);
			
			// startValues must hold at least seven entries; each is zeroed.
			for (int j = 0; j < 7; j++){
			  climatePanel.startValues[j] = 0; 
			}
			// startBytes and stopBytes are given fixed defaults element by element; -1 is stored
			// as the byte 0xFF.
			climatePanel.airConditioning.startBytes[0] = -1;
			climatePanel.airConditioning.startBytes[1] = -1;
			climatePanel.airConditioning.startBytes[2] = -1;
			climatePanel.airConditioning.startBytes[3] = -1;
			climatePanel.airConditioning.startBytes[4] = 7;
			climatePanel.airConditioning.stopBytes[0] = -1;
			climatePanel.airConditioning.stopBytes[1] = -1;
			climatePanel.airConditioning.stopBytes[2] = 31;
			// The adapter is notified only after every item and array is reset, so the list
			// redraws with the final values before the change state is refreshed.
			climatePanel.timerAdapter.notifyDataSetChanged();
			climatePanel.refreshState(climatePanel.hasChanges());
			return;
		}


	  ResetSettingsTask(FrmSetting_AirConditioning.ClimatePanel climatePanel)
	  {
	    this.climatePanel = climatePanel;
	  }

	  final FrmSetting_AirConditioning.ClimatePanel climatePanel;
  
  }

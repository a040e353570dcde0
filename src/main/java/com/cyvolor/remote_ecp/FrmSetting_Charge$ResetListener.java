package com.cyvolor.remote_ecp;

import com.cyvolor.remote_ecp.baseClass.MessageDialog;

import res.StringIds;

import util.ByteArrayOps;

// 充電スケジュールリセット
class FrmSetting_Charge$ResetListener implements MessageDialog.DismissListener
{
   final FrmSetting_Charge this$0;

   // Clears all seven timer items and restores the default schedule values
   @Override
   public void onReset()
   {
      // The cast throws ClassCastException if panel holds any other type; a null panel passes
      // through to the check below.
      FrmSetting_Charge.ChargeSettingPanel panel = (FrmSetting_Charge.ChargeSettingPanel) this.this$0.panel;
      // With no panel, nothing is reset, not even the stored schedule values.
      if (panel != null) {
         // Indices 0 to 6, so the panel must supply at least seven timer items.
         for (int index = 0; index < 7; ++index) {
            panel.getTimerItem(index).setChecked(false);
            panel.getTimerItem(index).setTitle(String.valueOf(this.this$0.getText(StringIds.defaultTimerTitle)));
            panel.getTimerItem(index).setSubtitle("");
            panel.getTimerItem(index).setTimeText("");
            panel.getTimerItem(index).setHighlighted(false);
         }

         // The existing arrays are overwritten in place, so each must already be long enough for
         // every index written here.
         ByteArrayOps.put(this.this$0.modesA, 0, 2);
         this.this$0.modesB[0] = (byte)-9;
         this.this$0.modesB[1] = (byte)127;
         this.this$0.modesC[0] = (byte)-3;
         this.this$0.modesC[1] = (byte)1;
         this.this$0.modesD[0] = (byte)-32;
         this.this$0.modesD[1] = (byte)127;
         this.this$0.modesE[0] = (byte)-8;
         this.this$0.modesE[1] = (byte)1;
         this.this$0.hour = 0;
         this.this$0.minute = 2;
         this.this$0.dayTimesC[0] = (byte)-1;
         this.this$0.dayTimesC[1] = (byte)-1;
         this.this$0.dayTimesC[2] = (byte)-1;
         this.this$0.dayTimesC[3] = (byte)-1;
         this.this$0.dayTimesC[4] = (byte)7;
         this.this$0.dayFlagsC[0] = (byte)-1;
         this.this$0.dayFlagsC[1] = (byte)-1;
         this.this$0.dayFlagsC[2] = (byte)31;
         this.this$0.dayTimesD[0] = (byte)-1;
         this.this$0.dayTimesD[1] = (byte)-1;
         this.this$0.dayTimesD[2] = (byte)-1;
         this.this$0.dayTimesD[3] = (byte)-1;
         this.this$0.dayTimesD[4] = (byte)7;
         this.this$0.dayFlagsD[0] = (byte)-1;
         this.this$0.dayFlagsD[1] = (byte)-1;
         this.this$0.dayFlagsD[2] = (byte)31;

         panel.adapter.notifyDataSetChanged();
         // Runs last so that hasChanges() sees the restored defaults when deciding whether saving
         // is enabled.
         panel.setSaveEnabled(this.this$0.hasChanges());
      }

   }

   // リセットリスナクラス生成
   FrmSetting_Charge$ResetListener(FrmSetting_Charge charge)
   {
      this.this$0 = charge;
   }
}

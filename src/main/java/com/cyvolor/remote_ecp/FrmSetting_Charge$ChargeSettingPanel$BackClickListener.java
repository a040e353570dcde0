package com.cyvolor.remote_ecp;

import android.view.View;

import res.AnimIds;

// 戻るボタンを押下した時クラス
class FrmSetting_Charge$ChargeSettingPanel$BackClickListener implements View.OnClickListener
{
   final FrmSetting_Charge.ChargeSettingPanel panel;
   final FrmSetting_Charge charge;

   // 戻るボタンイベントクラス生成
   FrmSetting_Charge$ChargeSettingPanel$BackClickListener(FrmSetting_Charge.ChargeSettingPanel panel, FrmSetting_Charge charge)
   {
      this.panel = panel;
      this.charge = charge;
   }

   @Override
   public void onClick(View view)
   {
      FrmSetting_Charge.ChargeSettingPanel chargeSettingPanel = this.panel;

      if (Integer.parseInt("0") != 0) {
         chargeSettingPanel = null;
      } else {
         chargeSettingPanel.charge.onBackPressed();
         chargeSettingPanel = this.panel;
      }

      // Called after onBackPressed() so that the back enter and exit animations replace the
      // default transition.
      chargeSettingPanel.host.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
   }
}

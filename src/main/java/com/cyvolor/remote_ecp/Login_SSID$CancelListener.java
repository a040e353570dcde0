package com.cyvolor.remote_ecp;

import android.content.DialogInterface;

import app.command.WifiHelper;

import app.schedule.RemoteSettings;

class Login_SSID$CancelListener implements DialogInterface.OnCancelListener {
    final Login_SSID outer;

    Login_SSID$CancelListener(Login_SSID activity) {
        this.outer = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        WifiHelper.cancelRetry();
        if (RemoteSettings.keyBuffer[0] != 0) {
            if (this.outer.loadingDialog2 != null) {
                this.outer.loadingDialog2.getProgressBar().stopProgress();
            }
            this.outer.goToRegisterSuccess();
        } else if (this.outer.loadingDialog2 != null) {
            this.outer.loadingDialog2.dismiss();
            this.outer.loadingDialog2 = null;
        }
    }
}

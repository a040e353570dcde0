package com.cyvolor.remote_ecp;

import adapter.LoginException;

import app.command.WifiHelper;

import com.cyvolor.remote_ecp.baseClass.WaitDialog;

class Login_SSID$ConnectThread$FinishConnectTask implements Runnable {
    final Login_SSID$ConnectThread outer;

    Login_SSID$ConnectThread$FinishConnectTask(Login_SSID$ConnectThread thread) {
        this.outer = thread;
    }

    @Override
    public void run() {
        try {
            WaitDialog.setState(0);
            WifiHelper.acquireWifiLock(this.outer.outer);
            iMobile_AppGlobalVar.startConnection();
        } catch (LoginException ignored) {
        }
    }
}

package com.cyvolor.remote_ecp;

import adapter.LoginException;

class Login_SSID$ConnectThread$RetryConnectTask implements Runnable {
    final Login_SSID$ConnectThread outer;

    Login_SSID$ConnectThread$RetryConnectTask(Login_SSID$ConnectThread thread) {
        this.outer = thread;
    }

    @Override
    public void run() {
        try {
            this.outer.outer.connectToRouter();
        } catch (LoginException ignored) {
        }
    }
}

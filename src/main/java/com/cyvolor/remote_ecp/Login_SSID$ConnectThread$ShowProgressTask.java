package com.cyvolor.remote_ecp;

import com.cyvolor.controls.myProgressBar;

class Login_SSID$ConnectThread$ShowProgressTask implements Runnable {
    final Login_SSID$ConnectThread outer;

    Login_SSID$ConnectThread$ShowProgressTask(Login_SSID$ConnectThread thread) {
        this.outer = thread;
    }

    @Override
    public void run() {
        myProgressBar progressBar = null;
        if (this.outer.outer.loadingDialog2 != null) {
            progressBar = this.outer.outer.loadingDialog2.getProgressBar();
        }
        if (progressBar != null) {
            progressBar.setVisibility(0);
            progressBar.startProgress(125);
        }
    }
}

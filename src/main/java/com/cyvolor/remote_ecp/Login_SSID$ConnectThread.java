package com.cyvolor.remote_ecp;

import android.os.Handler;

import androidx.appcompat.widget.u1;

import app.command.SocketConnection;
import app.command.WifiHelper;

import com.cyvolor.controls.myProgressBar;

class Login_SSID$ConnectThread extends Thread {
    final Login_SSID outer;

    Login_SSID$ConnectThread(Login_SSID activity) {
        this.outer = activity;
    }

    @Override
    public void run() {
        Handler handler = null;
        myProgressBar progressBar = this.outer.loadingDialog2 != null ? this.outer.loadingDialog2.getProgressBar() : null;
        try {
            Login_SSID activity = this.outer;
            boolean busy = activity.busy;
            int step = 7;
            int result;
            if (!busy) {
                int flag = Integer.parseInt("0");
                String digits = "0";
                int count;
                Login_SSID$ConnectThread$ShowProgressTask showTask;
                String nextDigits;
                if (flag != 0) {
                    count = 11;
                    showTask = null;
                    nextDigits = "0";
                } else {
                    showTask = new Login_SSID$ConnectThread$ShowProgressTask(this);
                    nextDigits = "0";
                    count = 12;
                }
                int offset;
                if (count != 0) {
                    activity.runOnUiThread(showTask);
                    activity = this.outer;
                    offset = 0;
                    nextDigits = "0";
                } else {
                    offset = count + 7;
                }
                Handler postHandler;
                Login_SSID target;
                if (Integer.parseInt(nextDigits) != 0) {
                    offset += 13;
                    postHandler = null;
                    target = null;
                } else {
                    postHandler = activity.handler;
                    target = this.outer;
                    offset += 7;
                    nextDigits = "0";
                }
                if (offset != 0) {
                    // connection timeout watchdog, removed once connectToNetwork returns
                    postHandler.postDelayed(target.pollRunnable, 60000L);
                    offset = 0;
                    nextDigits = "0";
                } else {
                    offset += 4;
                }
                int nextOffset;
                Login_SSID context;
                if (Integer.parseInt(nextDigits) != 0) {
                    nextOffset = offset + 14;
                    context = null;
                    digits = nextDigits;
                } else {
                    context = this.outer;
                    nextOffset = offset + 14;
                }
                String ssidName;
                if (nextOffset != 0) {
                    ssidName = this.outer.ssidName;
                    digits = "0";
                } else {
                    ssidName = null;
                }
                result = WifiHelper.connectToNetwork(context, ssidName, Integer.parseInt(digits) != 0 ? null : this.outer.passwordValue);
                this.outer.handler.removeCallbacks(this.outer.pollRunnable);
            } else {
                result = 0;
            }
            Login_SSID errorTarget;
            if (result == 0) {
                Login_SSID current = this.outer;
                Login_SSID$ConnectThread self;
                if (Integer.parseInt("0") != 0) {
                    self = null;
                    step = 14;
                } else {
                    current.stepFlag = 0;
                    self = this;
                }
                Handler postHandler;
                Login_SSID$ConnectThread$FinishConnectTask finishTask;
                if (step != 0) {
                    postHandler = self.outer.handler;
                    finishTask = new Login_SSID$ConnectThread$FinishConnectTask(this);
                } else {
                    postHandler = null;
                    finishTask = null;
                }
                postHandler.post(finishTask);
                int secondsLeft = 60;
                if (progressBar != null) {
                    progressBar.setLeftSecond(65);
                }
                // wait up to 60 seconds for the connection
                while (!iMobile_AppGlobalVar.isConnected() && secondsLeft > 0) {
                    secondsLeft--;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (iMobile_AppGlobalVar.isConnected()) {
                    int seed = u1.a();
                    SocketConnection.logMessage(u1.b(seed * 3 % seed != 0 ? u1.b("", 83)
                            : "", 41));
                    if (progressBar != null) {
                        progressBar.setLeftSecond(5);
                    }
                    Login_SSID owner = this.outer;
                    Login_SSID$ConnectThread$RetryConnectTask retryTask;
                    if (Integer.parseInt("0") != 0) {
                        retryTask = null;
                    } else {
                        handler = owner.handler;
                        retryTask = new Login_SSID$ConnectThread$RetryConnectTask(this);
                    }
                    handler.postDelayed(retryTask, 5000L);
                    return;
                }
                if (progressBar != null) {
                    progressBar.stopProgress();
                }
                int seed = u1.a();
                String message;
                if (seed * 3 % seed == 0) {
                    message = "";
                } else {
                    message = u1.b("", 103);
                }
                SocketConnection.logMessage(Integer.parseInt("0") == 0 ? u1.b(message, 245) : message);
                errorTarget = this.outer;
            } else {
                if (progressBar != null) {
                    progressBar.stopProgress();
                }
                int seed = u1.a();
                String message;
                if (seed * 3 % seed == 0) {
                    message = "";
                } else {
                    message = u1.b("", 120);
                }
                SocketConnection.logMessage(Integer.parseInt("0") == 0 ? u1.b(message, 148) : message);
                errorTarget = this.outer;
            }
            errorTarget.showConnectError();
        } catch (Exception e) {
            if (progressBar != null) {
                progressBar.stopProgress();
            }
            SocketConnection.logException(e);
            iMobile_AppGlobalVar.resetConnection();
            WifiHelper.disableConfiguredNetwork(this.outer);
        }
    }
}

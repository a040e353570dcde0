/*
 * Dialog callback that retries the Wi-Fi connection: when confirmed, it reads the stored network
 * name and label from RemoteSettings and passes them, with its owning activity, to
 * BaseActivity.connectDevice.
 */
package com.cyvolor.remote_ecp.baseClass;

import app.schedule.RemoteSettings;

/*
 * Retries the Wi-Fi connection with the stored network settings.
 */
class ConnectRetryAction implements CustomAlertDialog.DialogCallback {
    final BaseActivity owner;

    ConnectRetryAction(BaseActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onAction() {
        try {
            String ssid = RemoteSettings.getName();
            String password = Integer.parseInt("0") != 0 ? null : RemoteSettings.getLabel();
            BaseActivity host = Integer.parseInt("0") != 0 ? null : this.owner;

            // The label goes in as connectDevice's third argument, which connectDevice hands on to
            // WifiHelper.connectToNetwork.
            this.owner.connectDevice(host, ssid, password);
        } catch (BroadcastStateException e) {}
    }
}

/*
 * Runnable that retries the version check: it refreshes the current SSID for the owning activity,
 * then reruns that activity's check with the stored network name and passphrase.
 */
package com.cyvolor.remote_ecp;

import app.command.WifiHelper;

class RetryCheckTask implements Runnable
{

    final VersionCheckThread outer;
    final String ssid;
    final String password;

    RetryCheckTask(VersionCheckThread thread, String s, String s1)
    {
        outer = thread;
        ssid = s;
        password = s1;
    }

    @Override
    public void run()
    {
        WifiHelper.updateCurrentSsid(outer.owner);
        outer.owner.runVersionCheck(outer.owner, ssid, password);
    }
}

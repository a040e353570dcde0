package com.cyvolor.remote_ecp;

import androidx.appcompat.widget.u1;

import app.command.SocketConnection;
import app.command.WifiHelper;

import app.schedule.RemoteSettings;

/**
 * Background thread that starts the connection sequence on the version screen.
 *
 * <p>The thread:
 * <ol>
 *   <li>Reads the SSID and passphrase from {@link app.schedule.RemoteSettings}.</li>
 *   <li>Calls {@link WifiHelper#checkConnection}; if successful, starts
 *       polling for login completion; if not, connects after 2 seconds.</li>
 *   <li>Without a stored key, schedules the next startup check instead.</li>
 * </ol>
 */
class VersionCheckThread extends Thread
{

    final ShowVersionActivity owner;

    VersionCheckThread(ShowVersionActivity activity)
    {
        super();
        owner = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(1000L);

            if(RemoteSettings.keyBuffer[0]!=0)
            {
                String name = RemoteSettings.getName();
                String label = RemoteSettings.getLabel();
                SocketConnection.logMessage((new StringBuilder()).append(u1.b("", 4)).append(RemoteSettings.keyBuffer.toString()).toString());
                SocketConnection.logMessage((new StringBuilder()).append(u1.b("", 425)).append(name).append(u1.b("", 621)).toString());
                boolean flag = WifiHelper.checkConnection(owner, name);
                if(flag)
                {
                    SocketConnection.logMessage(u1.b("", 867));
                    owner.uiHandler.sendEmptyMessage(2);
                    owner.waitForReady();
                }
                else
                {
                    SocketConnection.logMessage(u1.b("", -4));
                    owner.uiHandler.postDelayed(new RetryCheckTask(this, name, label), 2000L);
                }
            }
            else
            {
                owner.waitTicks = 55;
                owner.scheduleCheck(3000);
            }
        }
        catch(Exception exception)
        {
            SocketConnection.logException(exception);
        }
    }
}

/*
 * Gets the WifiManager through WifiHelper and reports whether Wi-Fi is switched on.
 */
package app.strings;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.command.WifiHelper;

/** Tells whether the phone can reach the car at all: its Wi-Fi is switched on. */
public class SessionChecker {
    private final Context context;

    public SessionChecker(Context context) {
        this.context = context;
    }

    public boolean isActive() {
        WifiManager manager = WifiHelper.getWifiManager(context);
        // The null check comes first, so isWifiEnabled is never called when the helper returns no
        // manager.
        return manager != null && manager.isWifiEnabled();
    }
}

/*
 * Joins and leaves the car network using static state shared by all callers: the last WifiManager,
 * a cancel flag for the wait loop, one Wi-Fi lock, the SSID last joined and the suggestions made
 * per SSID. connectToNetwork joins, polls and records joinedSsid on success.
 * disableConfiguredNetwork later uses that SSID to withdraw the suggestion and disable matching
 * saved networks, and it also releases the lock taken by acquireWifiLock. The scan helpers only
 * read the results of the last scan.
 */
package app.command;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Joins and leaves the car unit's Wi-Fi through WifiManager. */
public class WifiHelper {
    /** Failed joins since the link last came up. */
    public static int failCount;
    /**
     * Volatile, so a cancelRetry on one thread is seen by the polling loop of connectToNetwork on
     * another.
     */
    private static volatile boolean cancelled;
    /**
     * Set by every getWifiManager call. refresh relies on it, so refresh does nothing until some
     * method has fetched a manager.
     */
    private static WifiManager lastManager;
    /**
     * Created once and then reused; acquire and release switch this one lock on and off.
     */
    private static WifiManager.WifiLock wifiLock;
    /**
     * The SSID connectToNetwork last reached. disableConfiguredNetwork clears it, so a second call
     * there does nothing beyond releasing the lock.
     */
    private static String joinedSsid;
    /**
     * Suggestion objects keyed by SSID, so removeSuggestion can pass the same object back. A new
     * join of the same SSID replaces the entry.
     */
    private static final Map<String, Object> suggestions = new HashMap<>();

    /** A network of the scan list, with the password the user gave for it. */
    public static class WifiItem {
        public String ssid;
        public String password;
    }

    public static WifiManager getWifiManager(Context context) {
        // Uses the application context, so the manager is not tied to one activity. Callers below
        // check the result for null.
        lastManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return lastManager;
    }

    /** The SSID without the quotes Android puts around it. */
    public static String stripQuotes(String ssid) {
        if (ssid == null) {
            return "";
        }
        // Strips only a matching pair of quotes: a quoted Car gives Car, while a lone quote or an
        // SSID shorter than 2 characters comes back unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The SSID the phone is on, "" if none. */
    public static String getCurrentSsid(Context context) {
        WifiManager manager = getWifiManager(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? "" : stripQuotes(info.getSSID());
    }

    /** True when the phone is on the network ssid. */
    public static boolean checkConnection(Context context, String ssid) {
        // A null ssid never matches. With no connection the current SSID is empty, which matches
        // only an empty ssid.
        return ssid != null && ssid.equals(getCurrentSsid(context));
    }

    /** True when the phone is NOT on the network ssid (the caller then reports an SSID error). */
    public static boolean handleConnectionFailure(Context context, String ssid) {
        return !checkConnection(context, ssid);
    }

    /**
     * Joins the network ssid and waits up to 30 s for the phone to be on it. Runs on a worker thread.
     * Returns 0 when on the network, -1 when it failed, -2 when cancelRetry stopped it.
     */
    public static int connectToNetwork(Context context, String ssid, String password) {
        WifiManager manager = getWifiManager(context);
        // Fails at once with -1 and leaves failCount unchanged, because it returns before the
        // counter is reached.
        if (manager == null || ssid == null || ssid.isEmpty()) {
            return -1;
        }
        // Reset at the start of each call, so a cancelRetry made before this call has no effect on
        // it.
        cancelled = false;
        try {
            // Skips the join when the phone is already on the network; the loop then returns 0 at
            // its first check.
            if (!checkConnection(context, ssid)) {
                join(manager, ssid, password == null ? "" : password);
            }
            // 60 checks 500 ms apart give the 30 s limit. A cancelRetry is noticed at the next
            // check, so within about half a second.
            for (int i = 0; i < 60 && !cancelled; i++) {
                if (checkConnection(context, ssid)) {
                    joinedSsid = ssid;
                    return 0;
                }
                Thread.sleep(500L);
            }
        } catch (Exception e) {
            // counted as a failed join
        }
        // Reached on timeout, on cancel or after an exception such as an interrupted sleep. If the
        // flag is set by then, -2 is returned even after an exception.
        failCount++;
        return cancelled ? -2 : -1;
    }

    private static void join(WifiManager manager, String ssid, String password) {
        // From level 29 the network is offered as a suggestion instead of being added as a saved
        // configuration.
        if (Build.VERSION.SDK_INT >= 29) {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(ssid);
            // An empty password means an open network, so no passphrase is set.
            if (!password.isEmpty()) {
                builder.setWpa2Passphrase(password);
            }
            WifiNetworkSuggestion suggestion = builder.build();
            manager.addNetworkSuggestions(Collections.singletonList(suggestion));
            // Kept so removeSuggestion can withdraw exactly this suggestion later.
            suggestions.put(ssid, suggestion);
        } else {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration expects the SSID and the passphrase wrapped in double quotes.
            config.SSID = "\"" + ssid + "\"";
            if (password.isEmpty()) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            // addNetwork returns the new network id, and enableNetwork with true disables the
            // other saved networks, so this one is tried.
            manager.enableNetwork(manager.addNetwork(config), true);
            manager.reconnect();
        }
    }

    /** Stops a connectToNetwork that is waiting. */
    public static void cancelRetry() {
        cancelled = true;
    }

    /** Forgets what the app suggested for the network ssid (Android 10 and later). */
    public static void removeSuggestion(Context context, String ssid) {
        // The entry leaves the map first. Below level 29 join never fills the map, so nothing is
        // sent to the platform there.
        Object suggestion = suggestions.remove(ssid);
        WifiManager manager = getWifiManager(context);
        if (suggestion != null && manager != null && Build.VERSION.SDK_INT >= 29) {
            manager.removeNetworkSuggestions(Collections.singletonList((WifiNetworkSuggestion) suggestion));
        }
    }

    /** Leaves the car's network the app joined, so that the phone goes back to its usual one. */
    public static void disableConfiguredNetwork(Context context) {
        // The lock is released first, so it is freed even when no network was joined.
        releaseWifiLock(context);
        String ssid = joinedSsid;
        if (ssid == null) {
            return;
        }
        // Cleared before the cleanup, so a repeat call returns early.
        joinedSsid = null;
        removeSuggestion(context, ssid);
        WifiManager manager = getWifiManager(context);
        // Saved configurations are matched by unquoted SSID, so the quoted one that join added is
        // found.
        List<WifiConfiguration> configs = manager == null ? null : manager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (ssid.equals(stripQuotes(config.SSID))) {
                    manager.disableNetwork(config.networkId);
                }
            }
        }
    }

    /** Before a web page opens: leave the car's network, which has no Internet. */
    public static void beforeOpenLink(Context context) {
        disableConfiguredNetwork(context);
    }

    /** Keeps Wi-Fi awake while the app talks to the car. */
    public static void acquireWifiLock(Context context) {
        WifiManager manager = getWifiManager(context);
        if (wifiLock == null && manager != null) {
            // The lock is tagged with this class name and created only the first time a manager is
            // available.
            wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WifiHelper.class.getName());
        }
        // The isHeld check means repeated calls acquire at most once, so one releaseWifiLock is
        // enough.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public static void releaseWifiLock(Context context) {
        // Does nothing before the first acquire or when the lock is not held; the lock object is
        // kept for reuse.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public static void startWifiScan(Context context) {
        WifiManager manager = getWifiManager(context);
        if (manager != null) {
            manager.startScan();
        }
    }

    /** Scans again (with the WifiManager last used). */
    public static void refresh() {
        // Does nothing until getWifiManager has run at least once.
        if (lastManager != null) {
            lastManager.startScan();
        }
    }

    /** Looks for the networks again before the next join. */
    public static void updateCurrentSsid(Context context) {
        startWifiScan(context);
    }

    public static boolean hasScanResult(Context context, String ssid) {
        WifiManager manager = getWifiManager(context);
        if (manager != null) {
            for (ScanResult result : manager.getScanResults()) {
                // ssid must not be null, because equals is called on it. The scan SSID is compared
                // as given, without quotes.
                if (ssid.equals(result.SSID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills list with the networks of the last scan (each once). An item without an SSID gets the network
     * the phone is on; the item's password goes with its network. Returns the position of the item's
     * network in the list, -1 if it is not there, -3 if there is no list (no Wi-Fi, or no location permission).
     */
    public static int scanWifiNetworks(Context context, Activity activity, ArrayList<WifiItem> list, WifiItem item) {
        WifiManager manager = getWifiManager(context);
        // Runtime permissions exist from level 23 on. Without the location permission or without a
        // manager, the list is left as it was and -3 is returned.
        if (manager == null || Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return -3;
        }
        if (item.ssid == null || item.ssid.isEmpty()) {
            // Writes the current SSID into the caller's item, which changes that item.
            item.ssid = getCurrentSsid(context);
        }
        if (item.password == null) {
            item.password = "";
        }
        // Cleared only after the checks pass, then rebuilt from the latest scan results.
        list.clear();
        int found = -1;
        for (ScanResult result : manager.getScanResults()) {
            String ssid = result.SSID;
            // Results with a null or empty SSID count as already listed and are skipped, as are
            // repeats of an SSID already in the list.
            boolean known = ssid == null || ssid.isEmpty();
            for (WifiItem listed : list) {
                known |= listed.ssid.equals(ssid);
            }
            if (!known) {
                WifiItem entry = new WifiItem();
                entry.ssid = ssid;
                // Only the matching entry gets the item's password. With item.ssid Car and results
                // Home, Car, Car, the list becomes Home, Car with Car at 1, so the method returns
                // 1.
                entry.password = ssid.equals(item.ssid) ? item.password : "";
                if (ssid.equals(item.ssid)) {
                    found = list.size();
                }
                list.add(entry);
            }
        }
        return found;
    }
}

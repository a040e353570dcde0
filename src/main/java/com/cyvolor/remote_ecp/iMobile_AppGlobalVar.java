/*
 * Holds the app-wide state of the link to a remote unit and drives that link's life cycle.
 * startWifi lazily creates the one SocketConnection and, when the phone is on the expected
 * network, spawns a worker that calls startConnection up to 600 times until the link opens;
 * stopConnection and stopWifi take it down again. mOpenWifi and bStartUpToEnep are read and
 * written by the UI, the worker thread and the heartbeat, while wifiStatus caches the availability
 * check until the next successful connect. It also keeps screen metrics, builds cipher tables
 * through DataInit and, as the Application, resets the resource configuration and binds the
 * process to a Wi-Fi network.
 */
package com.cyvolor.remote_ecp;

import adapter.ParcelException;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.u1;

import app.command.PacketSession;
import app.command.SocketConnection;
import app.command.WifiHelper;

import app.schedule.RemoteSettings;

import app.settings.items.Helper;

import app.strings.SessionChecker;

import com.cyvolor.remote_ecp.baseClass.ActiveSession;

@SuppressLint("InlinedApi")
public class iMobile_AppGlobalVar
        extends Application
{
    public static boolean
                bLoggingPref = false,
                bTesting     = true;

    /**
     * Permutation table that DataInit fills; initKeyTable then shares this same array as both
     * keyTable and xorTable.
     */
    public static int[]
                RecvPacket;

    /**
     * Multiplier used by scaleByDensity; it stays at 1.0 until initScreenMetrics replaces it with
     * the display's scaledDensity.
     */
    public static float
                fScreenDensity = 1.0f;
    public static int
                Width          = 320,
                Height         = 480,
                DesignWidth    = 375,
                DesignHeight   = 667;
    public static boolean
				bIS7inches     = false,
				bFirstLoading  = false,
				bResetParam    = true;
    public static int   
				Zoom           = 1;

    public static boolean
                bLoggingHomes  = false;

    public static int   
                Retry = 0;
    public static boolean
                bIsScheduleEngineAlive = false;

    public static int
                Status     = 0,
                BefStatus  = 0;
    public static byte
                bMode      = 0x00,
                bCommand   = 0x00;
    public static int
                Serial     = 0;
    static byte [] ssid           = {},
                block        = {},
                contents_2   = {},
                contents_3   = {};

    /**
     * The single shared connection: startWifi and prepareConnect create it only when it is null,
     * and only stopConnection sets it back to null, so at most one instance exists at a time
     * through these paths.
     */
    private static SocketConnection application_RemoteMonitorConnection = null;
    /**
     * One-shot target SSID that connectToRetryWifi consumes and then sets to null, so a second
     * call without a new setWifiRetryList takes the empty-list branch.
     */
    private static String
                WifiRetryList  = "";
    /**
     * mOpenWifi is true while the link is open (set by startConnection, cleared by stopWifi);
     * bStartUpToEnep is true while the retry worker thread runs and keeps startWifi and
     * retryConnection from dialing alongside it.
     */
    private static boolean
                mOpenWifi      = false,
                bStartUpToEnep = false;

    private static iMobile_AppGlobalVar
                singleton      = null;
    /**
     * Cached result of isAvailable: -1 means not yet checked, 1 available, 0 not available;
     * startConnection resets it to -1 after each successful connect so the check runs again.
     */
    private static int
                wifiStatus      = -1;

    /**
     * Ensures the connection exists, then chooses one of three branches: if
     * handleConnectionFailure reports on the saved name, it sends status 50 once on the first
     * load; if no link is open and no worker runs, and the phone passes checkConnection or this is
     * the first run, it starts the retry worker; otherwise it only logs the current flags.
     */
    public static void startWifi()
    {
        String  name  = RemoteSettings.getName();
        int     seed;

        // Creating and starting the connection here, before any branch, means that even the
        // logging-only branch leaves a heartbeat running.
        if (application_RemoteMonitorConnection == null)
        {
            application_RemoteMonitorConnection = new SocketConnection();
            application_RemoteMonitorConnection.start2();
        }

        ActiveSession  activeSession = ActiveSession.getInstance();

        if (!name.equals("")
                && activeSession != null
                && WifiHelper.handleConnectionFailure(activeSession, name))
        {
            SocketConnection.logMessage(Helper.xorChars(-1, ((seed = Helper.randomIndex()) * 5 % seed == 0)
                    ? "" : u1.b("", 71)) + bFirstLoading);

            // bFirstLoading is cleared right after sending, so status 50 goes out only once per
            // load.
            if (bFirstLoading)
            {
                PacketSession.sendStatus(50, 0);

                bFirstLoading = false;
            }
        }
        else if (!mOpenWifi
                && !bStartUpToEnep
                && activeSession != null
                && (WifiHelper.checkConnection(activeSession, name) || RemoteSettings.firstRun))
        {
            SocketConnection.logMessage(Helper.xorChars(58, ((seed = Helper.randomIndex()) * 5 % seed == 0)
                    ? "" : Helper.xorChars(102, "")));

            (new Thread()
            {
                @Override
                public void run()
                {
                    int numAttempts = 0;
                    int seed;

                    // Set inside the worker, so isWorkerActive and the guard in startWifi see it
                    // only once the thread has started running.
                    bStartUpToEnep = true;

                    // Retries the connection until it is open or 600 attempts were made
                    while (!mOpenWifi && numAttempts < 600)
                    {
                        startConnection();

                        numAttempts++;

                        // startConnection sets mOpenWifi when connect succeeds; the break then
                        // ends the loop, and numAttempts in the log tells how many tries it took,
                        // for example 3 when the third call opened it.
                        if (mOpenWifi)
                        {
                            SocketConnection.logMessage(Helper.xorChars(-11, ((seed = Helper.randomIndex()) * 5 % seed != 0)
                                    ? Helper.xorChars(10, "") : "")
                                    + numAttempts
                                    + Helper.xorChars(55, ((seed = Helper.randomIndex()) * 3 % seed != 0)
                                    ? Helper.xorChars(18, "") : ""));
                            break;
                        }
                    }

                    if (!mOpenWifi)
                    {
                        SocketConnection.logMessage(Helper.xorChars(4, ((seed = Helper.randomIndex()) * 2 % seed == 0)
                                ? "" : Helper.xorChars(67, "")));
                    }

                    // Cleared on both outcomes, so a later startWifi or retryConnection may dial
                    // again.
                    bStartUpToEnep = false;
                }
            }).start();
        }
        else
        {
            SocketConnection.logMessage(Helper.xorChars(377, ((seed = Helper.randomIndex()) * 2 % seed != 0)
                    ? Helper.xorChars(27, "") : "")
                    + mOpenWifi
                    + Helper.xorChars(87, ((seed = Helper.randomIndex()) * 2 % seed == 0)
                    ? "" : u1.b("", 55))
                    + bStartUpToEnep
                    + Helper.xorChars(95, ((seed = Helper.randomIndex()) * 4 % seed != 0)
                    ? u1.b("", 108) : "")
                    + activeSession);
        }
    }

    /**
     * Does nothing unless the link is open; otherwise it reports status 105 with 4, drops the two
     * send flags to 0 and disconnects, but keeps the connection object so startConnection can
     * reopen it.
     */
    public static void stopWifi()
    {
        if (mOpenWifi)
        {
            PacketSession.sendStatus(105, 4);

            mOpenWifi = false;
            accessLevel = 0;
            connectionStatus = 0;

            SocketConnection conn = application_RemoteMonitorConnection;

            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * Gives the short side divided by the long side whatever the orientation, so the result is at
     * most 1; for example 1080 by 1920 gives 0.5625 in either orientation.
     */
    public static double getScreenRatio(Activity currentActivity)
    {
        double  ratio;
        Display display = currentActivity.getWindowManager().getDefaultDisplay();
        Point   size    = new Point();

        display.getSize(size);

        if (size.x > size.y)
        {
            ratio = (double) size.y / size.x;
        }
        else
        {
            ratio = (double) size.x / size.y;
        }
        return ratio;
    }

    // Key schedule: fills RecvPacket with a key-dependent permutation of 0..255
    public static void DataInit(int Keycode)
    {
        // RecvPacket points at the new array before it is filled, so readers see this table even
        // while the loop below is still running.
        int p[] = new int[256];
        int t;

        RecvPacket = p;

        try
        {
            // Starts from the identity table 0..255.
            for (int i = 0; i < 256; i++) p[i] = i;

            t = 0;
            for (int a = 0; a < 256; a++)
            {
                // Each step adds the key and the current entry to the running index and swaps;
                // with Keycode 3, step 0 gives t = 3 and swaps p[0] and p[3], and step 1 gives t =
                // (3 + 3 + 1) % 256 = 7 and swaps p[1] and p[7]. A sum that ends up negative gives
                // a negative t, the swap throws, and the empty catch leaves the table partly
                // shuffled.
                t = (t + Keycode + p[a]) % 256;

                int w = p[a];
                p[a] = p[t];
                p[t] = w;
            }
        }
        catch (Exception e){ }
    }

    /**
     * Tears down the current link, then tries to switch Wi-Fi to the queued SSID; it returns that
     * SSID only when enableNetwork accepted the matching saved network, and null when nothing was
     * queued, the SSID is not in the scan results, the WifiManager is missing, or the phone is
     * already on that network.
     */
    public static String connectToRetryWifi(Context context)
    {
        int     seed;

        // stopConnection runs first on every call, even when no retry SSID is queued.
        stopConnection();

        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 4 % seed != 0)
                ? Helper.xorChars(77, "") : "", 144));

        String retrySsid = WifiRetryList;
        String retryName = "";

        // The queued SSID is taken and cleared at once, so each setWifiRetryList is used by at
        // most one call.
        WifiRetryList = null;

        if (retrySsid != null && !retrySsid.equals(""))
        {
            if (WifiHelper.hasScanResult(context, retrySsid))
            {
                SocketConnection.logMessage(u1.b(((seed = u1.a()) * 3 % seed == 0)
                        ? "" : u1.b("", 13), -27) + retrySsid);

                WifiManager mWiFiManager = WifiHelper.getWifiManager(context);

                if (mWiFiManager == null)
                {
                    return null;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (context.checkSelfPermission(u1.b(((seed = u1.a()) * 5 % seed == 0)
                                ? "" : u1.b("", 59), 6)) != PackageManager.PERMISSION_GRANTED
                            || context.checkSelfPermission(u1.b(((seed = u1.a()) * 4 % seed != 0)
                                ? u1.b("", 64) : "", 2337)) != PackageManager.PERMISSION_GRANTED
                            || context.checkSelfPermission(u1.b(((seed = u1.a()) * 5 % seed == 0)
                                ? "" : Helper.xorChars(9, ""), 3)) != PackageManager.PERMISSION_GRANTED))
                {
                    String[] permissions = new String[]{
                            u1.b(((seed = u1.a()) * 3 % seed != 0) ? Helper.xorChars(15, "") : "", 1075),
                            u1.b(((seed = u1.a()) * 5 % seed != 0) ? u1.b("", 105) : "", 23),
                            u1.b(((seed = u1.a()) * 2 % seed != 0) ? Helper.xorChars(94, "") : "", -71)};
                }

                WifiInfo  info = mWiFiManager.getConnectionInfo();

                // Switching is skipped only when the current connection is to the same SSID,
                // compared without quotes, and the supplicant has completed; a half-finished
                // association still triggers the switch.
                if (info == null
                       || info.getSSID() == null
                       || !WifiHelper.stripQuotes(info.getSSID()).equals(retrySsid)
                       || info.getSupplicantState() != SupplicantState.COMPLETED)
                {
                    WifiConfiguration configuration = null;

                    // Takes the first saved network whose normalized SSID equals the queued one; a
                    // networkId of -1 or a refused enableNetwork leaves retryName empty, which
                    // gives null.
                    for (WifiConfiguration config : mWiFiManager.getConfiguredNetworks())
                    {
                        if (retrySsid.equals(normalizeSsid(config.SSID)))
                        {
                            configuration = config;
                            break;
                        }
                    }
                    if (configuration != null
                            && configuration.networkId != -1
                            && mWiFiManager.enableNetwork(configuration.networkId, true))
                    {
                        retryName = retrySsid;
                    }
                }
            }
            else
            {
                SocketConnection.logMessage(u1.b(((seed = u1.a()) * 3 % seed != 0)
                        ? Helper.xorChars(96, "") : "", 113)
                        + retrySsid
                        + u1.b(((seed = u1.a()) * 2 % seed != 0)
                        ? u1.b("", 26) : "", 85));
            }
        }
        else
        {
            SocketConnection.logMessage(u1.b(((seed = u1.a()) * 5 % seed != 0)
                    ? u1.b("", 51) : "", 1517) + retrySsid);
        }
        return ( (!retryName.equals("")) ? retryName : null);
    }

    public static void setInstance(iMobile_AppGlobalVar instance)
    {
        singleton = instance;
    }

    /**
     * One dial attempt: on a successful connect it reports status 105 with 0, marks the link open,
     * raises both send flags to 1 and clears the availability cache; then, whenever the link is
     * open, it resets the packet session and calls doneAndStart on the connection.
     */
    static void startConnection()
    {
        int seed;

        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 3 % seed == 0)
                ? "" : Helper.xorChars(121, ""), 40) + application_RemoteMonitorConnection);

        SocketConnection conn = application_RemoteMonitorConnection;

        if (conn != null)
        {
            if (conn.connect())
            {
                PacketSession.sendStatus(105, 0);

                mOpenWifi = true;
                accessLevel = 1;
                connectionStatus = 1;
                wifiStatus = -1;
            }
            // This test reads the shared flag, not the result of connect, so it also runs when the
            // link was already open before this call.
            if (mOpenWifi)
            {
                PacketSession.reset();

                conn.doneAndStart();
            }
        }
    }

    /**
     * The order matters: stopWifi reads the connection field to disconnect it, so the field is
     * cleared only after that call.
     */
    public static void stopConnection()
    {
        int seed;

        SocketConnection.logMessage(Helper.xorChars(98, ((seed = Helper.randomIndex()) * 4 % seed == 0)
                ? "" : Helper.xorChars(27, "")));

        if (application_RemoteMonitorConnection != null)
        {
            application_RemoteMonitorConnection.stop();

            stopWifi();

            application_RemoteMonitorConnection = null;
        }
    }

    @SuppressWarnings("deprecation")
    private static int getScreenHeight(Activity currentActivity)
    {
        DisplayMetrics  displaymetrics = new DisplayMetrics();
        WindowManager   wm;

        wm = currentActivity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.heightPixels;
    }

    /**
     * Stores pixel size and scaled density, then sets bIS7inches only for large-or-bigger layouts
     * at the listed densities whose diagonal is over 6 inches; it never sets bIS7inches back to
     * false, and it always ends by clearing bResetParam.
     */
    public static void initScreenMetrics(Activity currentActivity)
    {
        int seed;

        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 3 % seed == 0)
                ? "" : u1.b("", 51), 5));

        DisplayMetrics  metrics = currentActivity.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale, so scaleByDensity follows text size and
        // not only pixel density.
        fScreenDensity          = metrics.scaledDensity;
        int             width   = getScreenWidth(currentActivity)
                ,       height  = getScreenHeight(currentActivity);

        Width                   = width;
        Height                  = height;

        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 4 % seed == 0)
                ? "" : u1.b("", 18), 193) + Width
                + u1.b(((seed = u1.a()) * 3 % seed == 0)
                ? "" : u1.b("", 20), -68) + Height
                + u1.b(((seed = u1.a()) * 5 % seed != 0)
                ? u1.b("", 41) : "", -29) + fScreenDensity
                + u1.b(((seed = u1.a()) * 3 % seed != 0)
                ? Helper.xorChars(84, "") : "", 232) + metrics.density);

        int screenLayout        = currentActivity.getResources().getConfiguration().screenLayout;

        // Only the size bits of screenLayout are kept, so the compare below means LARGE or XLARGE.
        screenLayout           &= Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean isTablet        = (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (!isTablet)
        {
            double screenInches;

            screenInches  = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                    + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
        }
        else if (isTablet)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
              || displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH
              || displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
              || displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV
              || displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
            {
                try
                {
                    double screenInches;

                    // Diagonal in inches from pixels over dots per inch on each axis; for example
                    // 1200 by 1920 at 240 dpi on both axes gives 5 and 8, and the square root of
                    // 25 + 64 is about 9.43, which is over 6.
                    screenInches = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                            + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
                    if (screenInches > 6.0)
                    {
                        bIS7inches    = true;

                        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 5 % seed != 0)
                                ? u1.b("", 124) : "", 4) + metrics.xdpi
                                + u1.b(((seed = u1.a()) * 2 % seed == 0)
                                ? "" : u1.b("", 111), 2295) + metrics.ydpi);
                        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 3 % seed == 0)
                                ? "" : u1.b("", 34), 114) + (metrics.widthPixels / metrics.xdpi)
                                + u1.b(((seed = u1.a()) * 4 % seed != 0)
                                ? Helper.xorChars(125, "") : "", 1593) + (metrics.heightPixels / metrics.ydpi)
                                + u1.b(((seed = u1.a()) * 4 % seed == 0)
                                ? "" : Helper.xorChars(123, ""), -59) + screenInches);
                    }
                }
                catch (Throwable t) {}
            }
        }
        bResetParam = false;

        SocketConnection.logMessage(u1.b(((seed = u1.a()) * 2 % seed == 0)
                ? "" : Helper.xorChars(42, ""), 693));
    }

    private static int getScreenWidth(Activity activity)
    {
        DisplayMetrics  displaymetrics = new DisplayMetrics();
        WindowManager   wm;

        wm = activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.widthPixels;
    }

     /**
      * Multiplies by the stored density; for example 10 at density 2.0 gives 20, and before
      * initScreenMetrics runs the input comes back unchanged.
      */
     public static float scaleByDensity(float scalePixels)
    {
        float result = 0;

        try
        {
            result = scalePixels * fScreenDensity;
        }
        catch (ParcelException e){ }

        return result;
    }

    public static boolean isSessionActive()
    {
        return mOpenWifi;
    }

    public static boolean isWorkerActive()
    {
        return bStartUpToEnep;
    }

    /**
     * Returns the cached answer when one exists; otherwise it asks a SessionChecker built on the
     * active session and caches 1 or 0. A missing session also caches 0, and that stays until
     * startConnection clears it.
     */
    public static boolean isAvailable()
    {
        int seed;

        if (wifiStatus == 1)
        {
            return true;
        }
        else if (wifiStatus == 0)
        {
            return false;
        }

        ActiveSession  activeSession = ActiveSession.getInstance();

        if (activeSession != null)
        {
            SessionChecker sessionChecker = new SessionChecker(activeSession);

            if (sessionChecker.isActive())
            {
                SocketConnection.logMessage(u1.b(((seed = u1.a()) * 2 % seed != 0)
                        ? u1.b("", 115) : "", 6));

                wifiStatus = 1;

                return true;
            }
            else
            {
                SocketConnection.logMessage(u1.b(((seed = u1.a()) * 4 % seed == 0)
                        ? "" : Helper.xorChars(56, ""), 104));
            }
        }
        else
        {
            SocketConnection.logMessage(u1.b(((seed = u1.a()) * 5 % seed != 0)
                    ? Helper.xorChars(115, "") : "", 110));
        }

        wifiStatus = 0;

        return false;
    }

    /**
     * Returns false unless the link is open and the connection exists; otherwise it returns what
     * send reports.
     */
    public static boolean sendPacket(byte [] data)
    {
        boolean rtnCode = false;

        try
        {
            if (!mOpenWifi)
            {
                return false;
            }

            SocketConnection conn = application_RemoteMonitorConnection;

            if (conn == null)
                return false;

            rtnCode = conn.send(data);
        }
        catch (ParcelException e)
        {
        }
        return rtnCode;
    }

    public static void setWifiRetryList(String ssid)
    {
        WifiRetryList = ssid;
    }

    /**
     * Null becomes an empty string so the comparison in connectToRetryWifi never has to handle
     * null; otherwise it applies a regular-expression replacement built at run time.
     */
    private static String normalizeSsid(String ssid)
    {
        int seed;

        if (ssid == null)
                {
            return "";
        }
        String  pattern     = Helper.xorChars(299, ((seed = Helper.randomIndex()) * 4 % seed == 0)
                ? "" : u1.b("", 91));
        String  replacement = Helper.xorChars(109, ((seed = Helper.randomIndex()) * 4 % seed == 0)
                ? "" : Helper.xorChars(85, ""));

        return ssid.replaceAll(pattern, replacement);
    }

    /**
     * Each call overwrites the Resources configuration with Configuration defaults before
     * returning it, so lookups made through it use the defaults, such as a font scale of 1,
     * instead of the device's own settings.
     */
    @Override
        public Resources getResources()
    {
        Resources       resources         = super.getResources();
        Configuration   no_depend_config;

        no_depend_config = new Configuration();
        no_depend_config.setToDefaults();

        resources.updateConfiguration(no_depend_config, resources.getDisplayMetrics());

        return resources;
    }

    @Override
    public void onCreate()
    {
        // Network-callback failures are swallowed so app start-up goes on; the getResources call
        // then applies the default configuration once at start-up.
        super.onCreate();

        try
        {
            registerNetworkCallback(this);
        }
        catch(Exception e) { }

        getResources();
    }

    /**
     * On API 24 and above it asks for a network with Wi-Fi transport and, whenever one becomes
     * available, binds the whole process to it, so the app's sockets go over that Wi-Fi network.
     */
    public void registerNetworkCallback(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            int seed;

            final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(u1.b(((seed = u1.a()) * 3 % seed == 0)
                    ? "" : Helper.xorChars(83, ""), 0xFFFFFFCF));
            NetworkRequest.Builder builder;

            builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            assert mgr != null;

            mgr.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback()
            {
                @Override
                public void onAvailable(Network network)
                {
                    try
                    {
                        if (Build.VERSION.SDK_INT < 23)
                        {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        else
                        {
                            mgr.bindProcessToNetwork(network);
                        }
                    }
                    catch(IllegalStateException e) { }
                }
            });
        }
    }

    // State that the link, the cipher and the screens share; accessLevel and connectionStatus are 1
    // while the screens may send (link open, or the demo)
    public static int
                cipherSeed       = 0,
                cipherCounter    = 0,
                keyIndex         = 0,
                cipherState      = 0,
                cipherErrorCount = 0,
                encryptionMode   = 0,
                xorIndex         = 0,
                connectCounter   = 0,
                currentPage      = 0,
                connectionState  = 0,
                connectionStatus = 0,
                screenId         = 0;
    /**
     * Both are set by initKeyTable to the same array, so a change through one is seen through the
     * other.
     */
    public static int[]
                keyTable,
                xorTable;
    public static byte
                cipherEnabled    = 0,
                accessLevel      = 0;
    public static boolean
                registered       = false,
                socketConnected  = false,
                extendedResponseReceived = false,
                routeAfterUnlock = true,
                firstLaunch      = false,
                clockSyncPending = false,
                statusRequestPending = false,
                needsResend      = false;

    /** Starts the link to the car unit: creates the connection and opens it. */
    public static void init()
    {
        startWifi();
    }

    /** Creates the connection and starts its heartbeat, without opening it yet. */
    public static void prepareConnect()
    {
        if (application_RemoteMonitorConnection == null)
        {
            application_RemoteMonitorConnection = new SocketConnection();
            application_RemoteMonitorConnection.start2();
        }
    }

    /**
     * stopConnection clears the shared connection, so the following startWifi builds and starts a
     * new one.
     */
    public static void restartSession()
    {
        stopConnection();
        startWifi();
    }

    /** Called by the heartbeat while the link is down; like startWifi, it dials only while the phone is on the car's network. */
    public static void retryConnection()
    {
        ActiveSession activeSession = ActiveSession.getInstance();

        // Does nothing while the startup worker runs, which keeps the heartbeat and the worker
        // from dialing at the same time.
        if (!bStartUpToEnep && activeSession != null && WifiHelper.checkConnection(activeSession, RemoteSettings.getName()))
        {
            startConnection();
        }
    }

    /** Called by the receive thread, which disconnect() waits for: the link is taken down on a thread of its own. */
    public static void onDisconnected()
    {
        // stopWifi calls disconnect, which the comment above says waits for the receive thread;
        // running it on a separate thread keeps the receive thread from waiting on itself.
        new Thread(iMobile_AppGlobalVar::stopWifi).start();
    }

    /**
     * True whenever the link is not open, including before the first connect.
     */
    public static boolean isShuttingDown()
    {
        return !mOpenWifi;
    }

    public static boolean isLinkActive()
    {
        return mOpenWifi;
    }

    public static boolean isConnected()
    {
        return mOpenWifi;
    }

    /** The link is open and the unit answered the last queued frame. */
    public static boolean isReady()
    {
        return mOpenWifi && PacketSession.isReady();
    }

    public static boolean isLoggedIn()
    {
        return isReady();
    }

    /**
     * Clears the registered flag and then tears the link down; clearState and resetConnection do
     * exactly the same thing.
     */
    public static void clearLoginState()
    {
        registered = false;
        stopConnection();
    }

    public static void clearState()
    {
        clearLoginState();
    }

    public static void resetConnection()
    {
        clearLoginState();
    }

    /**
     * Only forwards to sendPacket, with the same open-link and null-connection checks.
     */
    public static boolean handlePacket(byte [] data)
    {
        return sendPacket(data);
    }

    /** Sets up the cipher tables from the seed the unit sent; frames sent from now on are encrypted. */
    public static void initKeyTable(int seed)
    {
        // DataInit leaves its table in RecvPacket, which is why the two tables are read from it
        // only after the call.
        DataInit(seed);
        keyTable       = RecvPacket;
        xorTable       = RecvPacket;
        xorIndex       = 0;
        encryptionMode = 85;
    }

    /**
     * True only when an active session exists and the system is not set to 24-hour format.
     */
    public static boolean isTwelveHourClock()
    {
        Context context = ActiveSession.getInstance();

        return context != null && !android.text.format.DateFormat.is24HourFormat(context);
    }

    /** The unit pushed new global data: the screen in front shows it again. */
    public static void refreshGlobals()
    {
        PacketSession.sendStatus(80, 0);
    }

    /**
     * Checks only whether an su binary exists at one of two fixed system paths; isRooted and
     * shouldShowJailbreakInfo return the same result.
     */
    public static boolean isJailbroken()
    {
        return new java.io.File("/system/bin/su").exists() || new java.io.File("/system/xbin/su").exists();
    }

    public static boolean isRooted()
    {
        return isJailbroken();
    }

    public static boolean shouldShowJailbreakInfo()
    {
        return isJailbroken();
    }

    /**
     * These three return the cached isAvailable result, so each may run the session check once and
     * then reuse its answer.
     */
    public static boolean hasVehicleData()
    {
        return isAvailable();
    }

    public static boolean showUpdateDate()
    {
        return isAvailable();
    }

    public static boolean isDataAvailable()
    {
        return isAvailable();
    }

    /**
     * Not a plain getter: it stops the current connection and uses up the queued retry SSID
     * through connectToRetryWifi.
     */
    public static String getSavedSsid(Context context)
    {
        return connectToRetryWifi(context);
    }

    /**
     * Only runs initScreenMetrics; call it with an Activity before using Width, Height or
     * scaleByDensity.
     */
    public static void initialize(Activity activity)
    {
        initScreenMetrics(activity);
    }
}

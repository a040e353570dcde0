/*
 * Captures two bytes once, in fromSession, from the platform level and the phone's clock setting.
 * PacketBuilder reads them from the package-private fields.
 */
package app.command;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

/** What the hello tells the unit about the phone: its Android level and whether it shows a 12-hour clock. */
public class SessionInfo {
    final byte sdkLevel;
    final byte twelveHour;

    private SessionInfo(byte sdkLevel, byte twelveHour) {
        this.sdkLevel = sdkLevel;
        this.twelveHour = twelveHour;
    }

    public static SessionInfo fromSession(Context context) {
        // A 24-hour clock gives 0 and a 12-hour clock gives 1. The SDK level is narrowed to a
        // byte.
        return new SessionInfo((byte) Build.VERSION.SDK_INT, (byte) (DateFormat.is24HourFormat(context) ? 0 : 1));
    }
}

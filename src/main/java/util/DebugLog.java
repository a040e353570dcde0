/*
 * Sends debug text and packet dumps on to other code. log, debug and d each hand the message to
 * SocketConnection.logMessage, and logPacket passes the buffer, its used length and the direction
 * to PacketLog.
 */
package util;

import app.command.PacketLog;
import app.command.SocketConnection;

/** The app's debug log; it writes to the link's log kept by SocketConnection. */
public class DebugLog {
    /** Debug build: screens show extra detail. */
    public static boolean enabled;

    public static void log(String message) {
        SocketConnection.logMessage(message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void d(String message) {
        log(message);
    }

    public static void logPacket(byte[] data, int count, boolean outgoing) {
        PacketLog.log(data, count, outgoing);
    }
}

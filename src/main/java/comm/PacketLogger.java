/*
 * Forwards each call unchanged to the same-named static method of SocketConnection, so both
 * classes write the same log.
 */
package comm;

import app.command.SocketConnection;

/** The link's log (kept by SocketConnection). */
public class PacketLogger {

    public static void logMessage(String message) {
        SocketConnection.logMessage(message);
    }

    public static void logException(Exception e) {
        SocketConnection.logException(e);
    }

    public static void closeLog() {
        SocketConnection.closeLog();
    }
}

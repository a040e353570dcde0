/*
 * Passes every call straight to SocketConnection.logPacket with the same data, count and direction
 * flag.
 */
package app.command;

/** The link's packet log (kept by SocketConnection). */
public class PacketLog {

    public static void log(byte[] data, int count, boolean outgoing) {
        SocketConnection.logPacket(data, count, outgoing);
    }
}

/*
 * sendMessage and delay both pass their two codes to ConnectionState.sendIntentWithCodes.
 * createStatusRequest and buildResendCommand both return the frame that
 * ConnectionState.buildClockPacket builds. None of these methods waits or keeps state of its own.
 */
package util;

import app.command.ConnectionState;

/** Screen-side names for ConnectionState calls: the result intent and the clock frame. */
public class ThreadUtil {

    public static void sendMessage(int code1, int code2) {
        ConnectionState.sendIntentWithCodes(code1, code2);
    }

    public static void delay(int code1, int code2) {
        sendMessage(code1, code2);
    }

    public static byte[] createStatusRequest() {
        return ConnectionState.buildClockPacket();
    }

    public static byte[] buildResendCommand() {
        return createStatusRequest();
    }
}

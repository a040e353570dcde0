/*
 * Adds four builders that call CommandFrames.frame directly, all with typeCommand. The hello and
 * the generic command frame start with codeC, and the extended and echo frames start with
 * headerOut.
 */
package app.command;

import static app.schedule.ChargeScheduleFormatter.*;

/** The remaining builders; the shared ones (buildQueryFrame, buildTimerFrame) are those of CommandFrames. */
public class PacketBuilder extends CommandFrames {

    /** A frame outside the cipher: code and one value. */
    public static byte[] buildCommandFrame(byte code, byte value) {
        return frame(codeC, typeCommand, code, value);
    }

    /** The hello that opens each link: who the phone is, then value. */
    public static byte[] buildInitFrame(SessionInfo info, byte value) {
        // Overloads the no-argument buildInitFrame of CommandFrames, and the argument list picks
        // which one runs. The payload is SDK level, 12-hour flag and value, so L is 6 and the
        // frame is 8 bytes.
        return frame(codeC, typeCommand, codeHello, info.sdkLevel, info.twelveHour, value);
    }

    /** Climate mode and delay ((delay & 3) << 4 | mode). */
    public static byte[] buildExtendedFrame(byte value) {
        // For example, delay 2 and mode 1 give (2 & 3) << 4 | 1 = 0x21.
        return frame(headerOut, typeCommand, codeExtended, value);
    }

    /** Lets any phone connect (1) or only this one (0). */
    public static byte[] buildEchoFrame(byte value) {
        return frame(headerOut, typeCommand, codeEcho, value);
    }
}

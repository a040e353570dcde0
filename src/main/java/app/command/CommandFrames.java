/*
 * Builds each outgoing frame as a new array through frame(), which writes the first byte, the
 * length byte, type, code, payload and a trailing checksum taken from ChargeScheduleFormatter.
 * Most builders go through command(), which fixes the first byte to headerOut and the type to
 * typeCommand. Acks use typeAck, and the heartbeat, resync and setup answer put codeH or codeC
 * first instead. The payload is passed through as given, so the caller's array length decides the
 * frame's length byte.
 */
package app.command;

import static app.schedule.ChargeScheduleFormatter.*;

import app.schedule.ChargeScheduleFormatter;

/** The frames the phone sends to the car unit: [H][L][T][C][payload][K], each of its exact length. */
public class CommandFrames {

    /**
     * The length byte counts the bytes after it (type, code, payload and checksum), hence
     * payload.length + 3 in an array of payload.length + 5. With one payload byte, L is 4 and the
     * frame is 6 bytes, with its checksum at index 5.
     */
    public static byte[] frame(byte header, byte type, byte code, byte... payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = header;
        frame[1] = (byte) (payload.length + 3);
        frame[2] = type;
        frame[3] = code;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        // Computed last, once every other byte is in place. computeChecksum sums every byte except
        // the final slot, so the still-zero checksum byte plays no part.
        frame[frame.length - 1] = ChargeScheduleFormatter.computeChecksum(frame);
        return frame;
    }

    /**
     * The varargs pass straight through, so command(code) with no payload yields a 5-byte frame
     * with L = 3. For example, buildSyncFrame gives F6 03 00 32 and checksum 2B, the low byte of
     * 246 + 3 + 0 + 50 = 299.
     */
    private static byte[] command(byte code, byte... payload) {
        return frame(headerOut, typeCommand, code, payload);
    }

    /** Heartbeat, sent in the clear; the unit echoes it as [3F,03,01,seq,K]. */
    public static byte[] buildHeartbeatFrame(byte sequence) {
        // The sequence byte takes the code position and there is no payload, so the frame is 5
        // bytes with L = 3.
        return frame(codeH, typeCommand, sequence);
    }

    /** Acknowledges a push of the unit with the result of taking it over. */
    public static byte[] getDelayRequest(byte code, byte result) {
        // Echoes the pushed code back with one result byte, such as resultOk, as the only payload.
        return frame(headerOut, typeAck, code, result);
    }

    /** Answers a frame of the unit; the answer to its setup frame goes out in the clear. */
    public static byte[] buildReplyFrame(byte header, byte code, byte result) {
        // Chooses the first byte from the incoming header: headerSetup gets codeC, and every other
        // header gets headerOut.
        return frame(header == headerSetup ? codeC : headerOut, typeAck, code, result);
    }

    /** Asks the unit for a new setup frame (sent in the clear). */
    public static byte[] buildResyncFrame() {
        return frame(codeC, typeCommand, codeResync);
    }

    /** Registers the phone with the unit. */
    public static byte[] buildLimitFrame(byte value) {
        return command(cmdRegister, value);
    }

    /** Asks the unit to push all of its state. */
    public static byte[] buildSyncFrame() {
        return command(codeSync);
    }

    /** Climate on (1) or off / refresh (2). */
    public static byte[] buildGainFrame(byte value) {
        return command(codeGain, value);
    }

    public static byte[] buildTimerFrame(byte value) {
        return command(codeTimer, value);
    }

    /** Headlight on (1) or off (2). */
    public static byte[] buildLevelFrame(byte value) {
        return command(codeLevel, value);
    }

    /** Position light on (1) or off (2). */
    public static byte[] buildMaskFrame(byte value) {
        return command(codeMask, value);
    }

    /** Sets car setting fid to value; fid -2 resets all. */
    public static byte[] buildSetFrame(byte fid, byte value) {
        // Two payload bytes, fid then value, so L is 5 and the frame is 7 bytes.
        return command(codeSet, fid, value);
    }

    public static byte[] buildStopFrame() {
        return command(codeStop);
    }

    public static byte[] buildReloadFrame(byte value) {
        return command(codeReloadDone, value);
    }

    public static byte[] buildFollowUpFrame() {
        return command(codeFollowUp);
    }

    /** Removes the phone's registration from the unit. */
    public static byte[] buildInitFrame() {
        return command(codeUnregister);
    }

    // confirm the alarm, climate, charge and communication error dialogs
    public static byte[] buildVersionFrame() {
        return command(cmdRetryFirst);
    }

    public static byte[] buildCheckFrame() {
        return command(cmdRetrySecond);
    }

    public static byte[] buildResetFrame() {
        return command(cmdRetryThird);
    }

    public static byte[] buildPingFrame() {
        return command(cmdRetryFourth);
    }

    /** Sets the Wi-Fi channel of the unit. */
    public static byte[] buildConfigFrame(byte channel) {
        return command(codeConfig, channel);
    }

    /** Renames the unit's Wi-Fi (32 bytes, zero-padded); its ack takes the name over (wait state 55). */
    public static byte[] buildNameFrame(byte[] name) {
        // The name array is the whole payload, so its length sets L: a 32-byte name gives L = 35
        // and a 37-byte frame.
        return command(cmdName, name);
    }

    /** Sets the unit's Wi-Fi password; the unit answers with a cmdMode push (wait state 44, 22 or 33). */
    public static byte[] buildPasswordFrame(byte[] password) {
        // Built like the name frame but with cmdMode as the code. The password array's length sets
        // the frame length.
        return command(cmdMode, password);
    }

    /** Starts the power supply (V2H); the unit answers with cmdProfile. */
    public static byte[] buildQueryFrame() {
        return command(codeQuery);
    }

    /** Starts (1 or the unit's value) or stops charging now. */
    public static byte[] chargeCommand(byte value) {
        return command(codeChargeNow, value);
    }
}

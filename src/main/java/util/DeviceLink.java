/*
 * send hands the frame to EcuRequest.handleIncoming and sendCommand hands it to
 * EcuRequest.handleResponse, and both return the result unchanged.
 */
package util;

import app.command.EcuRequest;

/** Screen-side names for EcuRequest: raw send, and queued send with the wait dialog. */
public class DeviceLink {

    public static boolean send(byte[] frame) {
        return EcuRequest.handleIncoming(frame);
    }

    public static boolean sendCommand(byte[] frame) {
        return EcuRequest.handleResponse(frame);
    }
}

/*
 * sendStatusRequest hands the frame to EcuRequest.handleIncoming and sendSetting hands it to
 * EcuRequest.handleResponse, the same calls that DeviceLink.send and DeviceLink.sendCommand make.
 */
package util;

import app.command.EcuRequest;

/** Screen-side names for EcuRequest: raw send, and queued send with the wait dialog. */
public class Transmitter {

    public static boolean sendStatusRequest(byte[] frame) {
        return EcuRequest.handleIncoming(frame);
    }

    public static boolean sendSetting(byte[] frame) {
        return EcuRequest.handleResponse(frame);
    }
}

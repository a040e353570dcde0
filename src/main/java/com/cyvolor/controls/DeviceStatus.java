/*
 * Stores a device's name, IP address, serial, error text and readiness flag as a plain mutable
 * bean with one getter and one setter per field. Strings are null and ready is false until they
 * are set.
 */
package com.cyvolor.controls;

public class DeviceStatus {
    /**
     * reset empties ipAddress, serial and errorText but not deviceName, which keeps its last
     * value.
     */
    private String deviceName, ipAddress, serial, errorText;
    private boolean ready;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSerial() {
        return serial;
    }

    public String getErrorText() {
        return errorText;
    }

    public boolean isReady() {
        return ready;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Readiness goes back to false along with the blanked strings, so a reset device reports not
     * ready and has no error text.
     */
    public void reset() {
        ipAddress = "";
        serial = "";
        errorText = "";
        ready = false;
    }

    public void setIpAddress(String ipAddress) {
        try {
            this.ipAddress = ipAddress;
        } catch (SettingWriteException e) {
        }
    }

    public void setSerial(String serial) {
        try {
            this.serial = serial;
        } catch (SettingWriteException e) {
        }
    }

    public void setErrorText(String errorText) {
        try {
            this.errorText = errorText;
        } catch (SettingWriteException e) {
        }
    }

    public void setReady(boolean ready) {
        try {
            this.ready = ready;
        } catch (SettingWriteException e) {
        }
    }

    public void setDeviceName(String deviceName) {
        try {
            this.deviceName = deviceName;
        } catch (SettingWriteException e) {

        }
    }
}

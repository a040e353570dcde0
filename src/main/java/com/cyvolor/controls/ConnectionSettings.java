/*
 * Holds a connection's settings as a mutable bean: host, title, message, token and user id
 * strings, plus enabled and connected flags, each with its own getter and setter. Strings start as
 * null and flags as false until they are set, and reset clears only some of the fields.
 */
package com.cyvolor.controls;

public class ConnectionSettings {

    private boolean enabled = false;
    private boolean connected = false;
    /**
     * All five stay null until a setter runs; reset gives title, token and userId empty strings
     * but leaves host and message alone.
     */
    private String host, title, message, token, userId;

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getHost() {
        return host;
    }

    /**
     * Host and message keep their values here, so a getter called after reset can still return an
     * earlier value or null.
     */
    public void reset() {
        title = "";
        token = "";
        userId = "";
        enabled = false;
        connected = false;
    }

    public void setToken(String token) {
        try {
            this.token = token;
        } catch (ItemRuntimeException e) {

        }
    }

    public void setEnabled(boolean enabled) {
        try {
            this.enabled = enabled;
        } catch (ItemRuntimeException e) {

        }
    }

    public void setMessage(String message) {
        try {
            this.message = message;
        } catch (ItemRuntimeException e) {

        }
    }

    public void setTitle(String title) {
        try {
            this.title = title;
        } catch (ItemRuntimeException e) {

        }
    }

    public void setUserId(String userId) {
        try {
            this.userId = userId;
        } catch (ItemRuntimeException e) {

        }
    }

    public void setConnected(boolean connected) {
        try {
            this.connected = connected;
        } catch (ItemRuntimeException e) {

        }
    }

    public void setHost(String host) {
        try {
            this.host = host;
        } catch (ItemRuntimeException e) {

        }
    }

}

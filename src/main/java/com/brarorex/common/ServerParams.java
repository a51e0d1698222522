/*
 * Holds the connection settings posted to the config servlet, parsed from request strings or from
 * JSON. The string constants are both the request parameter names and, because they match the
 * field names, the JSON keys that toString writes.
 */
package com.brarorex.common;

import com.google.gson.Gson;

/**
 * Params that the web app sends to the embedded app via remote config servlet.
 *
 */
public final class ServerParams {
    public static final String SERVER_PORT = "serverPort";
    public static final String SERVER_HOST_NAME = "serverHostName";
    public static final String DEVICE_ID = "deviceId";
    public static final String FORCE_HTTP = "forceHttp";
    public static final String CERTIFICATE_FINGERPRINT = "certFingerprint";
    public static final String SERVER_PARAMS_DATA = "SERVER_PARAMS_DATA";

    public final int serverPort;
    public final String serverHostName;
    public final String deviceId;
    public final boolean forceHttp;
    public final String certFingerprint;

    public ServerParams(String portStr, String serverHostName, String deviceId, String forceHttp,
        String certFingerprint) {
        this.serverPort = parsePortNumber(portStr);
        this.serverHostName = serverHostName;
        this.deviceId = deviceId;
        // Only "Y" in either case turns this on; null, "N" or "yes" all give false.
        this.forceHttp = "Y".equalsIgnoreCase(forceHttp);
        this.certFingerprint = certFingerprint;
    }

    /**
     * Gson fills the fields straight from the JSON keys and does not call the constructor above,
     * so no port parsing or "Y" check runs on this path.
     */
    public static ServerParams fromJson(String json) {
        return new Gson().fromJson(json, ServerParams.class);
    }

    private int parsePortNumber(String portStr) {
        int portNumber = 0;
        try {
            if (portStr != null) {
                // A non-numeric value such as "abc" is caught and leaves 0, and a null also leaves
                // 0, so either one fails isValidationSuccess.
                portNumber = Integer.parseInt(portStr);
            }
        } catch (Exception e) {
            // no-op
        }
        return portNumber;
    }

    public boolean isValidationSuccess() {
        // The port must be positive ("-1" or "0" fail), and host and device id must be present; an
        // empty string still passes. certFingerprint and forceHttp are not checked.
        return this.serverPort > 0 && this.serverHostName != null && this.deviceId != null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

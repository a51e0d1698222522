/*
 * Checks credentials by sending the given authorization value in a one-shot header on a GET to a
 * fixed local address, and takes that request's HTTP status as the login result.
 */
package com.brarorex.ricoh.remote.auth;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestAuthentication {
    private static final String LOGIN_VALIDATE_URL = "http://gw.machine.address:54080/rws/log/printerlog/devicelog.json?num=1";

    private static HttpURLConnection getHttpURLConnection(String authString) throws IOException {
        URL urlGetRequest = new URL(LOGIN_VALIDATE_URL);
        HttpURLConnection con = (HttpURLConnection) urlGetRequest.openConnection();
        con.setRequestProperty("X-SS-OneShotAuthorization", authString);
        con.setRequestMethod("GET");
        return con;
    }

    public static int verifyLogin(String authString) {
        try {
            HttpURLConnection loginConnection = getHttpURLConnection(authString);
            try {
                return loginConnection.getResponseCode();
            } catch (Exception e) {
                // no-op
            } finally {
                loginConnection.disconnect();
            }
        } catch (Exception e) {
            // no-op
        }
        // Reached when opening the connection or reading the status throws; the caller then sees
        // 500 rather than an exception.
        return HttpURLConnection.HTTP_INTERNAL_ERROR;
    }

}

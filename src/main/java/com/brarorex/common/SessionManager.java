package com.brarorex.common;

/**
 * Used to maintain the last valid session Id in the device.
 *
 */
public class SessionManager {

    private SessionManager() {
    }

    private static volatile String currentSessionId;  // NOSONAR - Need to work across threads
    private static volatile String invalidatedSessionId; // NOSONAR - Need to work across threads

    public static String getSessionId() {
        return currentSessionId;
    }

    /**
     * Rejects null, empty and the most recently invalidated ID; an ID invalidated before that one
     * is accepted again.
     */
    public static boolean isSessionValid(String sessionId) {
        return sessionId != null && !sessionId.isEmpty() && !sessionId.equals(invalidatedSessionId);
    }

    public static void setSessionId(String sessionId) {
        currentSessionId = sessionId;
    }

    /**
     * The current ID must be recorded before it is cleared. The empty string left behind is
     * rejected by isSessionValid.
     */
    public static void invalidateCurrentSession() {
        invalidatedSessionId = currentSessionId;
        currentSessionId = "";
    }

}

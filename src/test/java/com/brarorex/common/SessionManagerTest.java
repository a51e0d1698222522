/*
 * Checks SessionManager's static state. Invalidating clears the current id to an empty string and
 * rejects only the most recently invalidated id, so an earlier id becomes valid again once another
 * is invalidated. The state is static, so it carries over to any other code in the same JVM.
 */
package com.brarorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionManagerTest {

    @Test
    public void onlyTheLastInvalidatedIdIsRejected() {
        SessionManager.setSessionId("first");
        SessionManager.invalidateCurrentSession();
        assertEquals("", SessionManager.getSessionId());
        assertFalse(SessionManager.isSessionValid("first"));
        // The empty id left after invalidation and a null id are both rejected.
        assertFalse(SessionManager.isSessionValid(SessionManager.getSessionId()));
        assertFalse(SessionManager.isSessionValid(null));

        SessionManager.setSessionId("second");
        assertTrue(SessionManager.isSessionValid("second"));
        SessionManager.invalidateCurrentSession();
        assertFalse(SessionManager.isSessionValid("second"));
        assertTrue(SessionManager.isSessionValid("first"));
    }
}

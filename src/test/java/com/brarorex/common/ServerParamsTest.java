/*
 * Checks ServerParams built from raw request strings, covering port parsing, the forceHttp flag,
 * the validation rule and the Gson round trip through toString and fromJson.
 */
package com.brarorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerParamsTest {

    @Test
    public void portAndForceHttpComeFromRequestStrings() {
        // forceHttp is true for y in either case (Y is also accepted below), while yes gives
        // false.
        ServerParams params = new ServerParams("8443", "host", "dev", "y", null);
        assertEquals(8443, params.serverPort);
        assertTrue(params.forceHttp);

        // A port that is not a plain integer, or a null port, becomes 0 instead of throwing.
        ServerParams bad = new ServerParams("80a", "host", "dev", "yes", null);
        assertEquals(0, bad.serverPort);
        assertFalse(bad.forceHttp);
        assertEquals(0, new ServerParams(null, "host", "dev", null, null).serverPort);
    }

    @Test
    public void validationNeedsPortHostAndDeviceId() {
        // Empty host and device id still pass, so only null is rejected for them; a port of 0
        // fails.
        assertTrue(new ServerParams("1", "", "", null, null).isValidationSuccess());
        assertFalse(new ServerParams("0", "host", "dev", null, null).isValidationSuccess());
        assertFalse(new ServerParams("1", null, "dev", null, null).isValidationSuccess());
        assertFalse(new ServerParams("1", "host", null, null, null).isValidationSuccess());
    }

    @Test
    public void jsonRoundTripKeepsEveryField() {
        ServerParams params = new ServerParams("443", "example.org", "dev-1", "Y", "ab12");
        String json = params.toString();
        // The expected string fixes the field order, so reordering the ServerParams fields breaks
        // this test; certFingerprint appears because it is non-null.
        assertEquals("{\"serverPort\":443,\"serverHostName\":\"example.org\",\"deviceId\":\"dev-1\","
            + "\"forceHttp\":true,\"certFingerprint\":\"ab12\"}", json);

        ServerParams back = ServerParams.fromJson(json);
        assertEquals(443, back.serverPort);
        assertEquals("example.org", back.serverHostName);
        assertEquals("dev-1", back.deviceId);
        assertTrue(back.forceHttp);
        assertEquals("ab12", back.certFingerprint);
    }
}

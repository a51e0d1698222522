/*
 * Checks that CertificateInfo reads subject, issuer, public-key fingerprint, validity and server
 * address from a PEM certificate on the test classpath, and that CertValidationResponse turns that
 * data into JSON. Each test loads a fresh certificate through certificate().
 */
package com.brarorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CertificateInfoTest {
    /** SHA-256 of the certificate's DER public key, worked out with openssl. */
    private static final String PUBLIC_KEY_SHA256 =
        "114c93ae0c498674caec7bb7909f6383a4f5eb29cd85bc5cbd676b7f9c940132";

    /**
     * Parses the /server-cert.pem classpath resource as an X.509 certificate and closes the stream
     * once parsing is done.
     */
    private static X509Certificate certificate() throws Exception {
        try (InputStream in = CertificateInfoTest.class.getResourceAsStream("/server-cert.pem")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void readsCertificate() throws Exception {
        CertificateInfo info = new CertificateInfo(certificate(), "https://example.org:8443/path?q=1");
        assertEquals("CN=test.example.org", info.subjectDN);
        assertEquals("CN=Test CA", info.issuerDN);
        assertEquals(PUBLIC_KEY_SHA256, info.fingerprint);
        // Only the year appears in the checks on the validity text, so the test does not depend on
        // the exact date format or time zone.
        assertTrue(info.validFrom.contains("2026"));
        assertTrue(info.validTo.contains("2036"));
        // getServerUrl keeps just host and port, dropping scheme, path and query.
        assertEquals("example.org:8443", info.getServerUrl());
        // Text that does not parse as a URL yields null rather than an exception.
        assertNull(new CertificateInfo(certificate(), "not a url").getServerUrl());
    }

    @Test
    public void validationResponseJson() throws Exception {
        CertValidationResponse trusted = new CertValidationResponse(CustomStatus.SC_OK, "ok",
            new CertificateInfo(certificate(), "https://example.org"));
        assertTrue(trusted.isTrusted());
        JsonObject json = JsonParser.parseString(trusted.toString()).getAsJsonObject();
        assertEquals("SC_OK", json.get("status").getAsString());
        assertEquals("ok", json.get("reason").getAsString());
        JsonObject info = json.getAsJsonObject("certificateInfo");
        assertEquals("CN=test.example.org", info.get("subjectDN").getAsString());
        assertEquals(PUBLIC_KEY_SHA256, info.get("fingerprint").getAsString());
        // The certificate object itself is left out of the JSON; only the derived text fields
        // appear.
        assertFalse(info.has("certificate"));

        // With a null status the response is untrusted, and Gson, which skips null fields by
        // default, writes only the reason.
        CertValidationResponse untrusted = new CertValidationResponse(null, "no status");
        assertFalse(untrusted.isTrusted());
        assertEquals("{\"reason\":\"no status\"}", untrusted.toString());
    }
}

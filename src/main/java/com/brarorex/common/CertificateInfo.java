/*
 * Pulls display fields out of an X509 certificate so they can be sent to the web app as JSON, and
 * keeps the certificate and its source URL alongside. The constructor reads the subject, issuer
 * and validity dates and computes a SHA-256 fingerprint through calculateFingerprint and
 * bytesToHex. getServerUrl reduces the stored URL to its authority part.
 */
package com.brarorex.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;

/**
 * Used to get basic certificate information from the embedded app to pass to the web app.
 *
 */
public class CertificateInfo {
    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
    
    // Serializable items to pass to Web App
    public final String subjectDN;
    public final String issuerDN;
    public final String fingerprint;
    public final String validFrom;
    public final String validTo;
    
    // The certificate itself is kept but not serialized
    public final transient X509Certificate certificate;
    public final String url;
    
    public CertificateInfo(X509Certificate cert, String url) {
        this.subjectDN = cert.getSubjectDN().toString();
        this.issuerDN = cert.getIssuerDN().toString();
        // The fingerprint covers only the encoded public key, not the whole certificate, so a
        // re-issued certificate with the same key keeps the same value.
        this.fingerprint = calculateFingerprint(cert);
        // Dates are rendered in the device's default locale and time zone, so the same certificate
        // can show different text on different devices.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        this.validFrom = dateFormat.format(cert.getNotBefore().getTime());
        this.validTo = dateFormat.format(cert.getNotAfter().getTime());
        this.certificate = cert;
        this.url = url;
    }

    public static String calculateFingerprint(X509Certificate cert) {
        String sha256Fingerprint = "ERROR: SHA-256 Not Found";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] publicKey = cert.getPublicKey().getEncoded();

            md.update(publicKey, 0, publicKey.length);
            byte[] sha256Bytes = md.digest();
            sha256Fingerprint = bytesToHex(sha256Bytes);
        } catch (NoSuchAlgorithmException e1) {
            // Do nothing, just send back the above error
        }

        return sha256Fingerprint;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        // Each byte becomes two lowercase hex digits, so a 32-byte SHA-256 digest gives a
        // 64-character string.
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF undoes sign extension: byte -85 becomes 171, giving HEX_ARRAY[10]
            // 'a' and HEX_ARRAY[11] 'b'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }

        return new String(hexChars);
    }

    public String getServerUrl() {
        String serverUrl = null;
        
        try {
            URL parsedUrl = new URL(this.url);
            serverUrl = parsedUrl.getAuthority();
        } catch (MalformedURLException e1) {
        }
        
        return serverUrl;
    }
}

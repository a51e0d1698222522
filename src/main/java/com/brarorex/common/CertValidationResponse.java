/*
 * Carries the status and reason of a certificate check, and optionally the checked certificate's
 * details; isTrusted is true only when the status is SC_OK.
 */
package com.brarorex.common;

/**
 * Used to get validation response from validate cert endpoint
 *
 */
public class CertValidationResponse extends CustomResponse {

    public CertValidationResponse(CustomStatus status, String reason) {
        super(status, reason);
    }

    public CertValidationResponse(CustomStatus status, String reason, CertificateInfo certificateInfo) {
        super(status, reason);
        this.certificateInfo = certificateInfo;
    }

    /**
     * Left null when the two-argument constructor is used.
     */
    public CertificateInfo certificateInfo;

    public boolean isTrusted() {
        return status == CustomStatus.SC_OK;
    }
}

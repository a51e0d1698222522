/*
 * Offers SC_OK as the only status; a response may also leave its status null.
 */
package com.brarorex.common;

/**
 * Status carried by {@link CustomResponse}; Gson writes it by name.
 *
 */
public enum CustomStatus {
    SC_OK
}

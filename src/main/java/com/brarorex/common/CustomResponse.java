package com.brarorex.common;

import com.google.gson.Gson;

/**
 * Status and reason of a response, serialized as JSON.
 *
 */
public class CustomResponse {
    public CustomResponse(CustomStatus status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public final CustomStatus status;
    public final String reason;    
    
    /**
     * Gson serializes the public fields, so the JSON holds status and reason, and renaming them
     * changes the wire format.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    } 
}

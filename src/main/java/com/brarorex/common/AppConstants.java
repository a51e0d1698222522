/*
 * Holds the intent action names used between this servlet side and the app: a request and a
 * response action for config changes, and one for log messages.
 */
package com.brarorex.common;

/**
 * Any app-wide constants should go here 
 *
 */
public final class AppConstants {
    
    private AppConstants() {
        
    }

    public static final String ACTION_WEBAPP_REQ_CONFIG_CHANGED =
        "com.brarorex.ricoh.remote.config.req.CONFIG_CHANGED";

    public static final String ACTION_WEBAPP_RES_CONFIG_CHANGED =
        "com.brarorex.ricoh.remote.config.res.CONFIG_CHANGED";

    public static final String ACTION_WEBAPP_REQ_APP_LOG =
        "com.brarorex.ricoh.remote.config.req.APP_LOG";
}

package com.brarorex.ricoh.remote;

import android.content.Context;
import android.content.Intent;

import com.brarorex.common.AppConstants;
import com.brarorex.common.RemoteLog;

/**
 * Each log call becomes a broadcast; nothing is written locally.
 */
public class RemoteLogger implements RemoteLog {
    private final String className;
    private final Context context;

    private RemoteLogger(Context context, String className) {
        // context must be of application type, to avoid memory leak.
        this.context = context.getApplicationContext();
        this.className = className;
    }

    /**
     * Get logger with context information (to avoid memory leak in service context case)
     */
    public static RemoteLogger getLogger(Context context, Class<?> _class) {
        // A new logger on every call, and the full class name becomes the log tag.
        return  new RemoteLogger(context, _class.getName());
    }

    /**
     * This will send logs through a broadcast, tagged with the class name
     */
    @Override
    public void sendLog(String logLevel, String message) {
        Intent intent = new Intent(AppConstants.ACTION_WEBAPP_REQ_APP_LOG);
        // Addressing one package limits which app receives the log text.
        intent.setPackage("com.brarorex.embedded.mf.ricoh");
        intent.putExtra(RemoteLog.EXTRA_LEVEL, logLevel);
        intent.putExtra(RemoteLog.EXTRA_TAG, this.className);
        intent.putExtra(RemoteLog.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}

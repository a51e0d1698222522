package com.brarorex.stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brarorex.common.AppConstants;
import com.brarorex.common.RemoteLog;
import com.brarorex.common.ServerParams;

/**
 * Stand-in for the printer's embedded app (com.brarorex.embedded.mf.ricoh): it takes the
 * connection config that the web app broadcasts, keeps it and replies OK, or APP_NOT_READY while
 * it is not ready; and it prints the log lines that RemoteLogger broadcasts.
 */
public class EmbeddedApp {
    public volatile boolean ready;
    public volatile ServerParams serverParams;
    public volatile String lastLog;

    private final BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serverParams = ServerParams.fromJson(intent.getStringExtra(ServerParams.SERVER_PARAMS_DATA));
            System.out.println("Embedded app received config: " + serverParams);
            Intent reply = new Intent(AppConstants.ACTION_WEBAPP_RES_CONFIG_CHANGED);
            reply.putExtra("CONFIG_CHANGE_RESULT", ready ? "OK" : "APP_NOT_READY");
            context.sendBroadcast(reply);
        }
    };

    private final BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastLog = intent.getStringExtra(RemoteLog.EXTRA_LEVEL) + " "
                + intent.getStringExtra(RemoteLog.EXTRA_TAG) + ": "
                + intent.getStringExtra(RemoteLog.EXTRA_MESSAGE);
            System.out.println(lastLog);
        }
    };

    public EmbeddedApp(Context context, boolean ready) {
        this.ready = ready;
        context.registerReceiver(configReceiver, new IntentFilter(AppConstants.ACTION_WEBAPP_REQ_CONFIG_CHANGED));
        context.registerReceiver(logReceiver, new IntentFilter(AppConstants.ACTION_WEBAPP_REQ_APP_LOG));
    }
}

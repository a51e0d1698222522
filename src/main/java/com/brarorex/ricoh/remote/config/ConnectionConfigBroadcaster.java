/*
 * Sends a config-change intent to the app and blocks the calling thread until a reply arrives on
 * the response action or the wait runs out. sendBroadcast registers a ResultReceiver, sends the
 * request, waits on getResult, then unregisters. The reply's CONFIG_CHANGE_RESULT extra is
 * returned as the outcome.
 */
package com.brarorex.ricoh.remote.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.brarorex.ricoh.remote.RemoteLogger;

public class ConnectionConfigBroadcaster {

    public static final String ACTION_WEBAPP_REQ_CONFIG_CHANGED =
        "com.brarorex.ricoh.remote.config.req.CONFIG_CHANGED";
    private static final String ACTION_WEBAPP_RES_CONFIG_CHANGED =
        "com.brarorex.ricoh.remote.config.res.CONFIG_CHANGED";
    private static final String CONFIG_CHANGE_RESULT = "CONFIG_CHANGE_RESULT";

    /**
     * Static and reassigned on each sendBroadcast, because the static ResultReceiver uses it to
     * log a timeout.
     */
    private static RemoteLogger logger;

    /**
     * Send intent value to service and returns result received from embedded app.
     * If there was a timeout this will return null.
     * 
     *
     * @return result string. Null if not received.
     */
    public String sendBroadcast(Context context, Intent configIntent) {
        logger = RemoteLogger.getLogger(context, getClass());

        ResultReceiver resultReceiver = new ResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WEBAPP_RES_CONFIG_CHANGED);
        // The receiver is registered before the request goes out, so a reply that comes back at
        // once is not missed.
        context.registerReceiver(resultReceiver, filter);

        context.sendBroadcast(configIntent);

        // On timeout this stays "", not null; a reply that lacks the CONFIG_CHANGE_RESULT key
        // gives null from getString.
        String connectionResult = "";
        Bundle resultExtra = resultReceiver.getResult();
        if (resultExtra != null) {
            connectionResult = resultExtra.getString(CONFIG_CHANGE_RESULT);
        }

        logger.debug("::Connection result : " + connectionResult);

        context.unregisterReceiver(resultReceiver);
        return connectionResult;

    }

    /**
     * This will receive result from service.
     *
     */
    private static class ResultReceiver extends BroadcastReceiver {

        private final Object lockObj = new Object();
        private Bundle mResultExtras = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (lockObj) {
                mResultExtras = intent.getExtras();
                lockObj.notifyAll();
            }
        }

        /**
         * 
         * @return intent extra
         */
        public Bundle getResult() {
            synchronized (lockObj) {

                // Up to two waits of 5000 ms each, so a caller blocks for about 10 seconds at most
                // when no reply comes.
                for (int i = 0; i < 2; ++i) {
                    if (null != mResultExtras) {
                        return mResultExtras;
                    }
                    try {
                        // An interrupt is ignored and the loop moves on, so an interrupt shortens
                        // the wait but does not end it early.
                        lockObj.wait(5000);
                    } catch (InterruptedException iex) {
                        // no-op
                    }
                }
                // A reply that ends the second wait still counts.
                if (null != mResultExtras) {
                    return mResultExtras;
                }

                // Logging here depends on the static logger that sendBroadcast set before calling
                // getResult.
                logger.warn("cannot receive broadcast result");

                return null;
            }
        }
    }
}

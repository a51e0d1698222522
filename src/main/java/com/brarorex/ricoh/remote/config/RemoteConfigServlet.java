/*
 * Serves the config page on GET and handles the config form's POST. The POST is turned into
 * ServerParams, validated, and sent to the app as a JSON intent extra, and the app's reply is
 * mapped to an HTTP status with a plain-text body. The Android Context and logger come from the
 * servlet context during init, and every later call depends on them.
 */
package com.brarorex.ricoh.remote.config;

import android.content.Context;
import android.content.Intent;

import com.brarorex.common.ServerParams;
import com.brarorex.ricoh.remote.RemoteLogger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("java:S2176") // Rule doesn't apply, just a naming difference
public class RemoteConfigServlet extends HttpServlet {
    private Context context;
    private RemoteLogger logger;

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // The context and logger are set only when this attribute holds an Android Context;
        // otherwise both stay null.
        Object contextObj = config.getServletContext().getAttribute("org.mortbay.ijetty.context");
        if (contextObj instanceof Context){
            this.context = (Context) contextObj;
            this.logger = RemoteLogger.getLogger(this.context, getClass());
        }
    }

    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        logger.debug("GET request received from " + req.getRemoteAddr());
        String html = ConfigPage.htmlContent;
        PrintWriter pw = res.getWriter();
        res.setContentLength((html + System.lineSeparator()).getBytes(res.getCharacterEncoding()).length);
        res.setContentType("text/html;charset=UTF-8");
        pw.println(html);
        pw.flush();
        pw.close();
    }

    /**
     * Returns response code and message
     */
    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
        try {
            logger.debug("POST request received from " + req.getRemoteAddr());

            // This must run before the first getParameter call, because parameters are decoded
            // only once, with the encoding in effect at that point.
            req.setCharacterEncoding("utf-8");

            String serverHostName = req.getParameter(ServerParams.SERVER_HOST_NAME);
            String serverPort = req.getParameter(ServerParams.SERVER_PORT);
            String deviceId = req.getParameter(ServerParams.DEVICE_ID);
            String forceHttp = req.getParameter(ServerParams.FORCE_HTTP);
            String certFingerprint = req.getParameter(ServerParams.CERTIFICATE_FINGERPRINT);

            ServerParams serverParams =
                new ServerParams(serverPort, serverHostName, deviceId, forceHttp, certFingerprint);
            logger.debug("Requested connection config -  " + serverParams);

            // A bad port or a missing host or device id gives 412 with no body, and no broadcast
            // is sent.
            if (!serverParams.isValidationSuccess()) {
                logger.debug("POST request result: Invalid request");
                res.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
            } else {
                int resultCode;
                String resultMsg;
                ConnectionConfigBroadcaster configBroadcaster = new ConnectionConfigBroadcaster();
                Intent intent = new Intent(ConnectionConfigBroadcaster.ACTION_WEBAPP_REQ_CONFIG_CHANGED);
                // Targeting one package means only that app receives the request broadcast.
                intent.setPackage("com.brarorex.embedded.mf.ricoh");
                intent.putExtra(ServerParams.SERVER_PARAMS_DATA, serverParams.toString());
                String result = configBroadcaster.sendBroadcast(this.context, intent);

                // This check has to come first, because a switch on a null String throws.
                if (result == null) { // If broadcast timed out.
                    resultCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                    resultMsg = "POST request result : failed \n Please check device logs.";
                } else {
                    // "OK" gives 200 and "APP_NOT_READY" gives 404. Any other value, including the
                    // "" returned on timeout, gives 500.
                    switch (result) {
                        case "OK":
                            resultCode = HttpServletResponse.SC_OK;
                            resultMsg = "Registered Device with parameters :" + serverParams;
                            break;
                        case "APP_NOT_READY":
                            resultCode = HttpServletResponse.SC_NOT_FOUND;
                            resultMsg = "App is not valid yet";
                            break;
                        default:
                            logger.error("POST request failed");
                            resultCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                            resultMsg = "POST request result : failed \n Please check device logs.";
                            break;
                    }
                }

                createResponseBody(res, resultCode, resultMsg);
                logger.debug("doPost method ended");
            }
        } catch (Exception e) {
            // Any exception in handling, such as from the broadcast, returns 400 with the
            // exception text as the body.
            createResponseBody(res, HttpServletResponse.SC_BAD_REQUEST, e.toString());
        }
    }

    private void createResponseBody(HttpServletResponse res, int resultCode, String resultMsg)
        throws IOException {

        PrintWriter pw = res.getWriter();
        try {
            res.setStatus(resultCode);
            // The length counts the line separator that println adds after the message.
            res.setContentLength((resultMsg + System.lineSeparator()).getBytes(res.getCharacterEncoding()).length);
            res.setContentType("text/plain;charset=UTF-8");
            pw.println(resultMsg);
        } finally {
            pw.flush();
            pw.close();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        logger.debug("destroy method ended");
    }
}

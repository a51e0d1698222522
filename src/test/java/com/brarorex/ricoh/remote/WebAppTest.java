/*
 * Runs the web app from src/main/webapp in Jetty under Robolectric and drives /config over HTTP.
 * Before each test, DeviceWebService starts on its fixed port with a known test login and
 * WebAppHost starts on a free port. After each test both are stopped, which frees the fixed port
 * for the next test. Tests create an EmbeddedApp to register broadcast receivers on the shared
 * application context, then check status codes, bodies and what EmbeddedApp recorded.
 */
package com.brarorex.ricoh.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.brarorex.common.AppConstants;
import com.brarorex.ricoh.remote.config.ConfigPage;
import com.brarorex.stubs.DeviceWebService;
import com.brarorex.stubs.EmbeddedApp;
import com.brarorex.stubs.WebAppHost;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The web app as web.xml joins it, started by the host stand-in with both device stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WebAppTest {
    /**
     * Form body for the POST tests; its three values reappear in the JSON of a successful reply.
     */
    private static final String FORM = "serverHostName=example.org&serverPort=443&deviceId=dev-1";

    private Context context;
    private HttpServer device;
    private Server server;
    /**
     * status and body are filled by request() with the last response's code and text.
     */
    private int status;
    private String body;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        device = DeviceWebService.start("admin", "secret");
        // Port 0 lets Jetty pick a free port, and request() reads that port back from
        // server.getURI().
        server = WebAppHost.start(context, 0);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        device.stop(0);
    }

    /**
     * Sends the method to /config. A non-null form also gets a Basic Authorization header for user
     * admin with the given password and is written as the request body. Codes of 400 and above are
     * read from the error stream, which can be null and then gives an empty body.
     */
    private void request(String method, String password, String form) throws Exception {
        URL url = new URL("http://localhost:" + server.getURI().getPort() + "/config");
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod(method);
        if (form != null) {
            String credentials = Base64.getEncoder().encodeToString(("admin:" + password).getBytes(StandardCharsets.UTF_8));
            con.setRequestProperty("Authorization", "Basic " + credentials);
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = con.getResponseCode();
        try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
            body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void getShowsTheConfigPage() throws Exception {
        request("GET", null, null);
        assertEquals(200, status);
        // The body is the page text followed by one trailing newline.
        assertEquals(ConfigPage.htmlContent + "\n", body);
    }

    @Test
    public void postRegistersTheConfigWithTheEmbeddedApp() throws Exception {
        EmbeddedApp embedded = new EmbeddedApp(context, true);
        request("POST", "secret", FORM);
        assertEquals(200, status);
        // forceHttp is false because the form has no forceHttp field. certFingerprint is absent
        // from the JSON because it stays null.
        assertEquals("Registered Device with parameters :{\"serverPort\":443,\"serverHostName\":\"example.org\","
            + "\"deviceId\":\"dev-1\",\"forceHttp\":false}\n", body);
        // The JSON part of the reply equals what EmbeddedApp received, so the broadcast carried
        // the same parameters that the servlet reports.
        assertEquals(embedded.serverParams + "\n", body.substring(body.indexOf('{')));
    }

    @Test
    public void appNotReadyGives404() throws Exception {
        // This EmbeddedApp replies APP_NOT_READY, which the servlet answers with 404.
        new EmbeddedApp(context, false);
        request("POST", "secret", FORM);
        assertEquals(404, status);
    }

    @Test
    public void missingPortGives412WithNoBody() throws Exception {
        EmbeddedApp embedded = new EmbeddedApp(context, true);
        // An empty serverPort parses to 0 and fails validation, so no config is broadcast and
        // EmbeddedApp keeps null.
        request("POST", "secret", "serverHostName=example.org&serverPort=&deviceId=dev-1");
        assertEquals(412, status);
        assertEquals("", body);
        assertNull(embedded.serverParams);
    }

    @Test
    public void wrongPasswordGivesTheDevicesStatusAndSkipsTheServlet() throws Exception {
        EmbeddedApp embedded = new EmbeddedApp(context, true);
        // DeviceWebService answers 401 for the wrong login, and the servlet passes that status on
        // with an error text without broadcasting the config.
        request("POST", "wrong", FORM);
        assertEquals(401, status);
        assertEquals("Authentication error\n", body);
        assertNull(embedded.serverParams);
    }

    @Test
    public void remoteLoggerBroadcastsToTheEmbeddedApp() {
        EmbeddedApp embedded = new EmbeddedApp(context, true);
        // The placeholders are filled before the broadcast, and the line carries the level, the
        // class name as tag, and the message.
        RemoteLogger.getLogger(context, WebAppTest.class).warn("port {} of {}", 443, "example.org");
        // Receivers run on the main looper, not on the test thread, so this waits until the queued
        // broadcast has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WARN " + WebAppTest.class.getName() + ": port 443 of example.org", embedded.lastLog);
    }

    @Test
    public void missingRepliesGive500AndALateReplyStillCounts() throws Exception {
        // With the device service stopped, the login check cannot connect, and the servlet answers
        // 500 with the same text as for a rejected login.
        device.stop(0);
        request("POST", "secret", FORM);
        assertEquals(500, status);
        assertEquals("Authentication error\n", body);

        // No EmbeddedApp exists in this test, so the login now succeeds but no config reply
        // arrives, and the servlet gives 500 after waiting.
        device = DeviceWebService.start("admin", "secret");
        request("POST", "secret", FORM);
        assertEquals(500, status);

        // Replies OK after the first of the servlet's two five-second waits.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent reply = new Intent(AppConstants.ACTION_WEBAPP_RES_CONFIG_CHANGED);
                reply.putExtra("CONFIG_CHANGE_RESULT", "OK");
                // Sending from a separate thread lets the receiver return at once, so the main
                // looper is not blocked during the delay.
                new Thread(() -> {
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep sends no reply.
                        return;
                    }
                    context.sendBroadcast(reply);
                }).start();
            }
        }, new IntentFilter(AppConstants.ACTION_WEBAPP_REQ_CONFIG_CHANGED));
        request("POST", "secret", FORM);
        assertEquals(200, status);
    }
}

package com.brarorex.stubs;

import android.content.Context;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.InetSocketAddress;

/**
 * Stand-in for the printer's servlet host: Jetty loads src/main/webapp with the project's classes
 * and hands the web app Android's application context, as the host does, under Robolectric with
 * the main looper on its own thread. Run with -Dtest=WebAppHost; settings: port (8080),
 * device.user (admin), device.password (password), embedded.ready (true).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WebAppHost {

    public static Server start(Context context, int port) throws Exception {
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
        webApp.setParentLoaderPriority(true);
        webApp.setAttribute("org.mortbay.ijetty.context", context);
        Server server = new Server(new InetSocketAddress("localhost", port));
        server.setHandler(webApp);
        server.start();
        return server;
    }

    @Test
    public void serve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceWebService.start(System.getProperty("device.user", "admin"),
            System.getProperty("device.password", "password"));
        new EmbeddedApp(context, Boolean.parseBoolean(System.getProperty("embedded.ready", "true")));
        Server server = start(context, Integer.getInteger("port", 8080));
        System.out.println("Serving http://localhost:" + server.getURI().getPort() + "/config until stopped");
        server.join();
    }
}

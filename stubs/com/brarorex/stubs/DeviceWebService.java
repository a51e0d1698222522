package com.brarorex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the printer's web service, which RequestAuthentication asks to check a login: GET
 * /rws/log/printerlog/devicelog.json answers 200 when X-SS-OneShotAuthorization is the Basic
 * header of this service's user and password, else 401. It listens on 127.0.0.1:54080; the hosts
 * file beside stubs/ sends gw.machine.address there.
 */
public final class DeviceWebService {
    private DeviceWebService() {
    }

    public static HttpServer start(String user, String password) throws IOException {
        String expected = "Basic " + Base64.getEncoder()
            .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 54080), 0);
        server.createContext("/rws/log/printerlog/devicelog.json", exchange -> {
            boolean accepted = "GET".equals(exchange.getRequestMethod())
                && expected.equals(exchange.getRequestHeaders().getFirst("X-SS-OneShotAuthorization"));
            byte[] body = (accepted ? "{\"logs\":[]}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(accepted ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}

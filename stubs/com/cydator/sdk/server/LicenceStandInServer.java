// Stand-in for the game helper's licence server (HttpApi: token/get, token/check_v2, config/...,
// also GmtTool's token check), on loopback. It ALWAYS refuses: every request is answered with a
// refusal code and no token or config, so nothing it answers opens the licence gate.
package com.cydator.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicenceStandInServer {
    /** The endpoints asked, in order (e.g. "token/get"). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts on a free loopback port and points HttpApi at it. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/business/", this::refuse);
        server.start();
        HttpApi.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/business/";
    }

    public void stop() {
        server.stop(0);
    }

    private void refuse(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        requests.add(exchange.getRequestURI().getPath().substring("/business/".length()));
        byte[] out = "{\"code\":403,\"msg\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}

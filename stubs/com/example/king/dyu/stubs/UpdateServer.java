/*
 * Stand-in for the app's update server (MainActivity.checkVersion): an HTTP server on 127.0.0.1
 * that answers a form POST with method=getEdition by {"result": N}, N being the newest versionCode
 * it was started with, and anything else by an error. Point the app at it by putting
 * "url" = "http://127.0.0.1:PORT/" into MyApplication.preferences.
 *
 * Start by hand: java stubs/com/example/king/dyu/stubs/UpdateServer.java PORT NEWEST_VERSION_CODE
 */
package com.example.king.dyu.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port); stop() the result when done. */
    public static HttpServer start(int port, final int newest) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String method = null;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("method")) {
                    method = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            if ("POST".equals(exchange.getRequestMethod()) && "getEdition".equals(method)) {
                reply(exchange, 200, "{\"result\": " + newest + "}");
            } else {
                reply(exchange, 400, "{\"error\": \"unknown request\"}");
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the game's server: a JDK HTTP server on a free loopback port that serves the app
// config (GET /config, the sample src/test/resources/host/config.json), static files (GET /res/...,
// from src/test/resources/host/res/) and takes analytics events (POST /event), keeping them in
// memory. startFor points the app's server setting (meta-data ZENRATRA_SERVER) at it.
package com.miredor.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    /** Each event body (JSON text) in the order it arrived. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** Base URL, ending with '/'. */
    public final String url;
    private final HttpServer server;

    /** Starts a server and makes the app talk to it. */
    public static GameServer startFor(Context app) throws IOException {
        GameServer gs = new GameServer();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("ZENRATRA_SERVER", gs.url);
        System.out.println("GameServer " + gs.url);
        return gs;
    }

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", ex -> reply(ex, resource("host/config.json")));
        server.createContext("/res/", ex -> reply(ex, resource("host" + ex.getRequestURI().getPath())));
        server.createContext("/event", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            events.add(body);
            System.out.println("GameServer event " + body);
            reply(ex, new byte[0]);
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] resource(String path) throws IOException {
        if (path.contains("..")) return null;
        try (InputStream in = GameServer.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}

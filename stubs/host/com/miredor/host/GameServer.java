// Stand-in for the game's server: a JDK HTTP server on a free loopback port that serves the app
// config (GET /config, the sample src/test/resources/host/config.json), static files (GET /res/...,
// from src/test/resources/host/res/) and takes analytics events (POST /event), keeping them in
// memory. startFor points the app's server setting (meta-data ZENRATRA_SERVER) at it. It also
// stands in for the account service (POST /auth/...) and the save-data archive (POST /archive/...),
// both kept in memory.
package com.miredor.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    /** Each event body (JSON text) in the order it arrived. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** Base URL, ending with '/'. */
    public final String url;
    private final HttpServer server;
    /** Accounts by user id: {"userid", "name", "icon", "country", "stype", "saccount"}. */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** Save data by user id and slot: {"time", "archives": {key: value}}. */
    private final Map<String, JSONObject> archives = new HashMap<>();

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
        server.createContext("/auth/", ex -> answer(ex, this::account));
        server.createContext("/archive/", ex -> answer(ex, this::archive));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private interface Part {
        JSONObject call(String name, JSONObject in) throws JSONException;
    }

    /** A JSON request to a part; the part's answer, {"code": 0, ...} or {"code", "msg"}. */
    private static void answer(HttpExchange ex, Part part) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String out;
        try {
            JSONObject answer = part.call(path.substring(path.lastIndexOf('/') + 1), new JSONObject(body));
            out = answer == null ? null : answer.toString();
        } catch (JSONException e) {
            out = "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        System.out.println("GameServer " + path + " " + body + " => " + out);
        reply(ex, out == null ? null : out.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject failure(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    /**
     * register: a new user with the icon. login: the user of "userid". social_login: the user
     * bound to "stype" and "saccount"; else the logged-in "userid" with no binding yet gets it;
     * else a new user. update: each non-empty "name", "icon", "country" is stored. fetch: the
     * stored users of "ids".
     */
    private synchronized JSONObject account(String name, JSONObject in) throws JSONException {
        JSONObject user = users.get(in.optString("userid"));
        switch (name) {
            case "register":
                return ok().put("user", newUser(in));
            case "login":
                return user == null ? failure(404, "user not found") : ok().put("user", user);
            case "social_login":
                for (JSONObject u : users.values()) {
                    if (u.optString("stype").equals(in.getString("stype"))
                            && u.optString("saccount").equals(in.getString("saccount"))) {
                        return ok().put("user", u);
                    }
                }
                if (user == null || !user.optString("saccount").isEmpty()) user = newUser(in);
                return ok().put("user", user.put("stype", in.getString("stype")).put("saccount", in.getString("saccount")));
            case "update":
                if (user == null) return failure(404, "user not found");
                for (String field : new String[]{"name", "icon", "country"}) {
                    if (!in.optString(field).isEmpty()) user.put(field, in.getString(field));
                }
                return ok();
            case "fetch":
                JSONArray ids = in.getJSONArray("ids"), found = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    if (users.containsKey(ids.getString(i))) found.put(users.get(ids.getString(i)));
                }
                return ok().put("users", found);
            default:
                return null;
        }
    }

    private JSONObject newUser(JSONObject in) throws JSONException {
        String id = String.valueOf(10001 + users.size());
        JSONObject user = new JSONObject().put("userid", id).put("name", "").put("icon", in.optString("icon")).put("country", "");
        users.put(id, user);
        return user;
    }

    /**
     * The save data of the user of "userid". save: for each slot of "slots", its "archives"
     * entries and its "time" are stored. get: the "slot" as stored, {"time", "archives"}, time 0
     * when nothing is.
     */
    private synchronized JSONObject archive(String name, JSONObject in) throws JSONException {
        String user = in.optString("userid");
        if (!users.containsKey(user)) return failure(404, "user not found");
        if (name.equals("get")) {
            JSONObject stored = archives.get(user + "/" + in.getString("slot"));
            return stored == null ? ok().put("time", 0L).put("archives", new JSONObject()) : ok().put("time", stored.getLong("time")).put("archives", stored.getJSONObject("archives"));
        }
        if (!name.equals("save")) return null;
        JSONObject slots = in.getJSONObject("slots");
        for (Iterator<String> it = slots.keys(); it.hasNext(); ) {
            String slot = it.next();
            JSONObject stored = archives.computeIfAbsent(user + "/" + slot, k -> new JSONObject());
            JSONObject entries = slots.getJSONObject(slot).getJSONObject("archives");
            JSONObject kept = stored.optJSONObject("archives") == null ? new JSONObject() : stored.getJSONObject("archives");
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                kept.put(key, entries.getString(key));
            }
            stored.put("time", slots.getJSONObject(slot).getLong("time")).put("archives", kept);
        }
        return ok();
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

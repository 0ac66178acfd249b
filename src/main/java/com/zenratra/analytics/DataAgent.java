/*
 * The JSON body of each event is built on the caller's thread, and a body that fails to build is
 * logged and dropped at once. The POST runs on one shared single-thread executor, so sends happen
 * one at a time, in the order they were queued. The server URL is looked up only when a send runs,
 * and the event is dropped if none is set. Failed sends and non-200 answers are only logged, never
 * retried.
 */
package com.zenratra.analytics;

import android.content.Context;

import com.zenratra.analytics.utils.YiException;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Analytics: each event is POSTed, in order, from a background thread to the game server's
 * "event" path as {"event", "pkg", "time" (ms), "params"}.
 */
public class DataAgent {
    /**
     * A single worker thread keeps events in submission order and stops a burst of events from
     * opening many connections at once.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void trackEvent(String eventId, Map<String, String> params) throws YiException {
        // A null or empty id is refused before anything is queued.
        if (eventId == null || eventId.isEmpty()) throw new YiException("empty event id");
        send(eventId, params);
    }

    /** A self-promotion event: placement, resource, action, page, package, publisher, source sdk. */
    public static void trackSelfEvent(String event, String res, String value, String type, String pkgname,
                                      String adPubid, String sdk) {
        Map<String, String> params = new HashMap<>();
        params.put("res", res);
        params.put("value", value);
        params.put("type", type);
        params.put("pkgname", pkgname);
        params.put("ad_pubid", adPubid);
        params.put("sdk", sdk);
        send(event, params);
    }

    /** The install referrer's utm parameters. */
    public static void trackGoogleEvent(String source, String medium, String term, String content, String campaign) {
        Map<String, String> params = new HashMap<>();
        params.put("utm_source", source);
        params.put("utm_medium", medium);
        params.put("utm_term", term);
        params.put("utm_content", content);
        params.put("utm_campaign", campaign);
        send("install_referrer", params);
    }

    public static void onExit(Context context) {
        // A null map becomes an empty params object in send.
        send("app_exit", null);
    }

    private static void send(String eventId, Map<String, String> params) {
        final JSONObject body = new JSONObject();
        try {
            body.put("event", eventId);
            body.put("pkg", AppStart.mApp.getPackageName());
            // The time is when send is called, not when the POST goes out, so a queued event keeps
            // its own moment.
            body.put("time", System.currentTimeMillis());
            JSONObject paramsJson = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Null values are left out rather than sent; a trackSelfEvent with sdk null,
                    // for example, has no "sdk" key.
                    if (e.getValue() != null) paramsJson.put(e.getKey(), e.getValue());
                }
            }
            body.put("params", paramsJson);
        } catch (Exception e) {
            DLog.e(e);
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                // Looked up on the worker thread, so an event queued before the server setting
                // exists is still sent if the setting appears by then.
                String url = BaseAgent.serverUrl("event");
                if (url == null) {
                    DLog.e("no server setting, event dropped: " + body);
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // Any status other than 200, including other 2xx codes, is logged as a
                    // failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) DLog.e("event " + eventId + " => " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    DLog.e("event " + eventId, e);
                }
            }
        });
    }
}

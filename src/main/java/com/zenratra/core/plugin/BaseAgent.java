package com.zenratra.core.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The current activity, the main-thread handler, and the server config refresh. */
public class BaseAgent {
    /** Manifest meta-data holding the game server's base URL. */
    private static final String SERVER_META = "ZENRATRA_SERVER";
    public static Activity currentActivity;
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Fetches the app config from the server on a background thread. On success it is stored
     * as "last_app_cfg" with "update_data_time" (seconds) and applied; on failure the old config
     * stays. The callback runs on the main thread either way.
     */
    public static void updateInfo(final InfoUpdateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cfg = fetch("config");
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cfg != null && loadConfig(cfg)) {
                            AppStart.cache.putString("last_app_cfg", cfg);
                            AppStart.cache.putLong("update_data_time", System.currentTimeMillis() / 1000);
                            Constant.isLoadComplete = true;
                        }
                        if (callback != null) callback.onCall();
                    }
                });
            }
        }, "zenratra-config").start();
    }

    public static void setAge(int age) {
        Constant.agreeChildren = age;
        AppStart.cache.putInt("user_age", age);
    }

    /** The base URL of the game server, or null when the setting is absent. */
    public static String serverUrl(String path) {
        String server = AppUtils.getMetaDataInApp(AppStart.mApp, SERVER_META);
        if (server == null || server.isEmpty()) return null;
        return Constant.getUrlResource(server, path);
    }

    /** GET of a server path; the body on HTTP 200, otherwise null. */
    static String fetch(String path) {
        String url = serverUrl(path);
        if (url == null) {
            DLog.e("no " + SERVER_META + " setting, config not fetched");
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DLog.e("config fetch " + url + " => " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            DLog.e("config fetch " + url, e);
            return null;
        }
    }

    /** Applies a config's domain, pubid, push_update_time and markets; false if it is no JSON object. */
    static boolean loadConfig(String cfg) {
        if (cfg == null || cfg.isEmpty()) return false;
        try {
            JSONObject json = new JSONObject(cfg);
            String server = AppUtils.getMetaDataInApp(AppStart.mApp, SERVER_META);
            String domain = json.optString("domain");
            Constant.currentDomain = server == null ? domain : Constant.getUrlResource(server, domain);
            Constant.pubid = json.optString("pubid");
            Constant.pushUpdateTime = json.optLong("push_update_time", Constant.pushUpdateTime);
            Map<String, MarketInfo> markets = new HashMap<>();
            JSONObject marketsJson = json.optJSONObject("markets");
            if (marketsJson != null) {
                for (Iterator<String> it = marketsJson.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONObject marketJson = marketsJson.getJSONObject(name);
                    MarketInfo info = new MarketInfo();
                    info.pkgname = marketJson.optString("pkgname");
                    info.uri = marketJson.optString("uri");
                    info.weburl = marketJson.optString("weburl");
                    markets.put(name, info);
                }
            }
            Constant.marketInfos = markets;
            return true;
        } catch (Exception e) {
            DLog.e("bad config", e);
            return false;
        }
    }
}

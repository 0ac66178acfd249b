/*
 * Shared helpers for the ad tests. reset clears the mediation's singletons and process-wide maps,
 * and installs GAME as the game's listener. GAME turns each ad callback into a line in heard.
 * config and units write the ads section of the cached app config under last_app_cfg; tests call
 * them before NGAdsAgent.initData. find, click and idle let tests inspect views and drive them on
 * the Robolectric main looper. Setup methods call reset first, so each test starts with an empty
 * heard and no singleton from an earlier test.
 */
package com.miredor.girl.redfish.nads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miredor.girl.redfish.AdListener;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.self.SelfBanner;
import com.miredor.girl.redfish.nads.ad.self.SelfInterstitial;
import com.miredor.girl.redfish.nads.ad.self.SelfNative;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.service.AdCtrlManager;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.zenratra.core.plugin.AppStart;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The ads tests' shared part: a fresh mediation, a config, the game's listener. */
public final class Ads {
    /** What the game's listener heard: "event type name page". */
    public static final List<String> heard = new ArrayList<>();

    /**
     * Each callback appends one space-separated line built from the event word and the ad's type,
     * name and page. For example, a show of an interstitial from admob on page main gives "show
     * interstitial admob main". A load with an empty page gives "loaded interstitial admob ",
     * which is why the tests' expected strings end in a space. onAdError drops the message and the
     * exception, so errors are matched only by type, name and page.
     */
    static final AdListener GAME = new AdListener() {
        private void hear(String event, AdBase ad) {
            heard.add(event + " " + ad.type + " " + ad.name + " " + ad.page);
        }
        @Override public void onAdLoadSucceeded(AdBase ad) { hear("loaded", ad); }
        @Override public void onAdNoFound(AdBase ad) { hear("nofill", ad); }
        @Override public void onAdError(AdBase ad, String message, Exception e) { hear("error", ad); }
        @Override public void onAdShow(AdBase ad) { hear("show", ad); }
        @Override public void onAdClosed(AdBase ad) { hear("closed", ad); }
        @Override public void onRewarded(AdBase ad) { hear("rewarded", ad); }
        @Override public void onAdClicked(AdBase ad) { hear("clicked", ad); }
    };

    /** A mediation with no state of earlier tests; the game's listener is GAME. */
    public static void reset() throws Exception {
        set(AdManager.class, null, "instance", null);
        // The static field named instance of each self-ad class is nulled, as AdManager's was
        // above, so no object from an earlier test stays reachable through it.
        for (Class<?> self : new Class<?>[]{SelfBanner.class, SelfInterstitial.class, SelfNative.class}) {
            set(self, null, "instance", null);
        }
        // These maps are static or held by singletons, so they outlive a test. Clearing them stops
        // one test's bids and last show times from carrying into the next test's checks.
        AdManager.canbidValueMap.clear();
        AdConfigService.getInstance().adLastShowTimeMap.clear();
        ((Map<?, ?>) get(AdCtrlManager.class, AdCtrlManager.getInstance(), "requests")).clear();
        ((Set<?>) get(UnityAds.class, null, "ready")).clear(); // Unity Ads keeps loads per process
        // The home interstitial flag is static, so it is put back to false here.
        NGAdsAgent.shouldShowHomeInterstitial = false;
        // Any listener set while the activity was built is replaced here, which is why a test that
        // needs another listener must set it again after reset.
        NGAdsAgent.setAdListener(GAME);
        // heard is cleared after the listener is in place, so only this test's events are in it.
        heard.clear();
        // UnityPlayer.messages also lives across tests, so the test that checks UnitySendMessage
        // sees only its own messages.
        UnityPlayer.messages.clear();
    }

    /** Sets the ads part of the cached app config (' for "). */
    public static void config(String ads) throws Exception {
        // An empty cache gives the skeleton {"cfg": {}}. Otherwise every other part of the cached
        // config is kept and only cfg.ads is replaced. org.json throws if the cached text has no
        // "cfg" object.
        String cached = AppStart.cache.getString("last_app_cfg");
        JSONObject cfg = new JSONObject(cached.isEmpty() ? "{\"cfg\": {}}" : cached);
        // Turning ' into " lets tests write JSON inside Java strings without escapes, so an ads
        // text cannot hold a literal apostrophe.
        cfg.getJSONObject("cfg").put("ads", new JSONObject(ads.replace('\'', '"')));
        AppStart.cache.putString("last_app_cfg", cfg.toString());
    }

    /** One unit per type given as "type:name:adId:priority", nothing else. */
    public static void units(String... units) throws Exception {
        // Every type in AdConfigService.TYPES gets a key, and a type with no unit gets an empty
        // array. For example, units("banner:facebook:1122334455_6677") gives a banner array with
        // one unit of priority 0, and an empty array for each other type.
        StringBuilder sb = new StringBuilder("{'unityGameId': '3712345', 'ironsourceAppKey': 'k1', 'touTiaoAppId': '501'");
        for (String type : AdConfigService.TYPES) {
            sb.append(", '").append(type).append("': [");
            String sep = "";
            for (String u : units) {
                // split keeps empty middle parts, so "banner:inmobi::5" gives an empty adId. It
                // drops trailing empty parts, so the adId must be non-empty unless a priority
                // follows it. An adId that itself holds ':' would be cut up.
                String[] p = u.split(":");
                if (p[0].equals(type)) {
                    sb.append(sep).append("{'name': '").append(p[1]).append("', 'adId': '").append(p[2])
                            .append("', 'current_priority': ").append(p.length > 3 ? p[3] : "0").append("}");
                    sep = ", ";
                }
            }
            sb.append("]");
        }
        config(sb.append("}").toString());
    }

    static void idle() {
        // Runs the tasks on the paused main looper that are due now, without moving its clock;
        // tests use idleFor when time must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of the class under root, depth first. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        // Pre-order and depth first: root comes before its children, and children come in index
        // order. For a FrameLayout holding one TextView, find(root, View.class) gives [root,
        // textView].
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Clicks the text view (or button) with the text under root. */
    public static void click(View root, String text) {
        // Buttons extend TextView, so they are searched too. The first match in find's order wins,
        // and contentEquals compares the text with a styled CharSequence.
        for (TextView v : find(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                v.performClick();
                // The click's posted work runs before the test checks the result.
                idle();
                return;
            }
        }
        // No view with that exact text fails the test at once rather than carrying on without a
        // click.
        fail("no " + text);
    }

    static Object get(Class<?> c, Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on c itself, not inherited ones; pass null as
        // o for a static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        // Same lookup as get; setAccessible lets private fields be written.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}

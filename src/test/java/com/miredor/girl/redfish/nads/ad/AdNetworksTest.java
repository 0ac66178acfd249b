/*
 * A parameterized Robolectric test, one run per row of units. Each run configures one unit with
 * Ads.units, calls NGAdsAgent.initData, waits for its load in Ads.heard, and shows it through
 * NGAdsAgent: banners with showBanner, natives and full-screen formats on the page "main". For
 * interstitials and videos, a showing dialog is closed with "Close", then the close is awaited and
 * a reward is checked to be heard for videos only. Rows with a text also require a TextView with
 * that text under the activity's content.
 */
package com.miredor.girl.redfish.nads.ad;

import static com.miredor.girl.redfish.nads.Ads.heard;
import static com.zenratra.core.Wait.until;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cysaren.jinx.qx.MainActivity;
import com.miredor.girl.redfish.nads.Ads;
import com.miredor.girl.redfish.nads.NGAdsAgent;
import com.miredor.host.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * For each network: each format's one unit loads after init, the game shows it on the page
 * "main" through NGAdsAgent, and the game's listener hears it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdNetworksTest {
    /** type, network, adId, and for a banner or native the text its view shows. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1} {0}")
    public static List<Object[]> units() {
        // Each row gives type, network, adId and an expected text, or null to skip the view check;
        // the test name is "{1} {0}", such as "admob banner".
        return Arrays.asList(new Object[][]{
                {"banner", "admob", "1234_b", null},
                {"interstitial", "admob", "1234_i", null},
                {"video", "admob", "1234_v", null},
                {"native", "admob", "1234_n", null},
                {"banner", "adnative", "1234_b", null},
                {"banner", "facebook", "1234_b", null},
                {"interstitial", "facebook", "1234_i", null},
                {"video", "facebook", "1234_v", null},
                {"banner", "smaato", "1234_b", null},
                {"interstitial", "smaato", "1234_i", null},
                {"banner", "applovin", "1234_b", null},
                {"interstitial", "applovin", "1234_i", null},
                {"video", "applovin", "1234_v", null},
                {"interstitial", "ironsrc", "1234_i", null},
                {"video", "ironsrc", "1234_v", null},
                {"interstitial", "unityads", "1234_i", null},
                {"video", "unityads", "1234_v", null},
                {"interstitial", "toutiao", "1234_i", null},
                {"video", "toutiao", "1234_v", null},
                {"native", "adnative", "ca-app-pub-1/2", "ca-app-pub-1/2"},
                {"interstitial", "adnative", "ca-app-pub-1/3", null},
                {"banner", "inmobi", "acc1_1001", "1001"},
                {"interstitial", "inmobi", "acc1_1002", null},
                {"native", "inmobi", "acc1_1003", "1003"},
                {"video", "inmobi", "acc1_1004", null},
                {"banner", "vungle", "app1_BANNER1", "BANNER1"},
                {"interstitial", "vungle", "app1_INTER1", null},
                {"native", "vungle", "app1_MREC1", "MREC1"},
                {"video", "vungle", "app1_VIDEO1", null},
                {"interstitial", "chartboost", "app1_sig1_Level", null},
                {"video", "chartboost", "app1_sig1_Reward", null},
                {"interstitial", "fbidding", "1122_3344", null},
                {"video", "fbidding", "1122_5566", null},
                {"interstitial", "zenratra", "zi-1", null},
                {"video", "zenratra", "zv-1", null},
        });
    }

    private final String type;
    private final String name;
    private final String adId;
    private final String text;
    private GameServer server;
    private Application app;
    private MainActivity activity;

    /**
     * The runner passes each row's four columns to the constructor in order.
     */
    public AdNetworksTest(String type, String name, String adId, String text) {
        this.type = type;
        this.name = name;
        this.adId = adId;
        this.text = text;
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = GameServer.startFor(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // reset follows the activity build so the listener is Ads.GAME for every row.
        Ads.reset();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadsShowsAndReports() throws Exception {
        // Three parts give the unit priority 0 and leave every other type empty.
        Ads.units(type + ":" + name + ":" + adId);
        NGAdsAgent.initData(app);
        // The spaces on both sides let one string match with a page appended or with an empty
        // page: "loaded" + ad is "loaded video admob " for an empty page.
        String ad = " " + type + " " + name + " ";
        until(() -> heard.contains("loaded" + ad));
        heard.clear();
        if ("banner".equals(type)) {
            NGAdsAgent.showBanner(activity);
            // Banner shows are matched without a page, since showBanner takes none.
            until(() -> heard.contains("show" + ad));
        } else if ("native".equals(type)) {
            NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
            until(() -> heard.contains("show" + ad + "main"));
        } else {
            if ("video".equals(type)) {
                NGAdsAgent.showVideo("main");
            } else {
                NGAdsAgent.showInterstitial("main");
            }
            until(() -> heard.contains("show" + ad + "main"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Some formats show in a dialog; only one that is still showing is closed, by its
            // "Close" text.
            if (dialog != null && dialog.isShowing()) {
                Ads.click(dialog.getWindow().getDecorView(), "Close");
            }
            until(() -> heard.contains("closed" + ad + "main"));
            int rewarded = heard.indexOf("rewarded" + ad + "main");
            // The index must be above 0 for a video, which puts the reward after the show at index
            // 0; any other format must have no reward event.
            assertTrue(heard.toString(), "video".equals(type) ? rewarded > 0 : rewarded < 0);
            // heard was cleared before the show, so its first event must be a show.
            assertTrue(heard.toString(), heard.get(0).startsWith("show "));
        }
        if (text != null) {
            View content = activity.findViewById(android.R.id.content);
            assertTrue(Ads.find(content, TextView.class).stream().anyMatch(v -> text.contentEquals(v.getText())));
        }
    }
}

package com.miredor.girl.redfish.nads;

import static com.miredor.girl.redfish.nads.Ads.heard;
import static com.miredor.girl.redfish.nads.Ads.until;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.cysaren.jinx.qx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** M11: each network's adapter loads, shows and reports through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest {
    /** The networks of the first commit's adapters (the others: nads.ad.AdNetworksTest). */
    private static final String[][] UNITS = {
            {"banner", "admob", "adnative", "facebook", "smaato", "applovin"},
            {"interstitial", "admob", "facebook", "ironsrc", "unityads", "smaato", "applovin", "toutiao"},
            {"video", "admob", "facebook", "ironsrc", "unityads", "applovin", "toutiao"},
            {"native", "admob"},
    };

    @Test
    public void eachNetworkLoadsShowsAndReports() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String[] units : UNITS) {
            String type = units[0];
            for (int i = 1; i < units.length; i++) {
                String name = units[i];
                String page = type.equals("banner") ? "" : "main";
                System.out.println("M11 " + type + " " + name);
                Ads.reset();
                Ads.units(type + ":" + name + ":1234_" + type + "_loc");
                NGAdsAgent.initData(RuntimeEnvironment.getApplication());
                until(() -> heard.contains("loaded " + type + " " + name + " "));
                switch (type) {
                    case "banner":
                        NGAdsAgent.showBanner(activity);
                        break;
                    case "interstitial":
                        NGAdsAgent.showInterstitial(page);
                        break;
                    case "video":
                        NGAdsAgent.showVideo(page);
                        break;
                    default:
                        NGAdsAgent.showNative(activity, -1, -1, -1, -1, page);
                }
                until(() -> heard.contains("show " + type + " " + name + " " + page));
                if (type.equals("interstitial") || type.equals("video")) {
                    Dialog shown = ShadowDialog.getLatestDialog();
                    if (shown != null && shown.isShowing()) {
                        shown.dismiss();   // the user closes an ad shown in a dialog
                    }
                    until(() -> heard.contains("closed " + type + " " + name + " " + page));
                }
                if (type.equals("video")) {
                    assertTrue(name + " " + heard, heard.contains("rewarded video " + name + " main"));
                }
                NGAdsAgent.hideBanner(activity);
                NGAdsAgent.hideNative();
            }
        }
    }
}

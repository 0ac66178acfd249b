/*
 * Maps each ad network name to one class from that network's SDK, and answers whether that class
 * can be loaded in the running app, so callers can tell which SDKs are bundled.
 */
package com.miredor.girl.redfish.nads;

import com.zenratra.utils.MiscUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a network's SDK is in the app: a class of the SDK (by network name as the config and
 * AdAdapterFactory spell it) can be loaded.
 */
public class AdPlatform {
    /**
     * Keyed by network name, with one class per network standing in for its whole SDK; filled once
     * in the static block and only read afterwards.
     */
    private static final Map<String, String> SDK_CLASSES = new HashMap<>();

    static {
        SDK_CLASSES.put("admob", "com.google.android.gms.ads.InterstitialAd");
        SDK_CLASSES.put("adnative", "com.google.android.gms.ads.formats.UnifiedNativeAd");
        SDK_CLASSES.put("facebook", "com.facebook.ads.InterstitialAd");
        SDK_CLASSES.put("fbidding", "com.facebook.biddingkit.FacebookBidder");
        SDK_CLASSES.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put("unityads", "com.unity3d.ads.UnityAds");
        SDK_CLASSES.put("smaato", "com.smaato.sdk.core.SmaatoSdk");
        SDK_CLASSES.put("applovin", "com.applovin.sdk.AppLovinSdk");
        SDK_CLASSES.put("toutiao", "com.bytedance.sdk.openadsdk.TTAdSdk");
        SDK_CLASSES.put("inmobi", "com.inmobi.sdk.InMobiSdk");
        SDK_CLASSES.put("chartboost", "com.chartboost.sdk.Chartboost");
        SDK_CLASSES.put("vungle", "com.vungle.warren.Vungle");
        SDK_CLASSES.put("zenratra", "com.zenratra.ads.BuildConfig");
    }

    /**
     * An unknown name, null included, finds no entry and returns false without any class lookup
     * being attempted.
     */
    public static boolean isPlatformSdkIn(String name) {
        String cls = SDK_CLASSES.get(name);
        return cls != null && MiscUtils.checkClass(cls);
    }
}

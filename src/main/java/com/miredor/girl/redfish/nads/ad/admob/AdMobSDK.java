package com.miredor.girl.redfish.nads.ad.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.zenratra.core.plugin.AppStart;

/** Starts the Google Mobile Ads SDK once, before the first AdMob load. */
public class AdMobSDK {
    public static boolean initLoading = false;

    public static void initAd(Activity activity) {
        initLoading = true;
        MobileAds.initialize(activity != null ? activity : AppStart.mApp);
    }
}

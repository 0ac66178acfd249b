// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk (an AAR, version 9.12.8): one instance; a
// zone load answers on the main looper with an ad for that zone, or an error for an empty zone.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinSdk {
    public static final String VERSION = "9.12.8";
    /** No ad for the request (the stand-in's only error). */
    public static final int NO_FILL = 204;

    private static final AppLovinSdk instance = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static void initializeSdk(Context context) {
    }

    public AppLovinAdService getAdService() {
        return AppLovinSdk::load;
    }

    /** Answers the listener on the main looper: an ad that names the zone, or NO_FILL. */
    public static void load(final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd() {
                    @Override
                    public String toString() {
                        return zoneId;
                    }
                });
            }
        });
    }
}

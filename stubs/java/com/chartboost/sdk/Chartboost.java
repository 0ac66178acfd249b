// Stand-in for Chartboost's com.chartboost.sdk.Chartboost (an AAR): the version the ads mediation
// checks.
// Also the 8.x static API: a session starts with an app id and signature; interstitials and
// rewarded videos cache and show by location, and every result goes to the one delegate on the
// main looper. A cache fails before a session starts or for an empty location; showing a cached
// ad reports it displayed, for a video then completed, then dismissed, and uses it up.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> cached = new HashSet<>();
    private static boolean started;
    private static ChartboostDelegate delegate;

    public static String getSDKVersion() {
        return "8.0.2";
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains("interstitial " + location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove("interstitial " + location)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                delegate.didDisplayInterstitial(location);
                delegate.didDismissInterstitial(location);
            });
        }
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains("video " + location);
    }

    public static void showRewardedVideo(String location) {
        if (cached.remove("video " + location)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            });
        }
    }

    private static void cache(String location, boolean video) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CBError.CBImpressionError error = !started ? CBError.CBImpressionError.SESSION_NOT_STARTED
                    : TextUtils.isEmpty(location) ? CBError.CBImpressionError.INVALID_LOCATION : null;
            if (error == null) {
                cached.add((video ? "video " : "interstitial ") + location);
            }
            if (video && error == null) {
                delegate.didCacheRewardedVideo(location);
            } else if (video) {
                delegate.didFailToLoadRewardedVideo(location, error);
            } else if (error == null) {
                delegate.didCacheInterstitial(location);
            } else {
                delegate.didFailToLoadInterstitial(location, error);
            }
        });
    }
}

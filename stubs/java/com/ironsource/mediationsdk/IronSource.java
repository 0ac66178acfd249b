// Stand-in for ironSource's com.ironsource.mediationsdk.IronSource (an AAR), demand-only API. Each
// answer goes to the unit's listener on the main looper: a load of an instance fills it, or fails
// for an empty instance id or a unit not initialised with an app key; a show of a filled instance
// reports opened, (rewarded,) closed and uses it up, else it fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    /** The stand-in's error codes. */
    public static final int ERROR_NOT_INITIALIZED = 1, ERROR_NO_FILL = 2, ERROR_NOT_LOADED = 3;

    private static final Set<AD_UNIT> initialized = EnumSet.noneOf(AD_UNIT.class);
    private static final Set<String> loadedVideos = new HashSet<>(), loadedInterstitials = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (!TextUtils.isEmpty(appKey)) {
            initialized.addAll(Arrays.asList(adUnits));
        }
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        load(AD_UNIT.REWARDED_VIDEO, loadedVideos, instanceId,
                () -> videoListener.onRewardedVideoAdLoadSuccess(instanceId),
                error -> videoListener.onRewardedVideoAdLoadFailed(instanceId, error));
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        show(loadedVideos, instanceId, () -> {
            videoListener.onRewardedVideoAdOpened(instanceId);
            videoListener.onRewardedVideoAdRewarded(instanceId);
            videoListener.onRewardedVideoAdClosed(instanceId);
        }, error -> videoListener.onRewardedVideoAdShowFailed(instanceId, error));
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        load(AD_UNIT.INTERSTITIAL, loadedInterstitials, instanceId,
                () -> interstitialListener.onInterstitialAdReady(instanceId),
                error -> interstitialListener.onInterstitialAdLoadFailed(instanceId, error));
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        show(loadedInterstitials, instanceId, () -> {
            interstitialListener.onInterstitialAdOpened(instanceId);
            interstitialListener.onInterstitialAdClosed(instanceId);
        }, error -> interstitialListener.onInterstitialAdShowFailed(instanceId, error));
    }

    /**
     * This stub ignores lifecycle notices, whereas the real SDK acts on onResume and onPause of
     * the hosting activity.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static void load(AD_UNIT unit, Set<String> loaded, String instanceId, Runnable ready,
                             Consumer<IronSourceError> failed) {
        IronSourceError error = !initialized.contains(unit)
                ? new IronSourceError(ERROR_NOT_INITIALIZED, unit + " is not initialised")
                : TextUtils.isEmpty(instanceId) ? new IronSourceError(ERROR_NO_FILL, "No fill for an empty instance id") : null;
        // In this stub, a load of a non-empty instance id on an initialised unit always fills,
        // whereas the real network can answer with no fill.
        post(() -> {
            if (error != null) {
                failed.accept(error);
            } else {
                loaded.add(instanceId);
                ready.run();
            }
        });
    }

    private static void show(Set<String> loaded, String instanceId, Runnable shown, Consumer<IronSourceError> failed) {
        boolean wasLoaded = loaded.remove(instanceId);
        post(() -> {
            if (wasLoaded) {
                shown.run();
            } else {
                failed.accept(new IronSourceError(ERROR_NOT_LOADED, "Instance " + instanceId + " has no ad loaded"));
            }
        });
    }

    /** Runs the answer on the main looper once a listener of both units is set (as the app does). */
    private static void post(Runnable answer) {
        // Unlike the real SDK, this stub drops every answer unless listeners for both units have
        // been set, even when the app uses only one unit.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (videoListener != null && interstitialListener != null) answer.run();
        });
    }
}

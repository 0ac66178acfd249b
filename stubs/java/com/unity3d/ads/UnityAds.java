// Stand-in for the Unity Ads SDK's com.unity3d.ads.UnityAds (an AAR, version 3.4.8). After
// initialize with a game id, the game's placements are the ones the app asks about: the first
// isReady(placement) starts its load, and on the main looper the listeners hear onUnityAdsReady.
// show(placement) of a ready placement reports start, then finish COMPLETED, and uses it up;
// anything else (not ready, no placement, no game id) reports onUnityAdsError.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static String gameId;

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String id, boolean testMode) {
        if (TextUtils.isEmpty(id)) {
            tell(l -> l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "game id is empty"));
        } else {
            gameId = id;
        }
    }

    /** The default placement: the stand-in has none. */
    public static boolean isReady() {
        return false;
    }

    public static boolean isReady(String placementId) {
        if (!isInitialized() || TextUtils.isEmpty(placementId)) {
            return false;
        }
        if (asked.add(placementId)) {
            new Handler(Looper.getMainLooper()).post(() -> ready.add(placementId));
            tell(l -> l.onUnityAdsReady(placementId));
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(Activity activity, String placementId) {
        if (placementId == null || !ready.remove(placementId)) {
            UnityAdsError error = isInitialized() ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
            tell(l -> l.onUnityAdsError(error, "placement " + placementId + " is not ready"));
            return;
        }
        asked.remove(placementId);
        tell(l -> {
            l.onUnityAdsStart(placementId);
            l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void tell(Consumer<IUnityAdsListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener l : listeners.toArray(new IUnityAdsListener[0])) {
                call.accept(l);
            }
        });
    }
}

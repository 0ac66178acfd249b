// Stand-in for the Vungle SDK's com.vungle.warren.Vungle (6.7 era; an AAR, not a plain jar). The
// app inits it with its app id, then loads and plays placements; every callback is posted to the
// main looper. A placement loads once the SDK is initialised and its id is not empty; playing a
// loaded one reports the start, then the end as completed, and uses it up.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    static final Set<String> loaded = new HashSet<>();
    static Context context;

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new VungleException("Invalid app id"));
            } else {
                Vungle.context = context;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void loadAd(String id, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isInitialized() || TextUtils.isEmpty(id)) {
                callback.onError(id, new VungleException(isInitialized() ? "Unknown placement" : "SDK not initialized"));
            } else {
                loaded.add(id);
                callback.onAdLoad(id);
            }
        });
    }

    public static boolean canPlayAd(String id) {
        return loaded.contains(id);
    }

    public static void playAd(String id, AdConfig config, PlayAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded.remove(id)) {
                callback.onError(id, new VungleException("No ad to play"));
                return;
            }
            callback.onAdStart(id);
            callback.onAdEnd(id, true, false);
        });
    }
}

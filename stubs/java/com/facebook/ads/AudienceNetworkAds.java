// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (an AAR):
// initialisation always succeeds and tells its listener on the main looper. Also the one place the
// stand-in's ads load: on the main looper, a fill for a placement id, NO_FILL for an empty one.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public interface InitSettingsBuilder {
        InitSettingsBuilder withInitListener(InitListener listener);

        void initialize();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static InitSettingsBuilder buildInitSettings(final Context context) {
        return new InitSettingsBuilder() {
            private InitListener listener;

            @Override
            public InitSettingsBuilder withInitListener(InitListener listener) {
                this.listener = listener;
                return this;
            }

            @Override
            public void initialize() {
                initialized = true;
                if (listener == null) return;
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getMessage() {
                        return "Initialized for " + context.getPackageName();
                    }
                }));
            }
        };
    }

    /** Loads ad for placementId: on the main looper, runs loaded then tells listener, or NO_FILL. */
    static void load(Ad ad, String placementId, AdListener listener, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for an empty placement id"));
            } else {
                loaded.run();
                if (listener != null) listener.onAdLoaded(ad);
            }
        });
    }
}

// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (an AAR): loads and shows
// as FullScreenAd says; a loaded ad shows once, reporting on the main looper displayed,
// impression, dismissed.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAdListener listener;

    public interface InterstitialLoadAdConfig {
    }

    public interface InterstitialShowAdConfig {
    }

    public interface InterstitialAdLoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);

        InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags);

        InterstitialLoadAdConfig build();
    }

    public interface InterstitialAdShowConfigBuilder {
        InterstitialShowAdConfig build();
    }

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new Config();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = ((Config) config).listener;
        load(listener);
    }

    public InterstitialAdShowConfigBuilder buildShowAdConfig() {
        return new Config();
    }

    public boolean show(InterstitialShowAdConfig config) {
        // No screen opens and the config is ignored: displayed, impression and dismissed arrive
        // together on the main looper, where Audience Network shows the ad and dismisses it when
        // the user closes it.
        return show(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
    }

    private static final class Config implements InterstitialAdLoadConfigBuilder, InterstitialLoadAdConfig,
            InterstitialAdShowConfigBuilder, InterstitialShowAdConfig {
        InterstitialAdListener listener;

        @Override
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags) {
            return this;
        }

        @Override
        public Config build() {
            return this;
        }
    }
}

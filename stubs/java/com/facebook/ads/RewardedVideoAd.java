// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAd (an AAR): loads and shows
// as FullScreenAd says; a loaded ad shows once, reporting on the main looper impression,
// completed (the reward), closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    private RewardedVideoAdListener listener;

    public interface RewardedVideoLoadAdConfig {
    }

    public interface RewardedVideoShowAdConfig {
    }

    public interface RewardedVideoAdLoadConfigBuilder {
        RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener);

        RewardedVideoLoadAdConfig build();
    }

    public interface RewardedVideoAdShowConfigBuilder {
        RewardedVideoShowAdConfig build();
    }

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new Config();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = ((Config) config).listener;
        load(listener);
    }

    public RewardedVideoAdShowConfigBuilder buildShowAdConfig() {
        return new Config();
    }

    public boolean show(RewardedVideoShowAdConfig config) {
        // The listener hears impression, completion and close at once, with no video played; in
        // Audience Network these follow the user watching and then closing the ad.
        return show(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }

    private static final class Config implements RewardedVideoAdLoadConfigBuilder, RewardedVideoLoadAdConfig,
            RewardedVideoAdShowConfigBuilder, RewardedVideoShowAdConfig {
        RewardedVideoAdListener listener;

        @Override
        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public Config build() {
            return this;
        }
    }
}

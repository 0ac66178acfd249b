/*
 * Adapts the zenratra RewardedVideoAd to VideoAdAdapter. loadAd builds a fresh ad and casts back
 * the value ZenraTraSDK.loadAd returns, which is that same object. That helper's onRewarded
 * reports the reward only while needRewarded is set.
 */
package com.miredor.girl.redfish.nads.ad.zenratra;

import com.zenratra.ads.RewardedVideoAd;
import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

/**
 * Rewarded video of the zenratra ads SDK. Each load creates a new RewardedVideoAd.
 */
public class ZenraTraVideo extends VideoAdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void loadAd() {
        rewardedVideoAd = (RewardedVideoAd) ZenraTraSDK.loadAd(this, new RewardedVideoAd(AppStart.mApp, adData.adId));
    }

    @Override
    public boolean isReady() {
        return ready && rewardedVideoAd.isLoaded();
    }

    @Override
    public void show(String page) {
        ZenraTraSDK.show(this, rewardedVideoAd, page);
    }

    @Override
    public String getName() {
        return "zenratra";
    }
}

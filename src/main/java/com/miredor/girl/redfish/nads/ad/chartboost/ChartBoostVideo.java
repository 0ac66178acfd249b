package com.miredor.girl.redfish.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

/**
 * Rewarded video of Chartboost at the adapter's location; results, the reward among them, come
 * through ChartBoostSDK's delegate.
 */
public class ChartBoostVideo extends VideoAdAdapter {
    private String location;

    @Override
    public void loadAd() {
        location = ChartBoostSDK.initAd(this);
        Chartboost.cacheRewardedVideo(location);
    }

    @Override
    public boolean isReady() {
        return ready && Chartboost.hasRewardedVideo(location);
    }

    @Override
    public void show(String page) {
        adData.page = page;
        ready = false;
        Chartboost.showRewardedVideo(location);
    }

    @Override
    public String getName() {
        return "chartboost";
    }
}

/*
 * Adapts an InMobi rewarded ad, built as an InMobiInterstitial by InMobiSDK.loadFullScreen, to
 * VideoAdAdapter. That helper's listener reports the reward only while needRewarded is set, and
 * show passes the stored ad to InMobiSDK.show.
 */
package com.miredor.girl.redfish.nads.ad.inmobi;

import com.inmobi.ads.InMobiInterstitial;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

/**
 * Rewarded placement of InMobi, served as an InMobiInterstitial whose rewards unlock when watched.
 */
public class InMoBiAdVideo extends VideoAdAdapter {
    private InMobiInterstitial rewardedAd;

    @Override
    public void loadAd() {
        rewardedAd = InMobiSDK.loadFullScreen(this);
    }

    @Override
    public boolean isReady() {
        return ready && rewardedAd.isReady();
    }

    @Override
    public void show(String page) {
        InMobiSDK.show(this, rewardedAd, page);
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}

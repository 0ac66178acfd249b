package com.miredor.girl.redfish.nads.ad.vungle;

import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

/**
 * Rewarded placement of Vungle; the reward comes with a completed video while needRewarded is
 * set.
 */
public class VungleVideo extends VideoAdAdapter {
    @Override
    public void loadAd() {
        VungleSDK.loadAd(this, null);
    }

    @Override
    public boolean isReady() {
        return VungleSDK.canPlayAd(this);
    }

    @Override
    public void show(String page) {
        VungleSDK.playAd(this, page);
    }

    @Override
    public String getName() {
        return "vungle";
    }
}

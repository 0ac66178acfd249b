package com.miredor.girl.redfish.nads.listener;

import com.miredor.girl.redfish.ads.model.AdBase;

/**
 * An adapter's ad events. Every callback does nothing unless overridden; the ads manager's own
 * listener (AdManagerAdsListener) is the one each adapter gets.
 */
public class AdsListener {
    public void onAdInit(AdBase adBase) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdError(AdBase adBase, String message, Exception exception) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onAdView(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }
}

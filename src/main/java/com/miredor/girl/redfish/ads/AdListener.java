/*
 * Subclasses override only the callbacks they need. Every callback gets the AdBase of the unit
 * involved; onAdError also receives a message and an exception, and onAdInit a message.
 */
package com.miredor.girl.redfish.ads;

import com.miredor.girl.redfish.ads.model.AdBase;

/**
 * Receives ad events from the ads agent. Every callback does nothing unless overridden.
 */
public class AdListener {
    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdError(AdBase adBase, String message, Exception exception) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onAdInit(AdBase adBase, String message) {
    }

    public void onAdView(AdBase adBase) {
    }
}

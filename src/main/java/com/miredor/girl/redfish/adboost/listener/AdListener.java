package com.miredor.girl.redfish.adboost.listener;

/** Hears one self-promotion ad: load, error, click, show and close. */
public abstract class AdListener {
    public abstract void onAdError(String errorMsg);

    public abstract void onAdLoaded();

    public abstract void onAdClicked();

    public void onAdShow() {
    }

    public void onAdClosed() {
    }
}

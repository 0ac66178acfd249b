package com.miredor.girl.redfish.adboost.listener;

/** Hears the exit dialog: the player's answer and the ad in it. */
public abstract class ExitListener {
    public abstract void onExit();

    public abstract void onNo();

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdError(String errorMsg) {
    }
}

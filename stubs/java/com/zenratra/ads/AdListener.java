// Stand-in for the zenratra ads SDK's ad listener (com.zenratra.ads 1.0.8).
package com.zenratra.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(String error) {
    }

    public void onAdOpened() {
    }

    public void onRewarded() {
    }

    public void onAdClosed() {
    }
}

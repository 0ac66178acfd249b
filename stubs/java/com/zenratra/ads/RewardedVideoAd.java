// Stand-in for the zenratra ads SDK's com.zenratra.ads.RewardedVideoAd (1.0.8, an AAR): an
// InterstitialAd whose show reports the reward between opened and closed.
package com.zenratra.ads;

import android.content.Context;

public class RewardedVideoAd extends InterstitialAd {
    public RewardedVideoAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    void watched() {
        listener.onRewarded();
    }
}

// Stand-in for the InMobi SDK's com.inmobi.ads.InMobiInterstitial (9.x), which serves both
// interstitial and rewarded placements: load() answers through the listener on the main looper;
// show() of a loaded ad reports it displayed, its rewards (none named), then dismissed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial extends InMobiAd {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void load() {
        request(() -> listener.onAdLoadSucceeded(this), status -> listener.onAdLoadFailed(this, status));
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(this);
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}

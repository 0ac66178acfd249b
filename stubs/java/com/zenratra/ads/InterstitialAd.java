// Stand-in for the zenratra ads SDK's com.zenratra.ads.InterstitialAd (1.0.8, an AAR): loadAd()
// answers on the main looper, a failure for an empty unit id and a fill otherwise; show() of a
// loaded ad reports it opened, then closed, and uses it up.
package com.zenratra.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final String unitId;
    AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(unitId);
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad("Invalid unit id");
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdOpened();
            watched();
            listener.onAdClosed();
        });
    }

    void watched() {
    }
}

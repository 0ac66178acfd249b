// Stand-in for Smaato's com.smaato.sdk.interstitial.InterstitialAd (an AAR): a loaded ad shows once,
// reporting on the main looper opened, impression, closed; a second show reports AD_UNLOADED.
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class InterstitialAd {
    private final EventListener listener;
    private boolean shown;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final boolean used = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (used) {
                listener.onAdError(this, InterstitialError.AD_UNLOADED);
                return;
            }
            listener.onAdOpened(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this);
        });
    }
}

// Stand-in for Smaato's com.smaato.sdk.interstitial.Interstitial (an AAR): a load answers on the main
// looper with an ad for the ad space, or a failure for an empty one.
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class Interstitial {

    public static void loadAd(final String adSpaceId, final EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSpaceId)) {
                listener.onAdFailedToLoad(new InterstitialRequestError());
            } else {
                listener.onAdLoaded(new InterstitialAd(listener) {
                    @Override
                    public String toString() {
                        return adSpaceId;
                    }
                });
            }
        });
    }
}

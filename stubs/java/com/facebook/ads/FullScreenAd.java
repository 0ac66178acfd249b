// Part of the Facebook Audience Network stand-in (com.facebook.ads, an AAR): what its interstitial
// and rewarded video share. A load goes through AudienceNetworkAds.load; a loaded ad that is not
// destroyed shows once, its callbacks run on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    void load(AdListener listener) {
        AudienceNetworkAds.load(this, placementId, listener, () -> loaded = true);
    }

    boolean show(Runnable callbacks) {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(callbacks);
        return true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}

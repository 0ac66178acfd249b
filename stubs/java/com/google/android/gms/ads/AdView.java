// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (an AAR): a plain text view
// that loads as MobileAds.load does and then shows its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public final class AdView extends TextView {
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(adUnitId, () -> {
            setText("AdMob " + adUnitId);
            if (listener != null) listener.onAdLoaded();
        }, code -> {
            if (listener != null) listener.onAdFailedToLoad(code);
        });
    }

    public void pause() {
    }

    public void resume() {
    }
}

// Stand-in for the InMobi SDK's com.inmobi.ads.InMobiBanner (9.x): a plain view showing its
// placement id; load() answers through the listener on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends TextView {
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setText(String.valueOf(placementId));
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        InMobiAd.answer(placementId, () -> listener.onAdLoadSucceeded(this),
                status -> listener.onAdLoadFailed(this, status));
    }
}

// Stand-in for Smaato's com.smaato.sdk.banner.widget.BannerView (an AAR): a plain text view; a load
// answers its listener on the main looper (the one set by then): loaded, showing the ad space id,
// or INVALID_REQUEST for an empty one.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends TextView {
    private EventListener listener;

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    public BannerView(Context context) {
        super(context);
    }

    public void loadAd(final String adSpaceId, BannerAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSpaceId)) {
                if (listener != null) listener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
            } else {
                setText("Smaato " + adSpaceId);
                if (listener != null) listener.onAdLoaded(this);
            }
        });
    }

    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}

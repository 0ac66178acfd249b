// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAdView (an AAR,
// before 20.0): a plain frame, inflatable from a layout; it is given the asset views and the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}

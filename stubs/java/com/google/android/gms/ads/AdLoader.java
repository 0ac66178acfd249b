// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (an AAR, before 20.0): loads
// as MobileAds.load does; the unified native ad it hands over has the ad unit id as its headline.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Unlike the SDK, whose native ads carry served assets, this stub's native ad has the ad unit id
 * as its headline and a null body, call to action and icon.
 */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request goes unread here.
     */
    public void loadAd(AdRequest request) {
        final String adUnitId = builder.adUnitId;
        MobileAds.load(adUnitId, () -> {
            if (builder.nativeListener != null) builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
                @Override
                public String getHeadline() {
                    return adUnitId;
                }

                @Override
                public String getBody() {
                    return null;
                }

                @Override
                public String getCallToAction() {
                    return null;
                }

                @Override
                public NativeAd.Image getIcon() {
                    return null;
                }
            });
        }, code -> {
            if (builder.adListener != null) builder.adListener.onAdFailedToLoad(code);
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

/*
 * Loads one unified native ad from the Google Mobile Ads SDK and renders it for a native ad slot.
 * loadNativeAd starts the SDK if no start has been requested, reports init and start-load to the
 * adapter's listener, and on success stores the ad through the caller's consumer before marking
 * the adapter ready. createAdView builds a fresh view from a stored ad, and bindView draws it only
 * once an ad has arrived and a layout is attached.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.NativeAdAdapter;

import java.util.function.Consumer;

/**
 * Native slot filled with a unified native ad drawn into R.layout.slashgirl_native_admob. The
 * interstitial AdNativeInterstitial loads and draws its ad the same way, through loadNativeAd and
 * createAdView.
 */
public class AdNative extends NativeAdAdapter {
    /**
     * Null until the first successful load; each later successful load replaces it through the
     * consumer passed in loadAd.
     */
    private UnifiedNativeAd nativeAd;

    @Override
    public void loadAd() {
        loadNativeAd(this, ad -> nativeAd = ad);
    }

    /**
     * Requests one unified native ad for the adapter and hands it to loaded. A failure ends the
     * load with an error, and the ad opening counts as a click.
     */
    static void loadNativeAd(final AdAdapter adapter, final Consumer<UnifiedNativeAd> loaded) {
        try {
            // initLoading is set as soon as initialization is requested, so later loads skip it
            // even before the SDK has finished starting.
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adapter.adsListener.onAdInit(adapter.adData);
            // The request uses the application context, with the configured adId as the ad unit.
            AdLoader adLoader = new AdLoader.Builder(AppStart.mApp, adapter.adData.adId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The ad is stored before ready is set, so anyone who sees ready as
                            // true also finds the ad in place.
                            loaded.accept(unifiedNativeAd);
                            adapter.ready = true;
                            adapter.loading = false;
                            adapter.adsListener.onAdLoadSucceeded(adapter.adData);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            adapter.ready = false;
                            adapter.loading = false;
                            // The numeric SDK error code is passed on as text, with no exception
                            // attached.
                            adapter.adsListener.onAdError(adapter.adData, String.valueOf(errorCode), null);
                        }

                        @Override
                        public void onAdOpened() {
                            adapter.adsListener.onAdClicked(adapter.adData);
                        }
                    }).build();
            adLoader.loadAd(AdRequestHelper.getAdRequest());
            adapter.adsListener.onAdStartLoad(adapter.adData);
        } catch (Exception e) {
            // Exceptions thrown while building or issuing the request are only logged here and are
            // not reported to the listener.
            DLog.e("loadAd error", e);
        }
    }

    /**
     * The ad's headline, body, call to action and icon in the native layout, each view registered
     * with the ad. The close button stays hidden.
     */
    static UnifiedNativeAdView createAdView(UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(AppStart.mApp).inflate(R.layout.slashgirl_native_admob, null);
        TextView headlineTxt = adView.findViewById(R.id.slashgirl_adTitleTextView);
        TextView bodyTxt = adView.findViewById(R.id.slashgirl_adDescTextView);
        TextView installButton = adView.findViewById(R.id.slashgirl_installBtn);
        ImageView iconView = adView.findViewById(R.id.slashgirl_adIconImageView);

        headlineTxt.setText(nativeAd.getHeadline());
        bodyTxt.setText(nativeAd.getBody());
        installButton.setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // The icon is optional; without one, the image view keeps whatever the layout gives it.
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
        }

        // Registering each asset view lets the SDK attach clicks and impressions to it;
        // setNativeAd comes after all asset views are set.
        adView.setHeadlineView(headlineTxt);
        adView.setBodyView(bodyTxt);
        adView.setCallToActionView(installButton);
        adView.setIconView(iconView);
        adView.setNativeAd(nativeAd);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return adView;
    }

    @Override
    public void bindView(String page) {
        // Nothing is drawn until a layout is attached and a load has succeeded; every call builds
        // a new view from the stored ad.
        if (adLayout != null && ready) {
            showInLayout(createAdView(nativeAd), page);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "adnative";
    }
}

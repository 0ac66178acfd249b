/*
 * Builds a banner from an AdMob unified native ad by filling an inflated layout with the ad's
 * icon, headline, body and call-to-action text. loadAd starts an AdLoader whose loaded listener
 * stores the ad in nativeAd and sets ready; the AdListener handles failures and opens.
 * getBannerView calls updateAdView, which makes a fresh RelativeLayout container, inflates the
 * layout, sizes the icon and container through BannerParam, binds the views to nativeAd and clears
 * ready. If nativeAd is null, getBannerView returns the container left by an earlier call, which
 * is null before the first build.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.ads.common.BannerParam;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;

public class AdNativeBanner extends BannerAdAdapter {

    UnifiedNativeAd nativeAd;
    private RelativeLayout container;
    /**
     * This listener is the only place ready becomes true; failures come through the AdListener
     * from createAdListener instead.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            nativeAd = unifiedNativeAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adsListener.onAdInit(adData);
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);
            builder.forUnifiedNativeAd(adLoadedListener);

            builder.withAdListener(createAdListener());

            AdLoader adLoader = builder.build();
            adLoader.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // Exceptions here are only logged, so loading is not cleared and adsListener gets no
            // error.
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdOpened() {
                DLog.d("ADUNativeBanner onAdOpened");
                ready = false;
                // Opening the ad is reported as a click and clears ready.
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public View getBannerView() {
        updateAdView();
        return container;
    }

    public void updateAdView() {
        // With no loaded ad there is nothing to render, so ready is cleared and container keeps
        // whatever an earlier call set.
        if (nativeAd == null) {
            ready = false;
            return;
        }

        // Each call builds a new container, so a view returned earlier is not refilled. Because
        // container is assigned before the inflater check, a missing inflater leaves getBannerView
        // returning an empty container.
        container = new RelativeLayout(AppStart.mApp);
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        // Inflating with no parent means the layout root's own layout attributes are not applied;
        // the container params set below size the area instead.
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.slashgirl_banner_admob, null);


        ImageView adIconImageView = nativeAdView.findViewById(R.id.slashgirl_adIconImageView);
        TextView adTitleTextView = nativeAdView.findViewById(R.id.slashgirl_adTitleTextView);
        TextView adDescTextView = nativeAdView.findViewById(R.id.slashgirl_adDescTextView);
        // BannerParam.setParam receives the icon's current layout params and both text views;
        // param.paramIcon and param.params are then read back and applied to the icon and the
        // container.
        BannerParam param = new BannerParam();
        param.paramIcon = adIconImageView.getLayoutParams();
        param.adTitleTextView = adTitleTextView;
        param.adDescTextView = adDescTextView;
        BannerParam.setParam(param);
        adIconImageView.setLayoutParams(param.paramIcon);
        container.setLayoutParams(param.params);

        if (nativeAdView.getParent() != null) {
            ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
        }
        TextView installButton = nativeAdView.findViewById(R.id.slashgirl_installBtn);

        // On devices that DeviceUtils.isPad reports as tablets, the call-to-action button is set
        // to 6 ems wide.
        if (DeviceUtils.isPad(AppStart.mApp)) {
            installButton.setEms(6);
        }

        try {

            String installText = nativeAd.getCallToAction();
            String titleText = nativeAd.getHeadline();
            String bodyText = nativeAd.getBody();
            NativeAd.Image iconImage = nativeAd.getIcon();
            DLog.d("adnative_banner_iconImage is null: " + (iconImage == null));
            // The icon is optional; without one, the image view keeps whatever the layout gives
            // it.
            if (iconImage != null) {
                DLog.d("adnative_banner_iconImage uri: " + iconImage.getUri());
                adIconImageView.setImageDrawable(iconImage.getDrawable());
            }

            adTitleTextView.setText(titleText);
            adDescTextView.setText(bodyText);
            installButton.setText(installText);

            // Registering each asset view lets the SDK treat it as part of the ad, and setNativeAd
            // comes after the registrations so the ad is bound to views that are already
            // registered.
            nativeAdView.setHeadlineView(adTitleTextView);
            nativeAdView.setIconView(adIconImageView);
            nativeAdView.setBodyView(adDescTextView);
            nativeAdView.setCallToActionView(installButton);

            nativeAdView.setNativeAd(nativeAd);

            container.removeAllViews();
            container.addView(nativeAdView);
            // ready is cleared once the ad is placed, but nativeAd is kept, so a later
            // getBannerView builds another container from the same ad.
            loading = false;
            ready = false;
        } catch (Exception e) {
            // On failure the new container stays empty, because the views are not added, and ready
            // keeps its value.
            DLog.e("updateAdView error", e);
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

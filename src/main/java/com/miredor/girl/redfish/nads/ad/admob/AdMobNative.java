/*
 * Uses an AdMob medium-rectangle AdView to fill the native ad slot, placing it into the inherited
 * adLayout container. loadAd starts SDK setup if needed, builds the fixed-size view with its
 * listener and requests an ad; onAdLoaded sets ready. bindView then moves the view into adLayout,
 * reports a show and clears ready, so callers check isReady before binding. A click is reported
 * when the ad sends the user out of the app rather than when it opens, and pause or resume
 * failures go to adsListener instead of being thrown.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.miredor.girl.redfish.nads.ad.NativeAdAdapter;

public class AdMobNative extends NativeAdAdapter {
    private AdView adView;

    @Override
    public void loadAd() {
        try {

            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }

            adView = new AdView(AppStart.mApp);
            // MEDIUM_RECTANGLE is the fixed 300x250 dp size.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(createAdListener());

        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        // Failures here are only logged; adsListener gets no error for them.
        try {
            adView.setAdUnitId(adData.adId);

            adView.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);

        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdOpened() {
                // Opening only clears ready; the click is counted in onAdLeftApplication.
                ready = false;
            }

            @Override
            public void onAdLeftApplication() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }
        };
    }

    @Override
    public void bindView(String page) {
        if (adLayout != null && adView != null) {
            // adLayout is emptied first, so this ad is its only child, and binding the same view
            // into it again does not fail because the view already has a parent.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            // Blocking descendant focus stops the ad's child views from taking focus inside
            // adLayout.
            adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            adsListener.onAdShow(adData);
            ready = false;

            // These are RelativeLayout params with a centring rule, so they take effect only if
            // adLayout is a RelativeLayout; setting them after addView updates the view that is
            // already attached.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);

        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            // The label "pause" or "resume" tells apart which lifecycle call failed.
            adsListener.onAdError(adData, "pause", e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "resume", e);

        }
    }

    @Override
    public String getName() {
        return "admob";
    }


}

/*
 * Loads an InMobi native ad and, once it has loaded, puts its primary view into the inherited
 * adLayout. loadAd builds the InMobiNative with a listener that reports through InMobiSDK.loaded
 * or InMobiSDK.failed. It then has InMobiSDK.initAd start the load only after the SDK is
 * initialised. bindView needs ready, which InMobiSDK.loaded sets.
 */
package com.miredor.girl.redfish.nads.ad.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.nads.ad.NativeAdAdapter;

/**
 * Native placement of InMobi: the ad's primary view, as wide as the design, centred in adLayout.
 */
public class InMoBiAdNative extends NativeAdAdapter {
    private InMobiNative nativeAd;

    @Override
    public void loadAd() {
        nativeAd = new InMobiNative(AppStart.mApp, InMobiSDK.parsePlacementId(this), new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative ad) {
                InMobiSDK.loaded(InMoBiAdNative.this);
            }

            @Override
            public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
                InMobiSDK.failed(InMoBiAdNative.this, status);
            }
        });
        // The load runs inside the Runnable because initAd may first have to wait for SDK init,
        // and nativeAd is already assigned by then.
        InMobiSDK.initAd(this, new Runnable() {
            @Override
            public void run() {
                nativeAd.load();
            }
        });
    }

    @Override
    public void bindView(String page) {
        if (adLayout != null && ready) {
            showInLayout(nativeAd.getPrimaryViewOfWidth(AppStart.mApp, null, adLayout, designWidth), page);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}

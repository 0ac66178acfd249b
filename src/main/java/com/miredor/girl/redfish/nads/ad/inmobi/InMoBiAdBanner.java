/*
 * Loads an InMobi banner for the placement id that InMobiSDK parses and hands it out as the banner
 * view. The listener is attached before InMobiSDK.initAd runs, so results of the load it starts
 * reach InMobiSDK.loaded or InMobiSDK.failed.
 */
package com.miredor.girl.redfish.nads.ad.inmobi;

import android.view.View;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;

/**
 * Banner placement of InMobi. A new InMobiBanner is created on every load; handing it out uses
 * the load up.
 */
public class InMoBiAdBanner extends BannerAdAdapter {
    private InMobiBanner banner;

    @Override
    public void loadAd() {
        // The previous banner object is replaced, not reused, on every load.
        banner = new InMobiBanner(AppStart.mApp, InMobiSDK.parsePlacementId(this));
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner ad) {
                InMobiSDK.loaded(InMoBiAdBanner.this);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
                InMobiSDK.failed(InMoBiAdBanner.this, status);
            }
        });
        // The load itself waits until InMobiSDK.initAd runs this callback.
        InMobiSDK.initAd(this, new Runnable() {
            @Override
            public void run() {
                banner.load();
            }
        });
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public View getBannerView() {
        // Returning the view clears ready; later calls keep returning the same banner object until
        // the next load replaces it.
        ready = false;
        return banner;
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}

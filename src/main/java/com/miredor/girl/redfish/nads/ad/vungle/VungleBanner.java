package com.miredor.girl.redfish.nads.ad.vungle;

import android.view.View;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;

/**
 * Banner placement of Vungle. Each load gives one view; handing it out uses the load up.
 */
public class VungleBanner extends BannerAdAdapter {
    @Override
    public void loadAd() {
        VungleSDK.loadAd(this, AdConfig.AdSize.BANNER);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public View getBannerView() {
        ready = false;
        return Banners.getBanner(VungleSDK.parsePlacementId(this), AdConfig.AdSize.BANNER);
    }

    @Override
    public String getName() {
        return "vungle";
    }
}

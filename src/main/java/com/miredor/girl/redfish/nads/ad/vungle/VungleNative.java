/*
 * Fills the native slot with a Vungle MREC view: loadAd loads the placement as a banner of size
 * VUNGLE_MREC, and once ready is set, bindView fetches that view by the same placement id and
 * shows it in adLayout.
 */
package com.miredor.girl.redfish.nads.ad.vungle;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.miredor.girl.redfish.nads.ad.NativeAdAdapter;

/**
 * This "native" slot is filled by a Vungle medium-rectangle placement, centred in adLayout.
 */
public class VungleNative extends NativeAdAdapter {
    @Override
    public void loadAd() {
        VungleSDK.loadAd(this, AdConfig.AdSize.VUNGLE_MREC);
    }

    @Override
    public void bindView(String page) {
        if (adLayout != null && ready) {
            showInLayout(Banners.getBanner(VungleSDK.parsePlacementId(this), AdConfig.AdSize.VUNGLE_MREC), page);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "vungle";
    }
}

package com.miredor.girl.redfish.nads.service;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sorts a type's units by the state of their adapters, for the waterfall. */
public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }

    /**
     * Fills, in the units' order: loading (a load runs), cached (ready to show) and next (may be
     * loaded: not failed since the last reset). A load that ran past the timeout counts as failed.
     */
    public void chooseAds(String type, List<? extends AdBase> all, List<AdBase> loading, List<AdBase> cached,
                          List<AdBase> next) {
        if (all == null) {
            return;
        }
        AdManager adManager = AdManager.getInstance();
        long timeOut = AdConfigService.getInstance().loadTimeOut;
        for (AdBase ad : all) {
            AdAdapter adapter = adManager.getCreatedAdAdapter(ad);
            if (adapter == null) {
                continue;
            }
            if (adapter.loading && adapter.isLoadingTimeOut(ad.page, (int) timeOut)) {
                adManager.handleLoadFailed(ad);
            }
            CopyOnWriteArrayList<AdBase> failed = adManager.failMap.get(type.hashCode());
            if (adapter.loading) {
                loading.add(ad);
            } else if (adapter.isReady(ad.page)) {
                cached.add(ad);
            } else if (failed == null || !failed.contains(ad)) {
                next.add(ad);
            }
        }
    }
}

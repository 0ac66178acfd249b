/*
 * Base for per-network ad adapters. It holds the ad record being loaded, a listener, and
 * ready/loading flags. loadAd(AdBase) validates and stamps the record, then calls the no-argument
 * loadAd hook that subclasses override. isLoadingTimeOut clears a load that has stalled. Readiness
 * comes from the subclass's isReady, which isReady(placement) delegates to unless overridden.
 */
package com.miredor.girl.redfish.nads.ad;

import android.text.TextUtils;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.listener.AdsListener;

public abstract class AdAdapter {
    public abstract String getName();

    public AdBase adData;

    /**
     * A default listener is set here, so callbacks can be fired before setAdsListener is ever
     * called.
     */
    public AdsListener adsListener = new AdsListener();

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    protected String adId = null;
    protected String page = null;

    public boolean ready = false;
    public boolean loading = false;

    public abstract boolean isReady();

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void loadAd(AdBase adBase) {
        // Calls made while a load is running are ignored, so they cannot restart it. A null record
        // or a null or empty id is also rejected; isEmpty alone already covers null.
        if (loading || adBase == null || adBase.adId == null || TextUtils.isEmpty(adBase.adId)) {
            return;
        }
        adData = adBase;
        // The load timestamps are reset, so a record reused from an earlier load starts clean.
        adData.adStartLoadTime = System.currentTimeMillis();
        adData.adLoadedTime = 0;
        adData.lastLoadFailedTime = 0;
        loading = true;
        loadAd();
    }

    public boolean isLoadingTimeOut(String placement, int loadingTimeOut) {
        boolean timeout = false;
        if (loading) {
            boolean notReady = false;
            if (!isReady(placement)) {
                notReady = true;
            }

            // A start time of 0 means it was cleared, so it never times out. Example: with
            // loadingTimeOut 30000, a start at t and a check at t+30000 or later while not ready
            // gives true.
            if (notReady && adData.adStartLoadTime > 0
                    && System.currentTimeMillis() - adData.adStartLoadTime >= loadingTimeOut) {
                timeout = true;
            }
        }

        // The failure time is stamped and both flags are cleared, so the next loadAd(AdBase) call
        // is no longer blocked by the loading guard.
        if (timeout) {
            adData.lastLoadFailedTime = System.currentTimeMillis();
            adData.adStartLoadTime = 0;
            adData.adLoadedTime = 0;
            loading = false;
            ready = false;
        }

        return timeout;
    }

    public boolean isReady(String placement) {
        return isReady();
    }

    public void loadAd() {
    }

    public AdBase getAdData() {
        return adData;
    }

    public void setAdData(AdBase adData) {
        this.adData = adData;
    }

    /**
     * Only ready is cleared; the loading flag and the timestamps are left as they are.
     */
    public void reset() {
        ready = false;
    }

}

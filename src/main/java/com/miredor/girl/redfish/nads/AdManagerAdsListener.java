/*
 * Receives ad lifecycle callbacks, writes timing fields on the incoming ad record, swaps it for
 * the record returned by AdConfigService.replaceAd, and passes only that replaced record to the
 * superclass, the debug log and AdManager's outer adListener. Load successes and failures also
 * feed AdManager's handleLoadSucceeded and handleLoadFailed. For types other than offerwall,
 * native and banner, they also drive bid comparison or restart random bidding. Records named
 * "fineadboost" skip this bookkeeping but are still forwarded. A show updates impression counts,
 * show frequency, the shown-adapter map and last-show time, and stops bidding timers for the type.
 */
package com.miredor.girl.redfish.nads;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.listener.AdsListener;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.service.AdCtrlManager;
import com.miredor.girl.redfish.nads.util.AdImpressionsUtil;
import com.miredor.girl.redfish.nads.util.NGLog;

class AdManagerAdsListener extends AdsListener {
    /**
     * AdManager whose adListener, bookkeeping maps and bidding methods every callback uses;
     * callbacks write its state directly.
     */
    final AdManager adManager;

    AdManagerAdsListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdStartLoad(AdBase adBase) {
        // A null record is dropped entirely: no bookkeeping runs and nothing reaches AdManager's
        // listener.
        if (adBase != null) {
            adBase.adLoadedTime = 0;
            adBase.lastLoadFailedTime = 0;
            // Timing fields are cleared on the incoming record before replaceAd. From here on only
            // the returned record is used, so the superclass, the log and the outer listener all
            // see the same object.
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdStartLoad(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdStartLoad]: ", replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdStartLoad(replaceAd);
            }
        }
    }

    @Override
    public void onAdLoadSucceeded(AdBase adBase) {
        if (adBase != null) {
            adBase.adLoadedTime = System.currentTimeMillis();
            adBase.lastLoadFailedTime = 0;
            adBase.adStartLoadTime = 0;
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdLoadSucceeded(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdLoadSucceeded]: ", replaceAd);
            }
            // Records named "fineadboost" skip AdManager's success bookkeeping but still reach the
            // outer listener below.
            if (!"fineadboost".equals(replaceAd.name)) {
                this.adManager.handleLoadSucceeded(replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdLoadSucceeded(replaceAd);
            }
            if (!"fineadboost".equals(replaceAd.name)) {
                // Only types other than offerwall, native and banner, such as "interstitial" or
                // "video", compare bids after a load. The comparison runs after the outer listener
                // has been told of the load.
                if (!("offerwall".equals(replaceAd.type) || "native".equals(replaceAd.type) || "banner".equals(replaceAd.type))) {
                    DLog.d("AdManager", replaceAd.type, replaceAd.page, "在缓存成功里面比价...onAdLoadSucceeded()");
                    this.adManager.checkFBidding(replaceAd.type);
                }
            }
        }
    }

    /**
     * Unlike onAdError, a no-fill runs no bid comparison or bidding restart for the type.
     */
    @Override
    public void onAdNoFound(AdBase adBase) {
        if (adBase != null) {
            adBase.adLoadedTime = 0;
            // A failure stamps lastLoadFailedTime with the current time and clears the loaded and
            // start times, the reverse of a success.
            adBase.lastLoadFailedTime = System.currentTimeMillis();
            adBase.adStartLoadTime = 0;
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdNoFound(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdNoFound]: ", replaceAd);
            }
            if (!"fineadboost".equals(replaceAd.name)) {
                this.adManager.handleLoadFailed(replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdNoFound(replaceAd);
            }
        }
    }

    @Override
    public void onAdError(AdBase adBase, String message, Exception exception) {
        if (adBase != null) {
            adBase.adLoadedTime = 0;
            adBase.lastLoadFailedTime = System.currentTimeMillis();
            adBase.adStartLoadTime = 0;
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdError(replaceAd, message, exception);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdError]-----------: ", replaceAd);
            }
            if (!"fineadboost".equals(replaceAd.name)) {
                this.adManager.handleLoadFailed(replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdError(replaceAd, message, exception);
            }
            // Uses the same type filter as on success. When the failed load is the bidding ad
            // itself ("fbidding"), random-time bidding is restarted for the type instead of
            // calling checkFBidding, and the method returns.
            if (!"fineadboost".equals(replaceAd.name)) {
                if (!("offerwall".equals(replaceAd.type) || "native".equals(replaceAd.type) || "banner".equals(replaceAd.type))) {
                    if ("fbidding".equals(replaceAd.name)) {
                        DLog.d("AdManager", replaceAd.type, replaceAd.page, "fbidding缓存失败....-> return");
                        this.adManager.startRandomBidding(replaceAd.type);
                        return;
                    }
                    DLog.d("AdManager", replaceAd.type, replaceAd.page, "在缓存失败里面比价...onAdError");
                    this.adManager.checkFBidding(replaceAd.type);
                }
            }
        }
    }

    @Override
    public void onAdShow(AdBase adBase) {
        if (adBase != null) {
            adBase.adLoadedTime = 0;
            adBase.lastLoadFailedTime = 0;
            adBase = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdShow(adBase);
            if (!"fineadboost".equals(adBase.name)) {
                // Non-fineadboost records must be AdsData here: each show increments
                // current_impressions.had_impressions and saves the count through
                // AdImpressionsUtil.
                AdsData adsData = (AdsData) adBase;
                adsData.current_impressions.had_impressions++;
                AdImpressionsUtil.save(adsData);
            }
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdShow]: ", adBase);
            }
            // Resets the type/page show-frequency control. It then stores in onShowMap, keyed by
            // the type's hashCode, the adapter found in allAdApters under that hash and
            // getAdapterSparseArrayKey, so allAdApters must already hold the type.
            AdCtrlManager.getInstance().resetShowFrequency(adBase.type, adBase.page);
            this.adManager.onShowMap.put(adBase.type.hashCode(), this.adManager.allAdApters.get(adBase.type.hashCode()).get(this.adManager.getAdapterSparseArrayKey(adBase)));
            // Shows on "home" or "switchin" pages leave adLastShowTimeMap untouched; a show on any
            // other page records the current time for the type.
            if (!("home".equals(adBase.page) || "switchin".equals(adBase.page))) {
                AdConfigService.getInstance().adLastShowTimeMap.put(adBase.type, System.currentTimeMillis());
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdShow(adBase);
            }
            AdConfigService.getInstance().checkUpdateData();
            // For types other than offerwall, native and banner, a show stops random and check
            // bidding for the type. On pages other than "home" it also sets canbidValueMap to
            // false for that type.
            if (!("offerwall".equals(adBase.type) || "native".equals(adBase.type) || "banner".equals(adBase.type))) {
                if (!"home".equals(adBase.page)) {
                    DLog.d("AdManager", "onAdShow", "fbidding", adBase.type, null, "展示时不再进行bidding比价... canBid set为 false");
                    AdManager.canbidValueMap.put(adBase.type, false);
                }
                this.adManager.stopRadomBidding(adBase.type);
                this.adManager.stopCheckBidding(adBase.type);
            }
        }
    }

    @Override
    public void onAdClosed(AdBase adBase) {
        if (adBase != null) {
            adBase.adLoadedTime = 0;
            adBase.lastLoadFailedTime = 0;
            adBase = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdClosed(adBase);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdClosed]: ", adBase);
            }
            // handleAdClosed runs before the outer listener hears of the close. Afterwards, for
            // pages other than "home" and types other than offerwall, native and banner,
            // isConfigurationBidding is called for the type.
            this.adManager.handleAdClosed(adBase);
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdClosed(adBase);
            }
            if (!"home".equals(adBase.page) && !"offerwall".equals(adBase.type) && !"native".equals(adBase.type)) {
                if (!"banner".equals(adBase.type)) {
                    this.adManager.isConfigurationBidding(adBase.type);
                }
            }
        }
    }

    @Override
    public void onAdInit(AdBase adBase) {
        if (adBase != null) {
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdInit(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdInit]: ", replaceAd);
            }
            if (this.adManager.adListener != null) {
                // The outer listener's onAdInit also receives the record's adId as a second
                // argument.
                this.adManager.adListener.onAdInit(replaceAd, replaceAd.adId);
            }
        }
    }

    @Override
    public void onAdView(AdBase adBase) {
        if (adBase != null) {
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdView(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdView]: ", replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdView(replaceAd);
            }
        }
    }

    @Override
    public void onAdClicked(AdBase adBase) {
        if (adBase != null) {
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdClicked(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdClicked]: ", replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdClicked(replaceAd);
            }
        }
    }

    @Override
    public void onAdViewEnd(AdBase adBase) {
        if (adBase != null) {
            // Ending a view clears only adLoadedTime, leaving lastLoadFailedTime and
            // adStartLoadTime as they were.
            adBase.adLoadedTime = 0;
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onAdViewEnd(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onAdViewEnd]: ", replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onAdViewEnd(replaceAd);
            }
        }
    }

    @Override
    public void onRewarded(AdBase adBase) {
        if (adBase != null) {
            // Granting a reward likewise clears only adLoadedTime.
            adBase.adLoadedTime = 0;
            AdBase replaceAd = AdConfigService.getInstance().replaceAd(adBase);
            super.onRewarded(replaceAd);
            if (DLog.isDebug()) {
                NGLog.d("NGAds_adsListener_[onRewarded]: ", replaceAd);
            }
            if (this.adManager.adListener != null) {
                this.adManager.adListener.onRewarded(replaceAd);
            }
        }
    }
}

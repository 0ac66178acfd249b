/*
 * Runs a Smaato interstitial through unified bidding. loadAd makes sure the SDK is set up, parses
 * the placement code and asks for a prebid, and the interstitial itself is loaded only after a bid
 * comes back. The prebid callback also walks the configured interstitial sources, writes the bid
 * price into the score of each one named smaato, and collects the sources that outrank it. Events
 * from eventListener update the inherited ready and loading flags and are passed on to
 * adsListener. show needs a loaded interstitialAd and uses the current activity from BaseAgent.
 */
package com.miredor.girl.redfish.nads.ad.smaato;

import android.util.SparseArray;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.common.AdType;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.service.AdCacheManager;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.util.SparseArrayUtils;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingInterstital extends InterstitialAdAdapter {
    /**
     * Set only by onAdLoaded; show does nothing while it is null.
     */
    InterstitialAd interstitialAd;
    /**
     * Placement code parsed in loadAd and read again by the prebid callback to load the ad, so
     * loadAd has to run before any bid result arrives.
     */
    String adCode;
    @Override
    public void loadAd() {
        // SmaatoSDK.init leaves the flag false when no publisher id is found, so every later load
        // tries to initialize again.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();
        // An adId such as "smaato_12345" gives "12345"; an id without an underscore gives null.
        adCode = SmaatoSDK.parseCodeId(adData.adId);
        try {
            // onAdStartLoad is reported only if the prebid request is placed without throwing; on
            // an exception nothing is reported and the flags keep their values.
            UnifiedBidding.prebidInterstitial(adCode, prebidListener);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e(e);
        }


    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            if (interstitialAd != null) {
                // The page is written straight onto adData here, so the adData passed to the later
                // open, click and close events carries it.
                adData.page = page;
                interstitialAd.showAd(BaseAgent.currentActivity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }

    /**
     * Receives either a bid or an error from unified bidding. A non-null bid wins even if an error
     * is also passed; when both are null nothing happens.
     */
    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError error) {
            if (ubBid != null) {
                // Debug only: prints the current bidding price
                double bidPrice = ubBid.bidPrice;
                if (DLog.isDebug()) {
                    DLog.d("SmaatoBiddingInterstital_ubBid: " + bidPrice);
                }
                // The real load starts as soon as a bid arrives; the ranking pass below runs after
                // this call and does not change this load.
                Interstitial.loadAd(adCode, eventListener);

                // 优先级策略
                ArrayList<AdsData> allAds = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
                ArrayList<AdBase> adCaches = new ArrayList<>(4);
                ArrayList<AdBase> loadingAds = new ArrayList<>(4);
                ArrayList<AdBase> nextAds = new ArrayList<>(4);
                // failAds stays null when the fail map has no entry for the interstitial type, and
                // then the fail check below lets every source through.
                CopyOnWriteArrayList<AdBase> failAds = null;
                int hash = AdType.TYPE_INTERSTITIAL_HASH;
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                if(SparseArrayUtils.containsKey(failMap, hash)){
                    failAds = failMap.get(hash);
                }
                // chooseAds fills loadingAds, adCaches and nextAds from allAds; only loadingAds
                // and adCaches are read below.
                AdCacheManager.getInstance().chooseAds("interstitial",allAds,loadingAds,adCaches,nextAds);
                List<AdBase> adList = new ArrayList<>();
                for (AdsData ad : allAds) {
                    // Each configured source named smaato takes the fresh bid as its score before
                    // the comparisons run.
                    if(ad.name.equals("smaato")){
                        ad.score = bidPrice;
                    }

                    // Sources that failed earlier or are still loading are skipped before any
                    // ranking.
                    if(failAds != null && failAds.contains(ad)){
                        DLog.d("SmaatoBiddingInterstital", "排除中", ad.name, "interstitial", null, "排除广告加载失败的平台....  score:" + ad.score + "  优先级为：" + ad.current_priority);
                        continue;
                    }
                    if(loadingAds.contains(ad)){
                        DLog.d("SmaatoBiddingInterstital", "排除中", ad.name, "interstitial", null, "排除正在loding的...." + "  score:" + ad.score + "  优先级为：" + ad.current_priority);
                        continue;
                    }
                    // Example: with a bid of 0.8, a source scored 1.2 is added and one scored 0.5
                    // is not; smaato entries now score exactly the bid, so they never pass this
                    // test.
                    if(bidPrice < ad.score){
                        adList.add(ad);
                    }
                    // Sources with no score are added only when their current_priority is higher
                    // than this adapter's own.
                    if(ad.score ==0 && ad.current_priority>((AdsData) adData).current_priority){
                        adList.add(ad);
                    }
                    // Cached sources are only logged here; they are not removed from the list.
                    if(adCaches.contains(ad)){
                        DLog.d("SmaatoBiddingInterstital", "checkFBidding", ad.name, "interstitial", null, "缓存成功的广告平台....  score:" + ad.score + "  优先级为：" + ad.current_priority);
                    }
                }
            } else if (error != null) {
                // Reached only when no bid came back and an error is present; the error text from
                // the bidding result is sent to adsListener.
                ready =false;
                loading=false;
                adsListener.onAdError(adData,error.error.toString(),null);
            }
        }
    };


    /**
     * Turns Smaato interstitial events into flag changes and adsListener calls; ready becomes true
     * only in onAdLoaded.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // Keeps the loaded ad so that show can display it.
            SmaatoBiddingInterstital.this.interstitialAd = interstitialAd;
            ready =true;
            loading=false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(InterstitialRequestError requestError) {
            DLog.d("SmaatoBiddingInterstital is onAdFailedToLoad...");
            ready =false;
            loading=false;
            adsListener.onAdError(adData,requestError.toString(),null);
        }

        @Override
        public void onAdError(InterstitialAd interstitialAd, InterstitialError error) {
            ready =false;
            loading=false;
            adsListener.onAdError(adData,error.toString(),null);
        }

        @Override
        public void onAdOpened(InterstitialAd interstitialAd) {
            // Ad opened.
            ready =false;
            // ready drops as soon as the ad opens, so the same ad is not offered for a second
            // show.
            loading=false;
            adsListener.onAdShow(adData);
        }

        // Closing leaves the flags alone; they were already cleared on open.
        @Override
        public void onAdClosed(InterstitialAd interstitialAd) {
            // Ad closed.
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            // Ad clicked.
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            // Ad Impression.
            DLog.d("SmaatoBiddingInterstital is onAdImpression...");
        }

        @Override
        public void onAdTTLExpired(InterstitialAd interstitialAd) {
            // An expired creative is reported as an error and clears ready, while interstitialAd
            // still holds the expired ad.
            ready =false;
            loading=false;
            adsListener.onAdError(adData,"onAdTTLExpired is A Creative resource\u2018 s TTL expired.",null);
        }
    };

}

/*
 * Loads a Smaato banner through unified bidding in two stages. load builds a BannerView sized from
 * banner_style and AdSize, then requests a bid; prebidListener, on a bid, loads the view with the
 * same token and attaches eventListener, whose callbacks set the flags and forward to adsListener.
 * The bid price is also written into Smaato's own AdsData score and compared against the other
 * banner configs. getBannerView hands out the view, closes loadEnabled and schedules a fresh load
 * 45 seconds later.
 */
package com.miredor.girl.redfish.nads.ad.smaato;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.common.AdSize;
import com.miredor.girl.redfish.ads.common.AdType;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.service.AdCacheManager;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.util.SparseArrayUtils;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingBanner extends BannerAdAdapter {
    /**
     * Replaced on every load; prebidListener and onDestroy act on whichever view is current.
     */
    BannerView bannerView;
    /**
     * Parsed from adData.adId in load and reused when the bid arrives.
     */
    String bidToken;
    /**
     * Gate on loadAd only: cleared by getBannerView, set again by a bid error, load failure or TTL
     * expiry. The delayed load in getBannerView calls load directly and is not gated.
     */
    boolean loadEnabled = true;

    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            if (ubBid != null) {
                double bidPrice = ubBid.bidPrice;
                if (DLog.isDebug()) {
                    DLog.d("SmaatoBiddingBanner_ubBid: " + bidPrice);
                }
                // Auto-reload is turned off, leaving reloads to the delayed load scheduled in
                // getBannerView.
                bannerView.loadAd(bidToken, BannerAdSize.XX_LARGE_320x50);
                bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                bannerView.setEventListener(eventListener);
                ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);

                List<AdBase> readyAdList = new ArrayList<>(4);//已准备好的广告列表
                ArrayList<AdBase> loadingAds = new ArrayList<>(4);
                ArrayList<AdBase> nextAds = new ArrayList<>(4);
                int adHash = AdType.TYPE_BANNER_HASH;

                // failAdList stays null when failMap has no banner entry, and the loop's null
                // check then skips the failure filter.
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                CopyOnWriteArrayList<AdBase> failAdList = null;//广告请求广告失败的列表
                if (SparseArrayUtils.containsKey(failMap, adHash)) {
                    failAdList = failMap.get(adHash);
                }
                //check readyAdList、loadingAds、nextAds
                AdCacheManager.getInstance().chooseAds("banner", adDatas, loadingAds, readyAdList, nextAds);
                ArrayList<AdsData> bannerAdDatas = new ArrayList<>();
                // Smaato's own entry takes the bid price as its score. Entries in failMap or
                // loadingAds are skipped. An entry is kept if it scores above the bid, for example
                // 1.5 against a bid of 1.2, or if it has score 0 and a higher current_priority
                // than this adapter.
                for (AdsData data : adDatas) {
                    if (data.name.equals(getName())) {
                        // data is the object held in AdConfigService's list, so the bid price
                        // stays as its score after this call.
                        data.score = bidPrice;
                    }

                    if (failAdList != null && failAdList.contains(data)) {
                        DLog.d("SmaatoBiddingBanner", "排除中", data.name, "banner", null, "排除广告加载失败的平台....  score:" + data.score + "  优先级为：" + data.current_priority);
                        continue;
                    }

                    if (loadingAds.contains(data)) {
                        DLog.d("SmaatoBiddingBanner", "排除中", data.name, "banner", null, "排除正在loding的....  score:" + data.score + "  优先级为：" + data.current_priority);
                        continue;
                    }
                    if (bidPrice < data.score) {
                        bannerAdDatas.add(data);
                    }
                    if (data.score == 0 && data.current_priority > ((AdsData) adData).current_priority) {
                        bannerAdDatas.add(data);
                    }
                    // Ready entries are only logged; this check neither adds nor excludes them.
                    if (readyAdList != null && readyAdList.contains(data)) {
                        DLog.d("SmaatoBiddingBanner", "checkFBidding", data.name, "banner", null, "缓存成功的广告平台....  score:" + data.score + "  优先级为：" + data.current_priority);
                    }
                }
            } else if (ubBidRequestError != null) {
                // A failed bid resets the flags and reopens loadAd. If both the bid and the error
                // are null, neither branch runs and no event is sent.
                ready = false;
                loading = false;
                loadEnabled = true;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };

    BannerView.EventListener eventListener = new BannerView.EventListener() {

        @Override
        public void onAdLoaded(BannerView bannerView) {
            // loadEnabled is left unchanged on success.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
            ready = false;
            loading = false;
            // Failure and TTL expiry both clear ready and reopen loadEnabled, so the next loadAd
            // starts over.
            loadEnabled = true;
            adsListener.onAdError(adData, bannerError.toString(), null);
        }

        @Override
        public void onAdImpression(BannerView bannerView) {
            if (DLog.isDebug()) {
                DLog.d("SmaatoBanner is " + " onAdImpression...");
            }
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdTTLExpired(BannerView bannerView) {
            ready = false;
            loading = false;
            loadEnabled = true;
            // Expiry is reported through onAdError with a fixed message.
            adsListener.onAdError(adData, "SmaatoBanner is " + " onAdTTLExpired", null);
        }
    };

    @Override
    public String getName() {
        return "smaato";
    }

    @Override
    public void loadAd() {
        // The SDK is initialised on first use; smaatoSetAge runs on every call, even when
        // loadEnabled then stops the load.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();
        if (!loadEnabled) {
            return;
        }
        load();
    }

    public void load() {
        bidToken = SmaatoSDK.parseCodeId(adData.adId);
        try {
            // A new view bound to the current activity is made per load. If building it or
            // requesting the bid throws, the error is logged and onAdStartLoad is not sent.
            bannerView = new BannerView(BaseAgent.currentActivity);
            ViewGroup.LayoutParams layoutParams;
            // Sizes are dp scaled by density: style 0 gives 320x50, so at density 2.0 that is
            // 640x100 px; otherwise the 728 unit gives full width by 90 dp and anything else
            // 320x55 dp.
            if (AdConfigService.banner_style == 0) {
                layoutParams = new ViewGroup.LayoutParams((int) (320 * AdSize.density), (int) (50 * AdSize.density));
            } else {
                switch (AdSize.adSize) {
                    case ADSIZE_UNIT_728:
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * AdSize.density));
                        break;
                    default:
                        layoutParams = new ViewGroup.LayoutParams((int) (320 * AdSize.density), (int) (55 * AdSize.density));
                        break;
                }
            }
            bannerView.setLayoutParams(layoutParams);
            // The bid always asks for 320x50 whatever layout was chosen, and onAdStartLoad is
            // reported before any bid returns.
            UnifiedBidding.prebidBanner(bidToken, UBBannerSize.XX_LARGE_320x50, prebidListener);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e(e + " SmaatoBiddingBanner loadAd is Exception.");
        }
    }

    @Override
    public View getBannerView() {
        ready = false;
        loading = false;
        // loadEnabled stays false after the delayed load too; only a bid error, load failure or
        // TTL expiry sets it back.
        loadEnabled = false;
        // new Handler() uses the calling thread's Looper, so this must run on a Looper thread.
        // After 45000 ms load replaces bannerView, while the caller keeps the view returned now.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 45000);
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys only the view currently held, after the base class cleanup.
        bannerView.destroy();

    }
}

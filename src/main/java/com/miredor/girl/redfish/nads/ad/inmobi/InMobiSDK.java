package com.miredor.girl.redfish.nads.ad.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

import java.util.Map;

/**
 * What the InMobi adapters share. Their adId is "accountId_placementId"; the SDK is initialised
 * with the account id of the first ad that loads.
 */
public class InMobiSDK {

    /**
     * The numeric placement id, or 0 (which InMobi refuses) when there is none.
     */
    static long parsePlacementId(AdAdapter adapter) {
        try {
            return Long.parseLong(adapter.adData.adId.split("_")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Runs load once the SDK is initialised; an init error fails the adapter's load.
     */
    static void initAd(final AdAdapter adapter, final Runnable load) {
        adapter.adsListener.onAdInit(adapter.adData);
        if (InMobiSdk.isSDKInitialized()) {
            load.run();
        } else {
            InMobiSdk.init(AppStart.mApp, adapter.adData.adId.split("_")[0], new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    if (error == null) {
                        DLog.d("InMobiSDK", "initAd", null, "inmobi init success");
                        load.run();
                    } else {
                        adapter.loading = false;
                        adapter.adsListener.onAdError(adapter.adData, "inmobi init error: " + error.getMessage(), null);
                    }
                }
            });
        }
        adapter.adsListener.onAdStartLoad(adapter.adData);
    }

    static void loaded(AdAdapter adapter) {
        adapter.ready = true;
        adapter.loading = false;
        adapter.adsListener.onAdLoadSucceeded(adapter.adData);
    }

    static void failed(AdAdapter adapter, InMobiAdRequestStatus status) {
        adapter.ready = false;
        adapter.loading = false;
        adapter.adsListener.onAdError(adapter.adData, status.getMessage(), null);
    }

    /**
     * Loads the full-screen ad of an interstitial or video adapter. Displayed is the show, the
     * unlocked rewards the reward when the adapter asks for one, and dismissed the close.
     */
    static InMobiInterstitial loadFullScreen(final AdAdapter adapter) {
        final InMobiInterstitial ad = new InMobiInterstitial(AppStart.mApp, parsePlacementId(adapter), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                loaded(adapter);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                failed(adapter, status);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                adapter.adsListener.onAdShow(adapter.adData);
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                if (adapter instanceof VideoAdAdapter && ((VideoAdAdapter) adapter).needRewarded) {
                    adapter.adsListener.onRewarded(adapter.adData);
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                adapter.adsListener.onAdClosed(adapter.adData);
            }
        });
        initAd(adapter, new Runnable() {
            @Override
            public void run() {
                ad.load();
            }
        });
        return ad;
    }

    static void show(AdAdapter adapter, InMobiInterstitial ad, String page) {
        try {
            adapter.adData.page = page;
            adapter.ready = false;
            ad.show();
        } catch (Exception e) {
            adapter.adsListener.onAdError(adapter.adData, "inmobi show error!", e);
        }
    }
}

/*
 * Starts the IronSource SDK in demand-only mode and routes its callbacks back into this program's
 * ad adapters. initAd registers a rewarded-video listener and an interstitial listener, then
 * initializes both ad units with the app key from AdConfigService. The static
 * ironSourceInitialized flag it sets is read by the adapters before loading and by onResume and
 * onPause. Each callback receives only an instance id: getAdData turns it into the configured
 * AdBase, and AdManager turns that into the live adapter whose loading and ready flags and
 * adsListener are then updated. The instance id parseInstanceId produces on the way out is the one
 * getAdData looks up on the way back.
 */
package com.miredor.girl.redfish.nads.ad.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;
import com.miredor.girl.redfish.nads.service.AdConfigService;

public class IronSourceSDK {
    /**
     * Set true only after both unit initializations return without throwing; read by both adapters
     * and by the lifecycle forwarders.
     */
    public static boolean ironSourceInitialized = false;

    public static void initAd() {
        // Repeated calls after a success do nothing; a failed or skipped start leaves the flag
        // false, so the next loadAd tries again.
        if (ironSourceInitialized) {
            return;
        }
        String appKey = AdConfigService.getInstance().ironsourceAppKey;
        // Without an app key the SDK is not started and the flag stays false, so every later
        // loadAd comes back here and returns at this check.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        if (DLog.isDebug()) {
            DLog.d("NGAds_IronSourceSDK_Start init!");
        }
        try {
            // Both listeners are set before either unit is initialized; each is a new instance
            // from the factory methods below.
            IronSource.setISDemandOnlyRewardedVideoListener(createRewardedVideoListener());
            IronSource.setISDemandOnlyInterstitialListener(createInterstitialListener());


            // Uses whichever activity BaseAgent currently holds; rewarded video is initialized
            // first, then interstitial, with the same key.
            IronSource.initISDemandOnly(BaseAgent.currentActivity, appKey,
                    IronSource.AD_UNIT.REWARDED_VIDEO);

            IronSource.initISDemandOnly(BaseAgent.currentActivity, appKey,
                    IronSource.AD_UNIT.INTERSTITIAL);

            // Reached only if both init calls returned normally; an exception from either lands in
            // the catch and leaves the flag false.
            ironSourceInitialized = true;
        } catch (Exception e) {
            ironSourceInitialized = false;
            DLog.e("NGAds_IronSourceSDK_init failed!");
        }
    }

    /**
     * Every callback here resolves its ad with type "video", so it finds only config entries keyed
     * with that suffix. When no adapter comes back, the event is ignored.
     */
    private static ISDemandOnlyRewardedVideoListener createRewardedVideoListener() {
        return new ISDemandOnlyRewardedVideoListener() {

            /**
             *激励视频加载成功
             * @param instanceId - the instance id
             */
            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                // Clears loading and marks ready before notifying, so isReady already reports true
                // inside onAdLoadSucceeded.
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.loading = false;
                    ad.ready = true;
                    ad.adsListener.onAdLoadSucceeded(adData);
                }
            }


            /**
             * 加载发生错误
             * @param instanceId the instance id
             * @param error      - error
             */
            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.loading = false;
                    ad.ready = false;
                    // The message joins code and text with "_", for example code 509 with "No
                    // fill" gives "509_No fill"; without an error object a fixed text is used.
                    if (error != null) {
                        ad.adsListener.onAdError(adData, error.getErrorCode() + "_" + error.getErrorMessage(), null);
                    } else {
                        ad.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }


            }

            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdOpened");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                // Opening clears ready, so isReady returns false until another load succeeds.
                if (ad != null) {
                    ad.adsListener.onAdShow(adData);
                    ad.loading = false;
                    ad.ready = false;
                }
            }

            /**
             * Invoked when the rewarded video ad view has closed.
             *
             * @param instanceId the instance id
             */
            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClosed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                // Closing only notifies; ready was already cleared when the ad opened.
                if (ad != null) {
                    ad.adsListener.onAdClosed(adData);
                }
            }

            /**
             * Invoked when the rewarded video ad failed to show.
             *
             * @param instanceId the instance id
             * @param error      - error
             */

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
                DLog.d("InronSrc-onRewardedVideoAdShowFailed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                // A show failure resets both flags in the same way as a load failure, so isReady
                // stays false until the next successful load.
                if (ad != null) {
                    ad.loading = false;
                    ad.ready = false;
                    if (error != null) {
                        ad.adsListener.onAdError(adData, error.getErrorCode() + "_" + error.getErrorMessage(), null);
                    } else {
                        ad.adsListener.onAdError(adData, "show ad error!", null);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClicked");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.adsListener.onAdClicked(adData);
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdRewarded");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    // The cast is there because needRewarded lives on VideoAdAdapter; the reward
                    // is forwarded only when that flag is set, and otherwise the callback is
                    // ignored.
                    if (((VideoAdAdapter) ad).needRewarded) {
                        ad.adsListener.onRewarded(adData);
                    }
                }

            }
        };
    }

    /**
     * Mirrors the rewarded listener but resolves ads with type "interstitial" and has no reward
     * step.
     */
    private static ISDemandOnlyInterstitialListener createInterstitialListener() {
        return new ISDemandOnlyInterstitialListener() {
            /**
             * Invoked when the ad has been loaded successfully
             * 广告加载成功
             *
             * @param instanceId the instance id
             */
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.loading = false;
                    ad.ready = true;
                    ad.adsListener.onAdLoadSucceeded(adData);
                }
            }

            /**
             * Invoked when the ad failed to load.
             * 广告加载发生错误
             *
             * @param instanceId the instance id
             * @param error      - error
             */
            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.loading = false;
                    ad.ready = false;
                    if (error != null) {
                        ad.adsListener.onAdError(adData, error.getErrorCode() + "_" + error.getErrorMessage(), null);
                    } else {
                        ad.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }
            }

            /**
             * Invoked when the interstitial ad was opened.
             * 广告打开
             *
             * @param instanceId the instance id
             */
            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                // Unlike the video listener, opening clears only ready and leaves loading
                // untouched.
                if (ad != null) {
                    ad.adsListener.onAdShow(adData);
                    ad.ready = false;
                }
            }

            /**
             * Invoked when the interstitial ad has closed.
             * 广告已经关闭
             *
             * @param instanceId the instance id
             */
            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.adsListener.onAdClosed(adData);
                }
            }

            /**
             * Invoked when the Interstitial ad failed to show
             * 广告显示错误
             *
             * @param instanceId the instance id
             */
            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                // Resets both flags; the error text falls back to a fixed message when error is
                // null.
                if (ad != null) {
                    ad.loading = false;
                    ad.ready = false;
                    if (error != null) {
                        ad.adsListener.onAdError(adData, error.getErrorCode() + "_" + error.getErrorMessage(), null);
                    } else {
                        ad.adsListener.onAdError(adData, "ironSource interstitial show error!", null);
                    }
                }
            }

            /**
             * Invoked when end user clicked on the interstitial ad.
             * 广告被点击
             *
             * @param instanceId the instance id
             */
            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter ad = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (ad != null) {
                    ad.adsListener.onAdClicked(adData);
                }
            }
        };
    }

    /**
     * Forwards the activity lifecycle to the SDK only after it has been initialized; before that
     * nothing is forwarded, and an exception from the SDK is only logged.
     */
    public static void onResume(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onResume(activity);
            }

        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Same guard and error handling as onResume.
     */
    public static void onPause(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onPause(activity);
            }

        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Returns the part after the first "_" of the ad id, or null if there is none.
     */
    protected static String parseInstanceId(String adId) {
        // Worked cases: "ad_5_x" gives "5"; "_5" gives "5" because split keeps the leading empty
        // segment; "ad_" gives null because split drops trailing empty segments; "5" gives null.
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String[] adIds = adId.split("_");

        if (adIds.length >= 2) {
            return adIds[1];
        }
        return null;
    }

    /**
     * Rebuilds the key from the same "ironsrc" prefix the adapters return from getName, plus the
     * instance id and the type. For example, instance "5" with type "video" gives "ironsrc5video",
     * and the entry stored under that string's hashCode is returned. An empty instance id, or no
     * entry under the key, yields null.
     */
    protected static AdBase getAdData(String type, String instanceId) {
        AdBase adData = null;
        if (DLog.isDebug()) {
            DLog.d("NGAds_IronsrcSdk_getAdData_instanceId: " + instanceId);
        }

        if (!TextUtils.isEmpty(instanceId)) {
            adData = AdConfigService.getInstance().adDatas_AdIds.get(("ironsrc" + instanceId + type).hashCode());
        }
        return adData;
    }

}

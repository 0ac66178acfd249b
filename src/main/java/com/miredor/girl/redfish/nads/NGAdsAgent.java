/*
 * Static facade that an app calls from its activity lifecycle and game code; nearly every method
 * forwards to the AdManager singleton, BannerManager or AdConfigService. The setters write flags
 * and ids into Constant, UnityAdSdk or the app cache for other ad code to read. onCreate, onResume
 * and onPause share shouldShowHomeInterstitial and homeWatcher: onResume starts a watcher whose
 * home-press callback may set the flag, a later onResume shows a "switchin" interstitial if it is
 * set, and onPause detaches the watcher. initData loads ad data and then runs the SDK version
 * check at most once per process.
 */
package com.miredor.girl.redfish.nads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.miredor.girl.redfish.ads.AdListener;
import com.miredor.girl.redfish.ads.common.AdType;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.facebook.FacebookBanner;
import com.miredor.girl.redfish.nads.ad.unity.UnityAdSdk;
import com.miredor.girl.redfish.nads.listener.TimeCallBack;
import com.miredor.girl.redfish.nads.manager.BannerManager;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.miredor.girl.redfish.nads.view.HomeWatcher;
import com.smaato.sdk.core.SmaatoSdk;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class NGAdsAgent {

    /**
     * Set by the home-press callback and consumed by onResume; reset in onCreate and whenever
     * onResume acts on it, so each home press allows one switch-in attempt.
     */
    static boolean shouldShowHomeInterstitial = false;
    /**
     * Replaced on every onResume; onPause uses the latest one to detach the listener and stop
     * watching.
     */
    private static HomeWatcher homeWatcher;

    /**
     * 初始化广告数据并检查sdk版本
     */
    public static void initData(Context context) {
        // Any exception from loading data or checking versions is logged and swallowed, so callers
        // such as showAgePolicy never see it.
        try {
            //初始化广告数据
            AdManager.getInstance().initData();

            //检查sdk版本
            checkSdkVersions();
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 在XXXXActivity中的onCreate中执行
     */
    public static void onCreate(final Activity activity) {
        AdManager.getInstance().onCreate(activity);
        // A freshly created activity must not inherit a pending switch-in from an earlier home
        // press.
        shouldShowHomeInterstitial = false;
    }

    /**
     * 在XXXXActivity中的onResume中执行
     */
    public static void onResume(Activity activity) {
        try {

            AdManager.getInstance().onResume(activity);
            // A new watcher is built on each resume because onPause stops the previous one and
            // clears its listener.
            homeWatcher = new HomeWatcher(activity);
            homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // The flag is true only when no interstitial is recorded as showing: onShowMap
                    // is null, empty, or has no entry for the interstitial key. Example: if an
                    // interstitial is open when home is pressed, indexOfKey returns 0 or more, the
                    // flag stays false, and the next resume does not show a second one.
                    shouldShowHomeInterstitial =
                            AdManager.getInstance().onShowMap == null || AdManager.getInstance().onShowMap.size() == 0 ||
                                    AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0;
                }

            });
            homeWatcher.startWatch();
            // exitNotShown is true when there is no sAdBoostModule or when it has not shown its exit. The
            // switch-in interstitial is only considered in that case.
            boolean exitNotShown = AdManager.getInstance().sAdBoostModule != null
                    ? !AdManager.getInstance().sAdBoostModule.hasShowExit() : true;

            // When the exit has been shown, the pending flag is left untouched and no switch-in is
            // attempted on this resume.
            if (exitNotShown) {
                //监听到按下Home按键，则显示页面切换插屏
                if (Constant.homeShowInterstitial && shouldShowHomeInterstitial) {
                    // The flag is cleared before the adCtrl check, so a blocked attempt is not
                    // retried on a later resume without another home press.
                    shouldShowHomeInterstitial = false;
                    // A true result from adCtrl skips the interstitial for this resume.
                    if (ConditionUtils.adCtrl("interstitial", "switchin", null)) {
                        return;
                    }

                    if (DLog.isDebug()) {
                        DLog.d("NGAdsAdsAgent", "onResume", null, "interstitial", "switchin",
                                "interstitial page==>switch action==>show");
                    }
                    showInterstitial("switchin");
                }
            }

        } catch (Exception e) {
            DLog.e("AdsAgent onResume error==>", e);
        }
    }

    /**
     * 在XXXXActivity中的onPause中执行
     */
    public static void onPause(Activity activity) {
        AdManager.getInstance().onPause(activity);
        // Guards the case where onResume never ran, or failed before the watcher was created.
        if (homeWatcher != null) {
            homeWatcher.setOnHomePressedListener(null);
            homeWatcher.stopWatch();
        }
    }

    /**
     * 在XXXXActivity中的onDestory中执行
     */
    public static void onDestroy(Activity activity) {
        AdManager.getInstance().onDestroy(activity);
    }

    /**
     * 在XXXXActivity中的onBackPressed中执行
     */
    public static boolean canBackPressed() {
        return AdManager.getInstance().canBackPressed();
    }

    /**
     * 判断是否有banner广告可以展示
     *
     * @param adsType 广告类型
     * @return true有广告，false不存在广告
     */
    public static boolean hasBanner(String adsType) {
        return BannerManager.getInstance().hasBanner();
    }

    /**
     * 加载显示banner
     *
     * @param activity 当前活动
     */
    public static void showBanner(Activity activity) {
        AdManager.getInstance().showBanner(activity);
    }

    public static void showBanner(Activity activity, int height) {
        AdManager.getInstance().showBanner(activity, height);
    }

    public static void showBanner(Activity activity, int height, float radius) {
        AdManager.getInstance().showBanner(activity, height, radius);
    }

    public static void hideBanner(Activity activity) {
        AdManager.getInstance().hideBanner();
    }

    public static boolean hasInterstitial(String adsType) {
        return AdManager.getInstance().hasInterstitial(adsType);
    }

    public static void showInterstitial(String adsType) {
        AdManager.getInstance().showInterstitial(adsType);
    }

    public static void hideInterstitial() {
        AdManager.getInstance().hideInterstitial();
    }

    public static boolean hasVideo(String adsType) {
        return AdManager.getInstance().hasVideo(adsType);
    }

    /**
     * 显示视频
     *
     * @param adsType 广告类型
     */
    public static void showVideo(String adsType) {
        AdManager.getInstance().showVideo(adsType, true);

    }

    public static boolean hasNative(String adsType) {
        return AdManager.getInstance().hasNative(adsType);
    }

    /**
     * Type 1 checks native ads and type 2 checks banners; any other type returns false without
     * calling a manager.
     */
    public static boolean hasNative(int type, String adsType) {
        if (type == 1) {
            return hasNative(adsType);
        } else if (type == 2) {
            return hasBanner(adsType);
        }
        return false;
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String adsType) {
        AdManager.getInstance().showNative(activity, width, height, x, y, adsType);
    }

    public static void showNative(ViewGroup container, int index, String adsType) {
        AdManager.getInstance().showNative(container, index, adsType);
    }

    public static void hideNative() {
        AdManager.getInstance().hideNative();
    }

    /**
     * 设置广告回调
     */
    public static void setAdListener(AdListener listener) {
        AdManager.getInstance().setDevAdListener(listener);
    }

    public static void setNativeBackgroundColor(int color) {
        Constant.nativeBackgroundColor = color;
    }

    public static void setFacebookTestId(String id) {
        Constant.fbTestId = id;
    }

    public static void setAdmobTestId(String id) {
        Constant.admobTestId = id;
    }

    public static void setVersionEnable(boolean enable) {
        Constant.checkVersionEnable = enable;
    }

    public static void setLevel(int level) {
        // Writes the zenratra core Constant, not this package's Constant.
        com.zenratra.core.plugin.Constant.gameLevel = level;
    }

    public static void setHomeShowInterstitial(boolean should) {
        Constant.homeShowInterstitial = should;
    }

    public static void setMobvistaRewardId(String id) {
        Constant.mobvistaRewardID = id;
    }

    public static void setScreenDirection(int direction) {
        Constant.screenDirection = direction;
    }

    public static void setNoActivity(boolean no) {
        Constant.noActivity = no;
    }

    public static void setTransparentNavBar(boolean transparent) {
        Constant.transparentNavBar = transparent;
    }

    public static void setFullScreenCtrl(boolean show) {
        Constant.fullscreenCtrl = show;
    }

    public static void setIsChildDirected(boolean child) {
        // The static value serves the current process, and the cached "isChildDirected" entry
        // keeps the choice for later launches.
        Constant.childDirected = child;
        AppStart.cache.putBoolean("isChildDirected", child);
    }

    /**
     * 检查视频广告是否可用
     */
    public static int hasVideoOrTask(String adsType) {
        // Returns the int produced by AdConfigService unchanged; this class gives no meaning to
        // particular values.
        return AdConfigService.getInstance().hasVideoOrTask(adsType);
    }

    public static void resetAd() {
        AdManager.getInstance().resetAd();
    }

    /**
     * Guards checkSdkVersions so the platform checks run once even if initData is called again,
     * for example from showAgePolicy.
     */
    private static boolean versionChecked = false;

    /**
     * 检测所有平台的SDK版本是否和指定的一致
     */
    private static void checkSdkVersions() {
        // versionChecked is set before any check runs, so an exception partway through the checks
        // is not followed by a retry on the next initData.
        if (Constant.checkVersionEnable && !versionChecked) {
            versionChecked = true;
            // Each block runs only when AdPlatform reports that platform's SDK is included, so a
            // missing platform is never queried for its version.
            if (AdPlatform.isPlatformSdkIn("zenratra")) {
                AdManager.checkVersion("com.zenratra.ads.BuildConfig",
                        "VERSION_NAME", "1.0.8",
                        "zenratra");
            }
            if (AdPlatform.isPlatformSdkIn("facebook")) {
                AdManager.checkVersion("com.facebook.ads.BuildConfig",
                        "VERSION_NAME", "5.10.1",
                        "facebook");
            }
            if (AdPlatform.isPlatformSdkIn("unityads")) {
                AdManager.checkVersion("com.unity3d.ads.BuildConfig",
                        "VERSION_NAME", "3.4.8",
                        "unityads");
            }
            if (AdPlatform.isPlatformSdkIn("vungle")) {
                AdManager.checkVersion("6.7.0",
                        "6.7.0", "vungle");
                DLog.d("平台：vungle 版本检测：版本是否一致...Version:" + "6.7.0" + " ---> " + "6.7.0");
            }
            if (AdPlatform.isPlatformSdkIn("admob")) {
                // The admob version is read as an int manifest meta-data value from the
                // application context and turned into a string before it is compared with the
                // expected value.
                int version = AppUtils.getMetaDataByInt(AppStart.mApp, "com.google.android.gms.version");
                AdManager.checkVersion(String.valueOf(version),
                        "12451000", "admob");
                DLog.d("平台：admob 版本检测：版本是否一致...Version:" + version + " ---> 12451000");
            }
            if (AdPlatform.isPlatformSdkIn("inmobi")) {
                // InMobi, ironSource, Chartboost, Smaato, AppLovin and Toutiao report their
                // versions through their own SDK calls, while zenratra, facebook and unityads are
                // checked by class name and the VERSION_NAME field.
                String version = InMobiSdk.getVersion();
                AdManager.checkVersion(String.valueOf(version),
                        "9.0.7", "inmobi");
                DLog.d("平台：inmobi 版本检测：版本是否一致...Version:" + version + " ---> 9.0.7");
            }
            if (AdPlatform.isPlatformSdkIn("ironsrc")) {
                String version = IronSourceUtils.getSDKVersion();
                AdManager.checkVersion(String.valueOf(version),
                        "6.17.0", "ironsrc");
                DLog.d("平台：ironsrc 版本检测：版本是否一致...Version:" + version + " ---> 6.17.0");
            }
            if (AdPlatform.isPlatformSdkIn("chartboost")) {
                String version = Chartboost.getSDKVersion();
                AdManager.checkVersion(String.valueOf(version),
                        "8.0.2", "chartboost");
                DLog.d("平台：chartboost 版本检测：版本是否一致...Version:" + version + " ---> 8.0.2");
            }
            if (AdPlatform.isPlatformSdkIn("smaato")) {
                String version = SmaatoSdk.getVersion();
                AdManager.checkVersion(String.valueOf(version),
                        "21.3.6", "smaato");
                DLog.d("平台：smaato 版本检测：版本是否一致...Version:" + version + " ---> 21.3.6");
            }
            if (AdPlatform.isPlatformSdkIn("applovin")) {
                String version = AppLovinSdk.VERSION;
                AdManager.checkVersion(String.valueOf(version),
                        "9.12.8", "applovin");
                DLog.d("平台：applovin 版本检测：版本是否一致...Version:" + version + " ---> 9.12.8");
            }
            if (AdPlatform.isPlatformSdkIn("toutiao")) {
                String version = TTAdSdk.getAdManager().getSDKVersion();
                AdManager.checkVersion(String.valueOf(version),
                        "3.1.0.1", "toutiao");
                DLog.d("平台：toutiao 版本检测：版本是否一致...Version:" + version + " ---> 3.1.0.1");
            }
        }
    }

    public static void setUnityRewardedZoneId(String zoneId) {
        UnityAdSdk.rewardedZoneID = zoneId;
    }

    public static void setUnityIntersZoneID(String zoneId) {
        UnityAdSdk.interstitialZoneID = zoneId;
    }

    public static void loadFbBanner() {
        try {
            if (AdPlatform.isPlatformSdkIn("facebook")) {
                // Only banner configs are scanned, and a null list for the banner key means there
                // is nothing to load.
                ArrayList<AdsData> adsDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
                if (adsDatas != null) {
                    for (AdsData it : adsDatas) {
                        if ("facebook".equals(it.name)) {
                            // An entry named "facebook" can still have no created adapter; such
                            // entries are skipped.
                            AdAdapter entity = AdManager.getInstance().getCreatedAdAdapter(it);
                            if (entity != null) {
                                ((FacebookBanner) entity).loadAdBanner();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures here, including a cast error from an adapter that is not a FacebookBanner,
            // are printed and not passed on.
            e.printStackTrace();
        }
    }

    public static void setAdmobMaxRating(String maxRating) {
        Constant.admobMaxRating = maxRating;
    }

    public static void showAgePolicy(final Activity activity) {
        try {

            // A missing "age_policy" cache entry defaults to true, so the policy is shown unless a
            // false value was cached earlier.
            com.zenratra.core.plugin.Constant.isShowAgePolicy = AppStart.cache.getBoolean("age_policy", true);

            if (com.zenratra.core.plugin.Constant.isShowAgePolicy) {
                // The policy UI is posted to BaseAgent.HANDLER rather than run inline from the
                // caller.
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showAgePolicy(activity);
                    }
                });
            } else {
                //无需展示年龄政策，直接初始化广告数据
                initData(AppStart.mApp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getAppMetaData(Context context, String key) {
        // The instance returned here is discarded; the metadata lookup goes through AdManager's
        // static method.
        AdManager.getInstance();
        return AdManager.getAppMetaData(context, key);
    }

    public static boolean isNewUserHowPolicy() {
        return AdManager.getInstance().isNewUserHowPolicy();
    }

    public static void getTime(TimeCallBack callBack) {
        AdManager.getInstance().getTime(callBack);
    }

    public static void setDelayLoadVideoTime(int videoLoadDelayTime) {
        AdManager.getInstance().setDelayLoadVideoTime(videoLoadDelayTime);
    }

    public static void onCreateViewAd(Activity activity) {
        AdManager.getInstance().onCreateViewAd(activity);
    }

    public static String getSDKVersion() {
        return AdManager.getInstance().getSDKVersion();
    }
}

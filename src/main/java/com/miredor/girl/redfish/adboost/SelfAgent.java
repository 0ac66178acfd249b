/*
 * A static entry point that the host app calls from its Activity lifecycle and for each ad type.
 * onCreate runs one-time setup behind isInit: install-referrer tracking, launch time, stored push
 * preference, notification-launch flag, task data and a package receiver. Icon setup runs on each
 * call that gets past the cache check. The show and query methods pass a gate in adCtrl and then
 * delegate to the OfferAd, MoreAd, PushAd, IconManager, ExitAd and DataAdapter singletons.
 * Settings are kept in SelfConstant and AppStart.cache.
 */
package com.miredor.girl.redfish.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zenratra.analytics.DataAgent;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.TaskActiveListener;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.MiscUtils;
import com.miredor.girl.redfish.adboost.listener.ExitListener;
import com.miredor.girl.redfish.adboost.listener.IconClickListener;
import com.miredor.girl.redfish.adboost.model.AdConfig;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.NativeAdData;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.receiver.PackageReceiver;
import com.miredor.girl.redfish.adboost.utils.EventUtils;
import com.miredor.girl.redfish.adboost.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfAgent {
    /**
     * Set before the cache check, so a first call made with a null cache still marks setup as
     * done, and later calls skip the whole block.
     */
    private static boolean isInit = false;
    public static TaskActiveListener activeListener;
    /**
     * Created and registered only inside the isInit block, so at most one receiver is registered
     * per process.
     */
    private static PackageReceiver packageReceiver;

    /**
     * 谷歌跟踪
     *
     * @param activity
     */
    private static void installReferrer(Context activity) {
        final String KEY_INSTALL_REFERRER = "install_referrer";
        // Once a referrer has been reported, the cached flag skips any further connection on later
        // launches.
        boolean gotReferrer = AppStart.cache.getBoolean(KEY_INSTALL_REFERRER);
        if (gotReferrer) return;

        final InstallReferrerClient referrerClient;
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        ReferrerDetails response;
                        try {
                            response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            HashMap<String, String> params = new HashMap<>();
                            // Splits the referrer on "&" and then "=". A pair is kept only when it
                            // has exactly two parts, so "a=1&b=2" gives two entries and "x=1=2" is
                            // dropped.
                            String[] keyVals = referrerUrl.split("&");
                            for (String keyVal : keyVals) {
                                String[] keys = keyVal.split("=");
                                if (keys.length == 2) {
                                    params.put(keys[0], keys[1]);
                                }
                            }

                            // 参数未解码时按 URL 编码后的分隔符再解析一次
                            if (params.size() == 0) {
                                // For example, "utm_source%3Dg%26utm_medium%3Dc" yields nothing in
                                // the first pass, because it has no "=" or "&". This pass then
                                // recovers utm_source=g and utm_medium=c.
                                keyVals = referrerUrl.split("%26");
                                for (String keyVal : keyVals) {
                                    String[] keys = keyVal.split("%3D");
                                    if (keys.length == 2) {
                                        params.put(keys[0], keys[1]);
                                    }
                                }
                            }

                            // Any missing utm key is passed as null.
                            DataAgent.trackGoogleEvent(params.get("utm_source"),
                                    params.get("utm_medium"),
                                    params.get("utm_term"),
                                    params.get("utm_content"),
                                    params.get("utm_campaign"));
                            // The flag is written only after tracking succeeds. After a
                            // RemoteException it stays unset, so a later process launch tries
                            // again.
                            AppStart.cache.putBoolean(KEY_INSTALL_REFERRER, true);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                    default:
                        break;
                }
                // The connection is closed after every response code, including the ones that only
                // break.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * 初始化
     */
    public static void onCreate(final Activity activity) {
        if (!isInit) {
            isInit = true;
            if (AppStart.cache == null) {
                if (DLog.isDebug())
                    DLog.d("AppStart.cache is null -> return!");
                return;
            }
            try {
                // Referrer failures are logged here so that the rest of setup still runs.
                installReferrer(activity);
            } catch (Exception e) {
                DLog.e(e);
            }
            AppStart.cache.putLong("last_app_start_time", System.currentTimeMillis());
            // The stored value is 1 when push is on and 2 when it is off, as written by
            // setPushEnable. A value of 0 means nothing was ever stored, so the SelfConstant
            // default stays.
            int push_enable = AppStart.cache.getInt("app_push_enable");
            if (push_enable > 0) {
                SelfConstant.pushEnable = push_enable == 1;
            }
            Intent intent = activity.getIntent();
            if (intent != null) {
                // The launch intent's "push_intent_click" extra records whether the app was opened
                // from a notification.
                SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click", false);
                DLog.d("from notify = " + SelfConstant.hasPushInterstitial);
            }
            TaskUtils.initTaskData();

            try {
                // DataAgent is detected at runtime, so its absence only leaves hasDataAgent false.
                if (MiscUtils.checkClass("com.zenratra.analytics.DataAgent")) {
                    SelfConstant.hasDataAgent = true;
                }
            } catch (Exception e) {
                DLog.e(e);
            }
            // Registered on the application object, so the receiver is not tied to this Activity's
            // lifetime.
            packageReceiver = new PackageReceiver(AppStart.mApp);
            packageReceiver.register();
        }
        // Runs on every onCreate call, not only the first. It is skipped only when the cache was
        // null on the first call.
        IconManager.getInstance().onCreate(activity);
    }

    public static void initData(Context context) {
        AdConfig.initFromJson();
    }

    /**
     * The push_time of the last notification open that was reported. It keeps one intent from
     * being counted again on each resume.
     */
    private static long lastPushTime = 0;

    public static void onResume(Activity activity) {
        TaskUtils.checkTask(null);
        Intent intent = activity.getIntent();
        if (intent != null) {
            boolean push_intent_click = intent.getBooleanExtra("push_intent_click", false);
            long pushTime = intent.getLongExtra("push_time", 0);
            // Reports only when the intent came from a push click, carries a non-zero push_time,
            // and that time differs from the last one reported. Resuming twice with push_time 5
            // sends one event.
            if (push_intent_click && pushTime != 0 && pushTime != lastPushTime) {
                DLog.d("pushEvent: 2222222222");
                EventUtils.eventPush(2);
                lastPushTime = pushTime;
            }
        }
    }


    public static void onDestroy(Activity activity) {
        IconManager.getInstance().onDestroy(activity);
    }

    /**
     * 设置激活监听
     *
     * @param listener TaskActiveListener 监听类
     */
    public static void setTaskActivedListener(TaskActiveListener listener) {
        activeListener = listener;
    }

    /**
     * 显示任务墙
     */
    public static void showOffer(int offer_type) {
        try {
            // Returns quietly when the gate blocks offers or no offer of this type exists.
            if (!hasOffer(offer_type)) {
                DLog.d("task !hasOffer");
                return;
            }
            OfferAd.getInstance().show(offer_type);
        } catch (Exception e) {
            DLog.e("showOffer error", e);
        }
    }

    /**
     * 是否有可展示的任务墙
     *
     * @return 是否可展示
     */
    public static boolean hasOffer() {
        // The no-argument form checks offer type 0.
        return hasOffer(0);
    }

    public static boolean hasOffer(int offer_type) {
        // adCtrl returns true to suppress, so a blocked or offline state reports no offer.
        if (adCtrl("offer", null)) {
            return false;
        }
        return OfferAd.getInstance().hasOffer(offer_type);
    }

    public static void showMore() {
        try {
            if (hasMore()) {
                MoreAd.getInstance().show();
            }
        } catch (Exception e) {
            DLog.e("showMore error", e);
        }
    }

    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }

    public static void showPush(Context context) {
        try {
            // showPush does nothing unless push is allowed and DataAdapter holds push data.
            if (!hasPush()) return;

            PushAd.getInstance().showPush(context);
        } catch (Exception e) {
            DLog.e("showPush error", e);
        }
    }

    private static boolean hasPush() {
        if (adCtrl("push", null)) {
            return false;
        }
        return DataAdapter.hasAdDataByType("push");
    }

    public static boolean hasFollowTask() {
        return (!adCtrl("offer", null)) && DataAdapter.hasFollowTask();
    }

    public static boolean hasTask(String task_id) {
        return (!adCtrl("offer", null)) && DataAdapter.hasTask(task_id);
    }

    public static void clickTask(String taskId, int offer_type) {
        DataAdapter.clickTask(taskId, offer_type);
    }

    public static NativeAdData getNativeAdData(String placement) {
        // Returns null only when blocked. Otherwise a new wrapper is always returned around
        // whatever getNextSelfAdData gives, even a null.
        if (adCtrl("native", placement)) return null;
        SelfAdData selfAdData = DataAdapter.getNextSelfAdData("native");
        NativeAdData adData = new NativeAdData();
        adData.setSelfAdData(selfAdData, "native");
        return adData;
    }

    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }

    public static List<NativeAdData> getSelfNativeAdData(String placement, int num) {
        // Returns null when blocked, but an empty list when there is no data, so callers must
        // handle both.
        if (adCtrl("selfnative", placement)) return null;
        List<SelfAdData> selfAdDataList = DataAdapter.getNextSelfNativeData(placement, num);
        List<NativeAdData> adDataList = new ArrayList<>();
        if (selfAdDataList != null) {
            for (SelfAdData selfAdData : selfAdDataList) {
                NativeAdData adData = new NativeAdData();
                adData.setSelfAdData(selfAdData, "selfnative");
                adDataList.add(adData);
            }
        }
        return adDataList;
    }

    /**
     * Returns true to suppress the ad. The network check comes first, so when offline
     * ConditionUtils is never consulted.
     */
    private static boolean adCtrl(String adType, String placement) {
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            DLog.d(adType + " page=" + placement + " net connection is disabled");
            return true;
        }
        if (ConditionUtils.adCtrl(adType, placement, null)) return true;
        return false;
    }

    /**
     * 任务墙不展示 coins
     */
    public static void setOfferNotShowCoins() {
        SelfConstant.showCoins = false;
    }

    public static float getCoinCurrency() {
        return SelfConstant.exchange;
    }

    public static void setCoinCurrency(float exchangeValue) {
        SelfConstant.exchange = exchangeValue;
    }

    public static void setPushEnable(boolean enable) {
        SelfConstant.pushEnable = enable;
        // Stored as 1 or 2, never 0, so onCreate can tell an explicit choice from no choice on the
        // next launch.
        AppStart.cache.putInt("app_push_enable", (enable ? 1 : 2));
    }

    public static void setCoinUnit(String unit) {
        SelfConstant.currencyUnit = unit;
    }

    public static String getOnlineParam(String key) {
        return AdConfig.getInstance().getAppParams(key);
    }

    public static boolean getCheckCtrl() {
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String key) {
        return ConditionUtils.checkCtrl(key);
    }

    public static boolean getCheckResult() {
        return ConditionUtils.conditionResult();
    }

    public static void exeActiveTaskReward(TaskActiveListener listener) {
        TaskUtils.checkTask(listener);
    }

    public static void exeActiveTaskReward() {
        TaskUtils.checkTask(null);
    }

    // leftPos topPos 为图标离边框的距离
    public static void showIcon(final Activity activity, final int leftPos, final int topPos, final int width, final int height, final IconClickListener listener) {
        try {
            if (hasIcon()) {
                // hasIcon is checked on the caller's thread, and only the IconManager call is
                // posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // IconManager takes width and height before the positions, which is a
                        // different order from this method's parameters.
                        IconManager.getInstance().showIcon(activity, width, height, leftPos, topPos, listener);
                    }
                });
            }
        } catch (Exception e) {
            DLog.e("showIcon error", e);
        }
    }

    public static void hideIcon(final Activity activity) {
        // Always posts to the UI thread without a hasIcon check, and exceptions are logged inside
        // the posted task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IconManager.getInstance().hideIcon();
                } catch (Exception e) {
                    DLog.e("hideIcon error", e);
                }
            }
        });
    }

    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }

    public static void iconClick() {
        try {
            IconAdView.adClick();
        } catch (Exception e) {
            DLog.e("iconClick error", e);
        }
    }

    public static void showExit(final Activity activity, final ExitListener listener) {
        DLog.d("hasShowExit=" + ExitAd.getInstance().hasShowExit);
        // Once hasShowExit is set, later calls return here without calling the listener at all.
        if (ExitAd.getInstance().hasShowExit) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the activity is finishing, no ad is shown and listener.onExit is called
                    // directly.
                    if (activity != null && !activity.isFinishing()) {
                        ExitAd.getInstance().setAdListener(listener);
                        ExitAd.getInstance().show();
                    } else {
                        if (listener != null)
                            listener.onExit();
                    }
                } catch (Exception e) {
                    DLog.e("showExit error", e);
                }

            }
        });
    }
}

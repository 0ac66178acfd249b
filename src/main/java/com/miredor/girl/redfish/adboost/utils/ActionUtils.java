/*
 * Turns a self-promotion ad into an Android intent and starts it. gotoAction records the ad
 * through TaskUtils first. getIntent then picks a route by task type and action: an installed app
 * store for install ads, a social app or its web page for follow ads, or a browser or the in-app
 * AdActivity. Every route passes its URL through buildMarketUrl, which fills placeholders and adds
 * a Play Store referrer. When no route yields an intent, the ad's weburl is used, and when
 * starting fails, gotoAction retries with that weburl.
 */
package com.miredor.girl.redfish.adboost.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.core.plugin.MarketInfo;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.miredor.girl.redfish.adboost.AdActivity;
import com.miredor.girl.redfish.adboost.SelfAgent;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;

public final class ActionUtils {

    /**
     * 执行广告跳转动作
     */
    public static void gotoAction(String ad_type) {
        // Only a non-null next ad for this type is acted on. It is launched from the application
        // context with show type "interstitial".
        SelfAdData selfAdData = DataAdapter.getNextSelfAdData(ad_type);
        if (selfAdData != null) {
            gotoAction(AppStart.mApp, selfAdData, "interstitial");
        }
    }

    //构建市场地址
    private static String buildMarketUrl(String url, SelfAdData adData, String adtype) {

        // An empty or null URL is returned unchanged. Any exception during rewriting is swallowed,
        // and the URL is returned as far as it was rewritten.
        if (!TextUtils.isEmpty(url)) {
            try {
                if (url.contains("play.google.com")) {
                    // The referrer is added only once; a URL that already carries
                    // referrer=utm_source is left alone. For example, host package com.host,
                    // adtype interstitial and build version V append
                    // &referrer=utm_source%3Dcom.host%26utm_content%3Dinterstitial%26utm_campaign%3DV.
                    // The inner separators are percent-encoded so they stay inside the referrer
                    // value.
                    if (!url.contains("referrer=utm_source")) {
                        String buildVersion = DeviceUtils.getBuildVersion();
                        String referrer = "referrer=utm_source%3D" + AppStart.mApp.getPackageName() + "%26utm_content%3D"
                                + adtype + "%26utm_campaign%3D" + buildVersion;
                        url = url + "&" + referrer;
                    }
                }

                // An ad without a package name fills $PKGNAME with an empty string.
                url = url.replace("$PKGNAME", adData.pkgname == null ? "" : adData.pkgname);
                url = url.replace("$HostPKGNAME", AppStart.mApp.getPackageName());
                // Both $AdType and $ACCOUNT receive the adtype argument. Follow links pass the
                // page or social id here, so those placeholders carry that id.
                url = url.replace("$AdType", adtype);
                url = url.replace("$ACCOUNT", adtype);

            } catch (Exception e) {
            }
        }

        DLog.d("market url==>" + url);
        return url;
    }

    /**
     * Returns an intent for the first installed store, trying market.main first and then
     * market.other in list order. Names missing from Constant.marketInfos or not installed are
     * skipped. Returns null when there is no market block or no listed store is installed.
     */
    private static Intent getMarketIntent(SelfAdData adData) {
        Intent intent = null;
        MarketInfo marketInfo = null;
        if (adData.market == null)
            return intent;
        if (adData.market.main != null) {
            marketInfo = Constant.marketInfos.get(adData.market.main);
            if (marketInfo != null && AppUtils.isInstallPackage(AppStart.mApp, marketInfo.pkgname)) {

            } else {
                marketInfo = null;
            }
        }

        if (marketInfo == null && adData.market.other != null) {

            for (String marketName : adData.market.other) {
                marketInfo = Constant.marketInfos.get(marketName);
                if (marketInfo != null && AppUtils.isInstallPackage(AppStart.mApp, marketInfo.pkgname)) {
                    break;
                } else {
                    marketInfo = null;
                }
            }
        }

        if (marketInfo != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildMarketUrl(marketInfo.uri, adData, adData.adtype)));
            // Pinning the package makes the link open in the chosen store app rather than in a
            // chooser.
            intent.setPackage(marketInfo.pkgname);
        }

        return intent;
    }

    private static Intent getFollowIntent(SelfAdData adData) {
        Intent intent = null;
        String feature = adData.feature;
        String socialid = adData.socialid;
        String pageid = adData.pageid;
        MarketInfo marketInfo = Constant.marketInfos.get(feature);

        if (marketInfo != null) {
            //构建关注的跳转意图
            try {
                String url = "";
                if ("facebook".equals(feature) && AppUtils.isInstallPackage(AppStart.mApp, marketInfo.pkgname)) {
                    //优先关注page，否则关注个人主页
                    if (!TextUtils.isEmpty(pageid)) {
                        url = "fb://page/" + pageid;
                    } else if (!TextUtils.isEmpty(socialid)) {
                        url = "fb://profile/" + socialid;
                    }

                } else if (!AppUtils.isInstallPackage(AppStart.mApp, marketInfo.pkgname)) {
                    //未安装对应应用时跳转到web进行关注
                    url = marketInfo.weburl;
                } else {
                    //已安装则使用应用内地址进行关注
                    url = marketInfo.uri;
                }

                if (!TextUtils.isEmpty(url)) {

                    if ("facebook".equals(feature) && !TextUtils.isEmpty(pageid)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildMarketUrl(url, adData, pageid)));
                    } else if (!TextUtils.isEmpty(socialid)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildMarketUrl(url, adData, socialid)));
                    }
                }

            } catch (Exception e) {
                DLog.e(e);
            }
        }

        if (!TextUtils.isEmpty(feature)) {
            // The click time, in seconds, is stored per feature even when no intent could be
            // built.
            AppStart.cache.putLong("last_click_time_" + feature, System.currentTimeMillis() / 1000);
        }

        return intent;
    }

    /**
     * 执行操作
     *
     * @param context
     * @param adData
     * @param showType
     */
    public static void gotoAction(Context context, SelfAdData adData, String showType) {
        try {
            // The task is recorded before the intent is resolved, so more and offer actions, which
            // return no intent, are recorded too.
            TaskUtils.addTaskData(adData, showType);
            Intent intent = getIntent(context, adData);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure above, such as no activity handling the intent, falls back to opening
            // weburl in a view intent. A failure here is logged with the first exception.
            try {
                if (!TextUtils.isEmpty(adData.weburl)) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildMarketUrl(adData.weburl, adData, adData.adtype)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e1) {
                DLog.e("gotoAction error ", e);
            }

        }
    }

    public static Intent getIntent(Context context, SelfAdData adData) {
        Intent intent = null;
        if (adData == null) {
            return intent;
        }

        // Install ads dispatch on action. market opens a store, browse opens a view intent on
        // weburl, and webview opens AdActivity with view_type 5. more and offer show their screens
        // through SelfAgent and return null, which skips the weburl fallback.
        if ("install".equals(adData.tasktype)) {

            switch (adData.action) {

                case "market":
                    intent = getMarketIntent(adData);
                    break;
                case "browse":
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildMarketUrl(adData.weburl, adData, adData.adtype)));
                    break;
                case "webview":
                    intent = new Intent(context, AdActivity.class);
                    intent.putExtra("view_type", 5);
                    intent.putExtra("url", Uri.parse(buildMarketUrl(adData.weburl, adData, adData.adtype)));
                    break;
                case "more":
                    SelfAgent.showMore();
                    return null;
                case "offer":
                    SelfAgent.showOffer(0);
                    return null;
                default:
                    break;
            }

        } else if ("follow".equals(adData.tasktype)) {
            intent = getFollowIntent(adData);
        }

        // Any route that produced nothing, including an unknown action or task type, falls back to
        // weburl when it is set.
        if (intent == null && !TextUtils.isEmpty(adData.weburl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildMarketUrl(adData.weburl, adData, adData.adtype)));
        }

        if (intent != null) {
            // NEW_TASK is needed because callers may start the intent from the application
            // context, which is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }
}

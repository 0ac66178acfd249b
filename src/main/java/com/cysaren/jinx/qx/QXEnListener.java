/*
 * Relays ad lifecycle events to the SDKPlgQX singleton, sorting each event by the ad's type
 * string. The type is checked against "interstitial" and "video" without regard to case, and a
 * null ad matches neither. The reward flag depends on the plugin's isMustSeeEnd: when it is false,
 * a video grants the reward as soon as it shows. When it is true, the grant waits for onRewarded
 * on a video or onAdViewEnd on an interstitial. One shared instance is created on the first
 * getInstance call.
 */
package com.cysaren.jinx.qx;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.AdListener;

public class QXEnListener extends AdListener {
    private QXEnListener() {
    }

    private SDKPlgQX getPlg() {
        return SDKPlgQX.getInstance();
    }

    private boolean isIntl(AdBase adData) {
        return adData != null ? "interstitial".equalsIgnoreCase(adData.type) : false;
    }

    private boolean isReward(AdBase adData) {
        return adData != null ? "video".equalsIgnoreCase(adData.type) : false;
    }

    @Override
    public void onAdLoadSucceeded(AdBase adData) {
        // Only video ads report a finished load to the plugin; other types are ignored here.
        if (isReward(adData)) {
            getPlg().onCallLoad(true);
        }
    }

    @Override
    public void onAdError(AdBase adData, String error, Exception e) {

    }

    @Override
    public void onAdNoFound(AdBase adData) {
        // Only a missing video clears the reward flag and reports an ads failure.
        if (isReward(adData)) {
            getPlg().IsCanRwd(false);
            getPlg().onCallAds(false);
        }
    }

    @Override
    public void onAdClosed(AdBase adData) {
        super.onAdClosed(adData);
        if (isIntl(adData)) {
            getPlg().onCallIntl();
        } else {
            // Any ad that is not an interstitial, null included, takes this branch and reports
            // both onCallAds and onCloseAds.
            getPlg().onCallAds();
            getPlg().onCloseAds();
        }
    }

    @Override
    public void onAdShow(AdBase adData) {
        super.onAdShow(adData);
        if (isReward(adData)) {
            if (!getPlg().isMustSeeEnd) {
                getPlg().IsCanRwd(true);
            }
        }
        // Runs for every ad type, after any reward flag for a video has been set.
        getPlg().onCallOnShowAds(adData);
    }

    @Override
    public void onAdViewEnd(AdBase adData) {
        super.onAdViewEnd(adData);
        if (isIntl(adData)) {
            if (getPlg().isMustSeeEnd) {
                getPlg().IsCanRwd(true);
            }
        }
    }

    @Override
    public void onRewarded(AdBase adData) {
        super.onRewarded(adData);
        // 激励视频
        if (isReward(adData)) {
            if (getPlg().isMustSeeEnd) {
                getPlg().IsCanRwd(true);
            }
        }
    }

    @Override
    public void onAdClicked(AdBase adData) {
        super.onAdClicked(adData);
        getPlg().onCallOnClickedAds(adData);
    }

    private static QXEnListener _instance;

    public static QXEnListener getInstance() {
        if (_instance == null) {
            _instance = new QXEnListener();
        }
        return _instance;
    }
}

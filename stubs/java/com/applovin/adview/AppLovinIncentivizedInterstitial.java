// Stand-in for AppLovin's com.applovin.adview.AppLovinIncentivizedInterstitial (an AAR): preloads
// one ad for its zone; showing it reports, on the main looper, displayed, playback began and ended,
// the verified reward, hidden, and uses the ad up.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd loaded;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.load(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loaded = ad;
                if (listener != null) listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return loaded != null;
    }

    public void show(AppLovinAd ad, Context context, AppLovinAdRewardListener reward,
                     AppLovinAdVideoPlaybackListener playback, AppLovinAdDisplayListener display,
                     AppLovinAdClickListener click) {
        // Only the ad this instance preloaded is shown, and it always plays to the end and earns a
        // verified reward with an empty response. Click is never called, whereas the SDK's outcome
        // depends on the viewer.
        if (ad == null || ad != loaded) {
            return;
        }
        loaded = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (display != null) display.adDisplayed(ad);
            if (playback != null) {
                playback.videoPlaybackBegan(ad);
                playback.videoPlaybackEnded(ad, 100, true);
            }
            if (reward != null) reward.userRewardVerified(ad, Collections.emptyMap());
            if (display != null) display.adHidden(ad);
        });
    }
}

// Stand-in for AppLovin's com.applovin.adview.AppLovinInterstitialAd (an AAR): the dialog shows the
// ad by reporting, on the main looper, displayed, playback began and ended (fully watched), hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener display;
            private AppLovinAdVideoPlaybackListener playback;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                display = listener;
            }

            // The click listener is dropped, so adClicked never fires, and every ad is reported
            // fully watched at 100 percent, unlike the SDK.
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
                playback = listener;
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (display != null) display.adDisplayed(ad);
                    if (playback != null) {
                        playback.videoPlaybackBegan(ad);
                        playback.videoPlaybackEnded(ad, 100, true);
                    }
                    if (display != null) display.adHidden(ad);
                });
            }
        };
    }
}

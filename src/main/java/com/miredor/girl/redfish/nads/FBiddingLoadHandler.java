/*
 * Handler on a supplied looper that starts a bidding load: what 1 selects "interstitial", what 2
 * selects "video". It asks AdManager for that type's bidding adapter and calls loadAd on it.
 */
package com.miredor.girl.redfish.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.AdAdapter;

class FBiddingLoadHandler extends Handler {
    final AdManager adManager;

    FBiddingLoadHandler(AdManager adManager, Looper looper) {
        super(looper);
        this.adManager = adManager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        String type = null;
        switch (message.what) {
            case 1:
                type = "interstitial";
                DLog.d("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
                break;
            case 2:
                type = "video";
                DLog.d("AdManager", "video", null, "开启随机时间load...fbiddingVideo");
                break;
        }
        AdAdapter biddingAdapter = this.adManager.getBiddingAdapter(type);
        // Any other what value passes a null type to getBiddingAdapter; when no adapter comes
        // back, no load is started.
        if (biddingAdapter != null) {
            biddingAdapter.loadAd();
        }
    }
}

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
        String str = null;
        switch (message.what) {
            case 1:
                str = "interstitial";
                DLog.d("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
                break;
            case 2:
                str = "video";
                DLog.d("AdManager", "video", null, "开启随机时间load...fbiddingVideo");
                break;
        }
        AdAdapter biddingAdapter = this.adManager.getBiddingAdapter(str);
        if (biddingAdapter != null) {
            biddingAdapter.loadAd();
        }
    }
}

/*
 * Handler on a supplied looper that turns messages into bid checks: what 1 selects "interstitial",
 * what 2 selects "video", and AdManager.checkFBidding runs for that type.
 */
package com.miredor.girl.redfish.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenratra.utils.DLog;

class FBiddingCheckHandler extends Handler {
    final AdManager adManager;

    FBiddingCheckHandler(AdManager adManager, Looper looper) {
        super(looper);
        this.adManager = adManager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        String type = "";
        switch (message.what) {
            case 1:
                type = "interstitial";
                DLog.d("AdManager", "intersitial", null, "检测比价...fbiddingInterstitial");
                break;
            case 2:
                type = "video";
                DLog.d("AdManager", "video", null, "检测比价...fbiddingVideo");
                break;
        }
        // Any other what value leaves type as the empty string, and checkFBidding is still called
        // with it.
        this.adManager.checkFBidding(type);
    }
}

// Stand-in for Facebook's Bidding Kit bidder (com.facebook.biddingkit; an AAR): asks Audience
// Network for a bid on one placement of an app. The answer is posted to the main looper: an error
// when the app or placement id is empty, otherwise a bid at the floor price the request named.
package com.facebook.biddingkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FacebookBidder {
    private final String appId;
    private final String placementId;

    public FacebookBidder(String appId, String placementId) {
        this.appId = appId;
        this.placementId = placementId;
    }

    public void requestBid(double floorPrice, BidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
                listener.onError("No bid: empty app or placement id");
            } else {
                listener.onBid(new Bid(placementId, floorPrice));
            }
        });
    }

    public interface BidListener {
        void onBid(Bid bid);

        void onError(String message);
    }
}

// Stand-in for Facebook's Bidding Kit bid (com.facebook.biddingkit; an AAR): its price, and the
// auction's outcome told back (logged).
package com.facebook.biddingkit;

import android.util.Log;

public class Bid {
    private final String placementId;
    private final double price;

    Bid(String placementId, double price) {
        this.placementId = placementId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin() {
        Log.i("biddingkit", "won " + placementId + " at " + price);
    }

    public void notifyLoss() {
        Log.i("biddingkit", "lost " + placementId + " at " + price);
    }
}

/*
 * Runnable that reports a won auction by passing the stored bid response to the bidding adapter's
 * win method. As a Runnable, the report can be posted to any thread's queue.
 */
package com.miredor.girl.redfish.nads;

import com.miredor.girl.redfish.nads.ad.BiddingAdapter;
import com.miredor.girl.redfish.nads.model.BidResponseAdBean;

class WinBidTask implements Runnable {
    final BidResponseAdBean bid;
    final BiddingAdapter bidingAdapter;
    final AdManager adManager;

    WinBidTask(AdManager adManager, BiddingAdapter biddingAdapter, BidResponseAdBean bidResponseAdBean) {
        this.adManager = adManager;
        this.bidingAdapter = biddingAdapter;
        this.bid = bidResponseAdBean;
    }

    @Override
    public void run() {
        this.bidingAdapter.win(this.bid);
    }
}

/*
 * Bidding contract: it reports whether pricing succeeded, exposes the top bid, and receives win or
 * loss notices.
 */
package com.miredor.girl.redfish.nads.ad;

import com.miredor.girl.redfish.nads.model.BidResponseAdBean;

public interface BiddingAdapter {
    boolean isFbidPriceSuccess();

    BidResponseAdBean getMaxBidResponseAdBean();

    void win(BidResponseAdBean bid);

    void loss(BidResponseAdBean bid);
}

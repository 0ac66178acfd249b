// Stand-in for Smaato's com.smaato.sdk.ub.UBBid (an AAR): a bid for an ad space at a price.
package com.smaato.sdk.ub;

public final class UBBid {
    public final String adSpaceId;
    public final double bidPrice;

    UBBid(String adSpaceId, double bidPrice) {
        this.adSpaceId = adSpaceId;
        this.bidPrice = bidPrice;
    }
}

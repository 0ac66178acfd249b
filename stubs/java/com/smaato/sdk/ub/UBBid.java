// Stand-in for Smaato's com.smaato.sdk.ub.UBBid (an AAR): a bid's price.
package com.smaato.sdk.ub;

public final class UBBid {
    public final double bidPrice;

    UBBid(double bidPrice) {
        this.bidPrice = bidPrice;
    }
}

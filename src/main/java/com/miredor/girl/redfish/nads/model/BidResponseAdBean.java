package com.miredor.girl.redfish.nads.model;

/**
 * A bidding network's answer: the price it bids for one ad.
 */
public class BidResponseAdBean {
    public final String adId;
    public final double price;

    public BidResponseAdBean(String adId, double price) {
        this.adId = adId;
        this.price = price;
    }
}

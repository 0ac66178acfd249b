package com.miredor.girl.redfish.nads.model;

/**
 * A bidding network's answer: the price it bids for one ad.
 */
public class BidResponseAdBean {
    public final double price;

    public BidResponseAdBean(double price) {
        this.price = price;
    }
}

package com.miredor.girl.redfish.ads.model;

import java.io.Serializable;

/** One network id of an AdData layer. */
public class AdId implements Serializable {
    public String adId;
    public String name;
    public double adPrice;
}

package com.miredor.girl.redfish.adboost.model;

/** A self native ad for the game: the record, and the type it was taken as ("native", "selfnative"). */
public class NativeAdData {
    public SelfAdData adData;
    public String type;

    public void setSelfAdData(SelfAdData adData, String type) {
        this.adData = adData;
        this.type = type;
    }
}

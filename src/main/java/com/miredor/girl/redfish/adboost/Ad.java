package com.miredor.girl.redfish.adboost;

/** A self-promotion ad of one placement. */
public interface Ad {
    void loadAd();

    void destroy();

    String getPlacementId();
}

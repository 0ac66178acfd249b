package com.miredor.girl.redfish.adboost.adapter;

/** Loads and shows one kind of self-promotion ad. */
public interface AdAdapter {
    void onDestroy();
}

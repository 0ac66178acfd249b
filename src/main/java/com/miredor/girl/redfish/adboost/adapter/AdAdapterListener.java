/*
 * Every callback has an empty body, so a subclass overrides only what it needs. The two onAdLoaded
 * forms let an adapter that builds a view, such as BannerAdapter, hand it over, while others
 * report the load alone.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.view.View;

import com.miredor.girl.redfish.adboost.AdError;

/** Hears an adapter; each ad overrides the callbacks it needs. */
public abstract class AdAdapterListener {
    public void onAdLoaded(AdAdapter adapter) {
    }

    public void onAdLoaded(AdAdapter adapter, View view) {
    }

    public void onAdError(AdAdapter adapter, AdError error) {
    }

    public void onAdClicked(AdAdapter adapter) {
    }

    public void onAdShow(AdAdapter adapter) {
    }

    public void onAdClose(AdAdapter adapter) {
    }
}

/*
 * Offer-wall adapter base; its show only records the page on adData.
 */
package com.miredor.girl.redfish.nads.ad;

public abstract class OfferWallAdapter extends AdAdapter {

    public void show(String page) {
        adData.page = page;
    }
}

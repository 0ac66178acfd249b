/*
 * Video adapter base; needRewarded defaults to true, and show records the page on adData.
 */
package com.miredor.girl.redfish.nads.ad;

public abstract class VideoAdAdapter extends AdAdapter {
    public boolean needRewarded = true;

    public void show(String page) {
        adData.page = page;
    }
}

/*
 * Runnable that shows an interstitial for a page. It first writes the page onto the adapter's ad
 * data and, when mutex display is on, calls AdManager.mutexHide with the stored record. Then it
 * calls show(page) on the adapter cast to InterstitialAdAdapter. Any exception, including a failed
 * cast, is logged and swallowed.
 */
package com.miredor.girl.redfish.nads;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

class ShowInterstitialTask implements Runnable {
    final AdBase base;
    final String page;
    final AdAdapter showAdapter;
    final boolean showMutexDisplay;
    final AdManager adManager;

    ShowInterstitialTask(AdManager adManager, AdAdapter adAdapter, String page, boolean mutexDisplay, AdBase adBase) {
        this.adManager = adManager;
        this.showAdapter = adAdapter;
        this.page = page;
        this.showMutexDisplay = mutexDisplay;
        this.base = adBase;
    }

    @Override
    public void run() {
        try {
            // The page is set before show so the ad data carries the page of this request when the
            // show starts.
            this.showAdapter.getAdData().page = this.page;
            if (this.showMutexDisplay) {
                this.adManager.mutexHide(this.base);
            }
            ((InterstitialAdAdapter) this.showAdapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}

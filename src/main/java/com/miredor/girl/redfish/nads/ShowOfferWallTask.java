/*
 * Runnable that shows an offer wall for a page by casting the stored adapter to OfferWallAdapter
 * and calling show(page); any exception, including a failed cast, is logged and swallowed.
 */
package com.miredor.girl.redfish.nads;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.OfferWallAdapter;

class ShowOfferWallTask implements Runnable {
    final String page;
    final AdAdapter showAdapter;
    final AdManager adManager;

    ShowOfferWallTask(AdManager adManager, AdAdapter adAdapter, String page) {
        this.adManager = adManager;
        this.showAdapter = adAdapter;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            ((OfferWallAdapter) this.showAdapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}

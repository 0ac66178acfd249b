/*
 * Runnable that shows a video ad. It writes the stored rewarded flag into the adapter's
 * needRewarded before calling show(page), so the flag is in place when the show starts. Any
 * exception, including a failed cast to VideoAdAdapter, is logged and swallowed.
 */
package com.miredor.girl.redfish.nads;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

class ShowVideoTask implements Runnable {
    final String page;
    final AdAdapter showAdapter;
    final boolean showRewarded;
    final AdManager adManager;

    ShowVideoTask(AdManager adManager, AdAdapter adAdapter, boolean rewarded, String page) {
        this.adManager = adManager;
        this.showAdapter = adAdapter;
        this.showRewarded = rewarded;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            ((VideoAdAdapter) this.showAdapter).needRewarded = this.showRewarded;
            ((VideoAdAdapter) this.showAdapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}

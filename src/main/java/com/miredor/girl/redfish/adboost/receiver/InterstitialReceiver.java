/*
 * Fixes the kind to "interstitial", matching PageModelView's broadcasts when its placement is
 * "interstitial" (not "icon").
 */
package com.miredor.girl.redfish.adboost.receiver;

import android.content.Context;

import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;

/** Hears the interstitial page's displayed/dismissed broadcasts. */
public class InterstitialReceiver extends AdReceiver {
    public InterstitialReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "interstitial", uniqueId, adapter, listener);
    }
}

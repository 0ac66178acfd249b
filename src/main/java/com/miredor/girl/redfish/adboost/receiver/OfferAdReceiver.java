/*
 * Fixes the kind to "offer", matching PageModelView's placement for its offer-wall view type.
 */
package com.miredor.girl.redfish.adboost.receiver;

import android.content.Context;

import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;

/** Hears the offer page's displayed/dismissed broadcasts. */
public class OfferAdReceiver extends AdReceiver {
    public OfferAdReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "offer", uniqueId, adapter, listener);
    }
}

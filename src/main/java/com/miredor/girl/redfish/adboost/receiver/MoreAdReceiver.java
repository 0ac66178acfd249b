/*
 * Fixes the kind to "more", so it hears actions such as "<package>.more.dismissed:<id>" for the
 * given id.
 */
package com.miredor.girl.redfish.adboost.receiver;

import android.content.Context;

import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;

/** Hears the more page's displayed/dismissed broadcasts. */
public class MoreAdReceiver extends AdReceiver {
    public MoreAdReceiver(Context context, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        super(context, "more", uniqueId, adapter, listener);
    }
}

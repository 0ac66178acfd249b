/*
 * Shows the "more" ad page in AdActivity (view_type 4) and links it to a MoreAdReceiver by a
 * per-instance random id. hasMore needs both the unzipped template path and a non-empty "more"
 * list. loadMoreAd checks neither, nor the network. It stores the context, registers the receiver
 * and reports loaded, and show then uses that context.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.AdActivity;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.receiver.MoreAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAdapter implements AdAdapter {

    private Context context;
    private AdAdapterListener listener;
    private final String uniqueId = UUID.randomUUID().toString();
    private MoreAdReceiver receiver = null;

    /**
     * Returns false when the template path is missing, when the list is null or empty, or when
     * either check throws.
     */
    public static boolean hasMore() {
        try {
            if (!new File(SelfConstant.upZipTemplatePath).exists()) {
                return false;
            }
            List<?> selfAdDataList = DataAdapter.getSelfAdData("more");
            return selfAdDataList != null && selfAdDataList.size() > 0;
        } catch (Exception e) {
            DLog.e("hasMore error", e);

        }
        return false;
    }


    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onAdLoaded; callers that need real content should check hasMore first. The
     * receiver is reused across calls but registered each time.
     */
    public void loadMoreAd(Context mContext) {
        this.context = mContext;
        if (receiver == null) {
            receiver = new MoreAdReceiver(context, uniqueId, this,listener);
        }
        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        final Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 4);
        // NEW_TASK is needed only when the stored context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters and clears the receiver, so the next load creates a fresh one.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}

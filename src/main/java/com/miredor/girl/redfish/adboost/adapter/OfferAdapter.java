/*
 * Shows offer pages in AdActivity, linked to an OfferAdReceiver by a per-instance random id.
 * loadOfferAd checks the network and offers of task type 0, stores the context, registers the
 * receiver and reports loaded. show and showTask use that stored context, so loadOfferAd must run
 * first. show opens view_type 2 and showTask opens view_type 3, both passing ad_task_type.
 * onDestroy unregisters the receiver.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.miredor.girl.redfish.adboost.AdActivity;
import com.miredor.girl.redfish.adboost.AdError;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.receiver.OfferAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class OfferAdapter implements AdAdapter{

    private Context context;
    private AdAdapterListener listener;
    private final String uniqueId = UUID.randomUUID().toString();
    private OfferAdReceiver receiver = null;


    /**
     * True only when the unzipped template path exists and getOffer returns a non-empty list for
     * taskType. An exception yields false.
     */
    public static boolean hasOffer(int taskType) {
        try {
            if (!new File(SelfConstant.upZipTemplatePath).exists()) {
                return false;
            }
            List<SelfAdData> selfAdDataList = DataAdapter.getOffer(taskType);
            return selfAdDataList != null && selfAdDataList.size() > 0;
        } catch (Exception e) {
            DLog.e("hasOffer error", e);

        }
        return false;
    }

    public void setAdAdapterListener(AdAdapterListener adapterListener) {
        listener = adapterListener;
    }

    /**
     * Availability is checked only for task type 0, so a later show or showTask with another type
     * has had no such check. The receiver is created once and registered on every successful load.
     */
    public void loadOfferAd(Context mContext) {
        this.context = mContext;
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (this.listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (!hasOffer(0)) {
            if (this.listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        if (receiver == null) {
            receiver = new OfferAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }

    }


    /**
     * Uses task type 0, the same type loadOfferAd checks.
     */
    public void show() {
        show(0);
    }
    public void show(int task_Type) {
        final Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 2);
        intent.putExtra("ad_task_type", task_Type);
        // NEW_TASK is added only when the stored context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Same launch as show(int), but view_type 3 instead of 2.
     */
    public void showTask(int task_Type) {
        final Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 3);
        intent.putExtra("ad_task_type", task_Type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    @Override
    public void onDestroy() {
        // Unregisters and clears the receiver, so a later load registers a new one.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}

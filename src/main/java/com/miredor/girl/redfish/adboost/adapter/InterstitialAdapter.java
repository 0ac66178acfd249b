/*
 * Shows an interstitial through AdActivity and links it to a receiver by a per-instance random id.
 * loadInterstitialAd stores the context, registers an InterstitialReceiver and reports loaded.
 * show needs that stored context. onDestroy unregisters the receiver.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DeviceUtils;
import com.miredor.girl.redfish.adboost.AdActivity;
import com.miredor.girl.redfish.adboost.AdError;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.receiver.InterstitialReceiver;

import java.util.UUID;

public class InterstitialAdapter implements AdAdapter {


    private Context context;
    private InterstitialReceiver receiver;
    private AdAdapterListener listener;
    /**
     * The same value goes to the receiver and into every show intent as unique_id.
     */
    private final String uniqueId = UUID.randomUUID().toString();

    /**
     * desc is ignored; only the presence of "interstitial" data counts.
     */
    public static boolean hasInterstitial(String desc) {
        return DataAdapter.hasAdDataByType("interstitial");
    }


    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * onAdLoaded is reported without checking for ad data; availability is only checked in show.
     * The receiver is created once but registered on every call.
     */
    public void loadInterstitialAd(Context mContext) {
        this.context = mContext;
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (this.listener != null) {
                this.listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (receiver == null) {
            receiver = new InterstitialReceiver(context, uniqueId, this,listener);
        }
        receiver.register();
        if (listener != null) {
            listener.onAdLoaded(this);
        }

    }


    /**
     * Returns quietly when there is no data. FLAG_ACTIVITY_NEW_TASK is added only when the stored
     * context is not an Activity, as Android requires for launches outside an activity.
     */
    public void show(String desc) {
        if (!DataAdapter.hasAdDataByType("interstitial")) {
            return;
        }
        final Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", 1);
        intent.putExtra("page", desc);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {

        // The receiver is set to null so a later load builds a new one.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}

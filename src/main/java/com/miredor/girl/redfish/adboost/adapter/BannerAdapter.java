/*
 * loadBannerAd takes the next "banner" record from DataAdapter, builds an ImageView with that
 * record's image and a click action, and delivers the view through onAdLoaded posted on
 * BaseAgent.HANDLER. showAd records a show event for the last loaded record. A listener must be
 * set before loading; without one, a record is still taken but nothing is built or reported.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miredor.girl.redfish.adboost.AdError;
import com.miredor.girl.redfish.adboost.AdSize;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.model.SelfImageInfo;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ImgLoader;

/**
 * A banner: the image of the next "banner" record (a cached "l" image, else its icon); a click
 * runs the record's action.
 */
public class BannerAdapter implements AdAdapter {
    private AdAdapterListener listener;
    private SelfAdData adData;

    /** The view that holds the banner sizes it (BannerAdView). */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadBannerAd(Context context) {
        // The record is taken before the listener and network checks, so every call advances the
        // banner rotation, even one that ends in an error.
        adData = DataAdapter.getNextSelfAdData("banner");
        if (listener == null) return;
        // The network is checked before fill, so an offline device gets NETWORK_ERROR even when a
        // record exists.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            listener.onAdError(this, AdError.NETWORK_ERROR);
            return;
        }
        if (adData == null) {
            listener.onAdError(this, AdError.NO_FILL);
            return;
        }
        // A final copy lets the click handler keep this record even after a later load replaces
        // adData.
        final SelfAdData ad = adData;
        final ImageView view = new ImageView(context);
        SelfImageInfo image = ad.getRandomImageByType("l");
        // Writes the chosen image path into the shared record itself: a random "l" image if one
        // exists, else the icon URL.
        ad.res = image != null ? image.imgurl : ad.iconurl;
        ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, ad.res), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtils.gotoAction(AppStart.mApp, ad, "banner");
                // Uses whatever listener the field holds at click time, not the one present at
                // load.
                listener.onAdClicked(BannerAdapter.this);
                if (SelfConstant.hasDataAgent) EventUtils.event("banner", null, "click", ad);
            }
        });
        // Posting instead of calling directly makes onAdLoaded run after loadBannerAd returns, on
        // the handler's thread.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(BannerAdapter.this, view);
            }
        });
    }

    public void showAd() {
        // A show is counted only after a successful record pick and when DataAgent events are on.
        if (adData != null && SelfConstant.hasDataAgent) EventUtils.event("banner", null, "show", adData);
    }

    @Override
    public void onDestroy() {
    }
}

/*
 * Builds a native ad view from an inflated layout and hands it to a listener. loadNativeAd checks
 * the network and hasNative, then bindNativeView inflates the layout. bindNativeView picks an ad
 * with a random "l" image, fills the title, description, media and action button, and posts
 * delivery to BaseAgent.HANDLER. The show event is not sent here: the host must call showAd once
 * the view is displayed. Clicks on the button or the whole view go to onNativeClicked, which acts
 * on the adData and imageInfo fields.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ImgLoader;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.adboost.AdError;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.AdConfig;
import com.miredor.girl.redfish.adboost.model.ConditionStyle;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.model.SelfImageInfo;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;

import java.util.Random;

public class NativeAdapter implements AdAdapter{

    AdAdapterListener listener;
    View view;

    private SelfAdData adData;
    private SelfImageInfo imageInfo;

    public static boolean hasNative() {
        return DataAdapter.hasAdDataByType("native");
    }


    public void setAdAdapterListener(AdAdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    public void loadNativeAd() {
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (!hasNative()) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        bindNativeView();
    }

    private void bindNativeView() {
        // -1 means no layout has been chosen yet. The switch maps "n1" and every other template
        // number to slashgirl_native_1, and so does the fallback when there is no style, so that
        // layout is always used.
        int layoutRes = -1;
        ConditionStyle nativeStyle = AdConfig.getInstance().getConditionStyleByName("native");
        if (nativeStyle != null) {
            String type = nativeStyle.getTemplateNumber();
            switch (type) {
                case "n1":
                default:
                    layoutRes = R.layout.slashgirl_native_1;
                    break;
            }
        }

        if (layoutRes == -1) {
            layoutRes = R.layout.slashgirl_native_1;
        }
        // Returns with no listener callback when the inflater is unavailable.
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        // With a null root, the layout's own root params are dropped, hence the explicit
        // MATCH_PARENT params below.
        view = inflater.inflate(layoutRes, null);
        ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(vl);
        SelfAdData nextAd = DataAdapter.getNextSelfAdData("native");
        SelfImageInfo nextImage = null;
        boolean canShowAd = true;
        // An ad without an "l" image counts as no fill; the fields keep the last bound ad, so a
        // view handed out earlier still clicks and shows it.
        if (nextAd == null || (nextImage = nextAd.getRandomImageByType("l")) == null) {
            canShowAd = false;
        }
        if (!canShowAd) {
            if (listener != null) {
                listener.onAdError(NativeAdapter.this, AdError.NO_FILL);
            }
            return;
        }
        // The two fields are set together only after both are found. So whenever adData is
        // non-null, imageInfo is too, which showAd and onNativeClicked rely on.
        adData = nextAd;
        imageInfo = nextImage;

        TextView adTitleView = view.findViewById(R.id.slashgirl_adTitle);
        TextView adDescView = view.findViewById(R.id.slashgirl_adDesc);
        ImageView adMediaView = view.findViewById(R.id.slashgirl_adMedia);
        TextView adActionView = view.findViewById(R.id.slashgirl_adAction);
        if (adTitleView != null) {
            adTitleView.setText(adData.title);
        }

        if (adDescView != null) {
            adDescView.setText(adData.sdesc);
        }

        if (adMediaView != null && adData != null && imageInfo != null) {
            // Loads the image from imgurl joined with Constant.currentDomain by getUrlResource,
            // while res keeps the bare imgurl.
            adData.res = imageInfo.imgurl;
            ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, imageInfo.imgurl), adMediaView);
        }

        if (adActionView != null) {
            // Picks either label with equal odds on each bind.
            if (new Random().nextInt(2) == 0) {
                adActionView.setText(R.string.slashgirl_play_now);
            } else {
                adActionView.setText(R.string.slashgirl_start_now);
            }
            adActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNativeClicked();
                }
            });

            // The default color applies when native_btn_color is empty or fails to parse. The
            // config value has no leading "#": for example "FF0000" becomes "#FF0000". A bad value
            // makes parseColor throw, which is logged.
            int buttonColor = Color.parseColor("#4CBE99");
            try {
                if (!TextUtils.isEmpty(AdConfig.getInstance().native_btn_color)) {
                    buttonColor = Color.parseColor("#" + AdConfig.getInstance().native_btn_color);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
            adActionView.setBackgroundColor(buttonColor);
        }
        // The whole view is clickable as well. The action button handles its own taps, so a tap on
        // it reaches onNativeClicked once, through its own listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNativeClicked();
            }
        });

        if (listener != null) {
            // Detached first because a view can have only one parent. Unlike IconAdapter, no show
            // event is sent at delivery.
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    listener.onAdLoaded(NativeAdapter.this, view);
                }
            });
        }
    }

    /**
     * Sends the show event for the current adData, and only when SelfConstant.hasDataAgent is set.
     * Exceptions are logged, not thrown.
     */
    public void showAd() {
        if (adData != null) {
            try {
                DLog.d("adboost", "native", null, "show==>" + adData.pkgname);
                if (SelfConstant.hasDataAgent) {
                    adData.res = imageInfo.imgurl;
                    EventUtils.event("native", null, "show", adData);
                }

            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    /**
     * Runs the ad's action from the application context, then tells the listener. res is reset
     * only after gotoAction, so the action sees whatever res already held from bindNativeView or
     * showAd.
     */
    final void onNativeClicked() {
        try {
            if (adData != null) {
                DLog.d("adboost", "native", null, "click==>" + adData.pkgname);
                ActionUtils.gotoAction(AppStart.mApp, adData, "native");
                if (listener != null) {
                    listener.onAdClicked(NativeAdapter.this);
                }
                adData.res = imageInfo.imgurl;

                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("native", null, "click", adData);
                }

            }

        } catch (Exception e) {
            DLog.e("adClick e", e);
        }
    }

    @Override
    public void onDestroy() {

    }
}

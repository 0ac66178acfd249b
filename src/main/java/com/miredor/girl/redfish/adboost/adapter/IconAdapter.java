/*
 * Shows an "icon" self-ad, either as an ImageView handed to a listener or through a static click
 * path that needs no view. loadIconAd checks the network and then hasIcon, reporting NETWORK_ERROR
 * or NO_FILL to the listener. Otherwise showIcon builds the ImageView, fetches an ad record and
 * loads its iconurl. It then posts a step to BaseAgent.HANDLER that gives the view to onAdLoaded
 * and logs a show event. Clicks on that view reach onIconClicked, which uses the adData kept by
 * showIcon. setAdAdapterListener must run before loadIconAd, or no result is reported.
 */
package com.miredor.girl.redfish.adboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ImgLoader;
import com.miredor.girl.redfish.adboost.AdActivity;
import com.miredor.girl.redfish.adboost.AdError;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;

public class IconAdapter implements AdAdapter{

    private Context context;
    AdAdapterListener listener;
    ImageView imageView;
    SelfAdData adData;

    /**
     * Fetches its own ad record instead of using any instance's adData, so it can act on a
     * different ad than one on screen. It returns quietly when there is none. Unlike onIconClicked
     * it sends no listener callback and no click event. Every exception is logged and swallowed.
     */
    public static void adIconClick() {
        try {
            SelfAdData adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                return;
            }
            if (DLog.isDebug()) {
                DLog.d("adboost", "icon", null, "clicked");
            }
            // When iconTemplate() is true, AdActivity opens with the ad as an extra; otherwise the
            // ad's action runs directly in the current activity.
            if (ConditionUtils.iconTemplate()) {
                Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                intent.putExtra("view_type", 1);
                intent.putExtra("icon_show", true);
                // The launch comes from the application context, which Android only allows with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("icon_data", adData);
                AppStart.mApp.startActivity(intent);
            } else {
                // res is set to the icon value before the action, as onIconClicked also does.
                adData.res = adData.icon;
                ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
            }



        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }


    /**
     * Only checks that icon data exists; nothing is fetched or consumed here.
     */
    public static boolean hasIcon() {
        return DataAdapter.hasSelfAd("icon",null);
    }

    public void setAdAdapterListener(AdAdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    public void loadIconAd(Context context) {
        // Kept for showIcon, which builds the ImageView on this context.
        this.context = context;
        // The network check runs first, so an offline device reports NETWORK_ERROR even when there
        // is no icon data.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }

        // hasIcon and the later getNextSelfAdData are separate calls, so showIcon checks the
        // fetched record for null again.
        if (!hasIcon()) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        showIcon();
    }


    private void showIcon() {
        try {
            imageView = new ImageView(this.context);
            adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }
            if (imageView != null) {
                adData.res = adData.icon;
                if (DLog.isDebug()) {
                    DLog.d("adboost", "icon", null, "show " + adData.pkgname);
                }
                ImgLoader.getInstance().loadImg(adData.iconurl, imageView);
            }
            ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(vl);
            // A tap on the view goes to onIconClicked, which acts on the adData field as it stands
            // at click time.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIconClicked();
                }
            });

            // Without a listener nothing is delivered and no show event is sent. The posted task
            // reads imageView and adData when it runs, so a second showIcon before it runs makes
            // both tasks deliver the newer view.
            if (listener != null) {
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // An Android view can have only one parent, so the view is detached before
                        // the listener adds it to its own container.
                        ViewGroup parent = (ViewGroup) imageView.getParent();
                        if (parent != null) {
                            parent.removeView(imageView);
                        }
                        if (adData != null) {
                            try {
                                DLog.d("adboost", "icon", null, "show==>" + adData.pkgname);
                                listener.onAdLoaded(IconAdapter.this, imageView);
                                if (SelfConstant.hasDataAgent) {
                                    EventUtils.event("icon", null, "show", adData);
                                }

                            } catch (Exception e) {
                                DLog.e(e);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            DLog.e("cache Icon error", e);
        }
    }


    /**
     * Does nothing until showIcon has stored an ad. The listener is told after the action is
     * launched, so an exception from the launch skips onAdClicked and the click event.
     */
    final void onIconClicked() {
        try {
            if (adData != null) {
                adData.res = adData.icon;
                if (ConditionUtils.iconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                        intent.putExtra("view_type", 1);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppStart.mApp.startActivity(intent);
                    }
                } else {
                    ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
                }
                if (listener != null) {
                    listener.onAdClicked(this);
                }
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("icon", null, "click", adData);
                }
                DLog.d("adboost", "icon", null, "click==>" + adData.pkgname);
            }

        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }

    }

    @Override
    public void onDestroy() {

    }
}

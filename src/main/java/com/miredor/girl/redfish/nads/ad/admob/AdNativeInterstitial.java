/*
 * Shows a unified native ad as a full-screen interstitial. Loading is shared with AdNative, and
 * show builds the same native view, resizes its image, reveals the close button and places the
 * view in a dialog over the current activity. Any dismissal of the dialog reports the ad as
 * closed.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenratra.core.plugin.BaseAgent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

/**
 * Interstitial made of a unified native ad: the native layout, its image sized by setImageWidth,
 * shown full screen in a dialog over the current activity. Its close button or back closes it.
 */
public class AdNativeInterstitial extends InterstitialAdAdapter {
    private UnifiedNativeAd nativeAd;

    @Override
    public void loadAd() {
        AdNative.loadNativeAd(this, ad -> nativeAd = ad);
    }

    @Override
    public boolean isReady() {
        // Needs a stored ad as well as the ready flag, because show draws its view from nativeAd.
        return ready && nativeAd != null;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            // ready is cleared before the dialog is built, so the loaded ad counts as used even if
            // showing fails below.
            ready = false;
            final Dialog dialog = new Dialog(BaseAgent.currentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            UnifiedNativeAdView adView = AdNative.createAdView(nativeAd);
            setImageWidth(adView);
            View closeButton = adView.findViewById(R.id.slashgirl_closeBtn);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Closing is reported on dismissal rather than on the button, so the close button and
            // back both reach onAdClosed through the same path.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    adsListener.onAdClosed(adData);
                }
            });
            dialog.setContentView(adView);
            dialog.show();
            adsListener.onAdShow(adData);
        } catch (Exception e) {
            // Any failure while building or showing the dialog goes to the listener as an error,
            // with the exception attached.
            adsListener.onAdError(adData, "adnative show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "adnative";
    }
}

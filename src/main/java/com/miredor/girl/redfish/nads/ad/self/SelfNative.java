/*
 * Shows a "fineadboost" native ad inside adLayout. Every loadAd builds a new NativeAdView with a
 * new listener, replacing the previous one, and fires onAdInit each time. bindView places the
 * current view and reports onAdShow only when a layout and view exist and DataAdapter.hasSelfAd
 * reports a native ad for the page. ready turns true on load and false on error or once the view
 * reports it was shown.
 */
package com.miredor.girl.redfish.nads.ad.self;

import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.adboost.NativeAdView;
import com.miredor.girl.redfish.adboost.listener.AdListener;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.nads.ad.NativeAdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;

public class SelfNative extends NativeAdAdapter {
	private static SelfNative instance;
	private NativeAdView nativeAdView;

	private SelfNative() {
		adData = new AdsData(getName(), "native");
		adData.adId = getName();
	}

	public static SelfNative getInstance() {
		if (instance == null) {
			instance = new SelfNative();
		}
		return instance;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}

	@Override
	public void loadAd() {
		adsListener.onAdInit(adData);
		// Each load replaces nativeAdView; a view already placed in adLayout stays there until the
		// next bindView swaps it.
		nativeAdView = new NativeAdView(AppStart.mApp);
		nativeAdView.setAdListener(createListener());
		loading = true;
		nativeAdView.loadAd();
		adsListener.onAdStartLoad(adData);
	}

	private AdListener createListener() {
		return new AdListener() {
			@Override
			public void onAdError(final String errorMsg) {
				ready = false;
				loading = false;
				adsListener.onAdError(adData, errorMsg, null);
			}

			@Override
			public void onAdLoaded() {
				ready = true;
				loading = false;
			}

			@Override
			public void onAdClicked() {
				adsListener.onAdClicked(adData);
			}

			@Override
			public void onAdShow() {
				super.onAdShow();
				// Clearing the flags after the show event keeps isReady false until the next load
				// completes.
				ready = false;
				loading = false;
			}
		};
	}

	@Override
	public void bindView(String page) {
		// page is stored before the check, so hasSelfAd and later events see it even when nothing
		// gets bound.
		adData.page = page;
		if (adLayout != null && nativeAdView != null && 
				DataAdapter.hasSelfAd("native",adData.page)) {
			// Clearing the layout first also detaches nativeAdView if an earlier bind put it in
			// this same layout, so addView does not fail on a view that already has a parent.
			adLayout.removeAllViews();
			adsListener.onAdShow(adData);
			adLayout.addView(nativeAdView);
			nativeAdView.showAd();
		}
	}

	@Override
	public boolean isReady() {
		return ready;
	}
}

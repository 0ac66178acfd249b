/*
 * Adapts the shared InterstitialAd instance as the "fineadboost" interstitial. The first loadAd
 * fetches that instance and attaches a listener; every loadAd then reports onAdStartLoad and
 * starts a load. ready and loading change only in the listener callbacks: ready turns true on load
 * and false on show, close or error, each forwarded to adsListener. Both isReady overloads start a
 * first load when no ad exists yet and return the flag without waiting for it.
 */
package com.miredor.girl.redfish.nads.ad.self;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.InterstitialAd;
import com.miredor.girl.redfish.adboost.listener.AdListener;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;

public class SelfInterstitial extends InterstitialAdAdapter {
	private static SelfInterstitial instance;
	private InterstitialAd interstitialAd;

	private SelfInterstitial() {
		adData = new AdsData(getName(), "interstitial");
		adData.adId = getName();
	}

	public static SelfInterstitial getInstance() {
		if (instance == null) {
			instance = new SelfInterstitial();
		}
		return instance;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}

	@Override
	public void loadAd() {
		if (interstitialAd == null) {
			adsListener.onAdInit(adData);
			// The instance is fetched and its listener attached only once; later calls just reload
			// it.
			interstitialAd = InterstitialAd.getInstance();
			interstitialAd.setAdListener(createListener());
		}
		if(DLog.isDebug()){
			DLog.d("SelfInterstitial - loadAd()");
		}
		// Unlike the banner adapters, loading is not set to true here; only the callbacks touch
		// it.
		adsListener.onAdStartLoad(adData);
		interstitialAd.loadAd();
	}

	private AdListener createListener() {
		return new AdListener() {
			@Override
			public void onAdShow() {
				ready = false;
				loading = false;
				adsListener.onAdShow(adData);
			}

			@Override
			public void onAdClosed() {
				ready = false;
				loading = false;
				adsListener.onAdClosed(adData);
			}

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
				adsListener.onAdLoadSucceeded(adData);
			}

			@Override
			public void onAdClicked() {
				adsListener.onAdClicked(adData);
			}
		};
	}

	@Override
	public void show(String page) {
		// page is stored on adData so later events carry it, and a fresh load is started right
		// before show. Any exception is logged and swallowed, and nothing happens if loadAd has
		// never run.
		try {
			if (interstitialAd != null) {
				adData.page = page;
				interstitialAd.loadAd();
				interstitialAd.show(page);
			} 
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	@Override
	public boolean isReady() {
		if (interstitialAd == null) {
			loadAd();
		}
		return ready;
	}

	@Override
	public boolean isReady(String page) {
		// page is not used; this behaves exactly like isReady().
		if (interstitialAd == null) {
			loadAd();
		}
		return ready;
	}
}

/*
 * Wraps one BannerAdView as the "fineadboost" banner adapter and reports its events to
 * adsListener. loadAd builds the view and its listener on the first call, then on every call
 * reapplies the size and starts a load; the listener's onAdLoaded marks it ready. getBannerView
 * clears ready, shows the view and returns it only while DataAdapter.hasSelfAd reports a banner.
 */
package com.miredor.girl.redfish.nads.ad.self;

import android.view.View;

import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.adboost.AdSize;
import com.miredor.girl.redfish.adboost.BannerAdView;
import com.miredor.girl.redfish.adboost.listener.AdListener;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.service.AdConfigService;

public class SelfBanner extends BannerAdAdapter {
	private static SelfBanner instance;
	private BannerAdView bannerView;

	private SelfBanner() {
		// adId is set to the adapter name, so events carry "fineadboost" as both name and id.
		adData = new AdsData(getName(), "banner");
		adData.adId = getName();
	}

	public static SelfBanner getInstance() {
		if (instance == null) {
			instance = new SelfBanner();
		}
		return instance;
	}

	@Override
	public String getName() {
		return "fineadboost";
	}

	@Override
	public void loadAd() {
		// View and listener are made once per instance, so onAdInit fires only on the first load.
		if (bannerView == null) {
			adsListener.onAdInit(adData);
			bannerView = new BannerAdView(AppStart.mApp);
			bannerView.setAdListener(createListener());
		}
		// Size is reapplied on every load: banner_style 0 gives BANNER, any other value
		// SMART_BANNER.
		if (AdConfigService.banner_style == 0) {
			bannerView.setAdSize(AdSize.BANNER);
		} else {
			bannerView.setAdSize(AdSize.SMART_BANNER);
		}
		loading = true;
		bannerView.loadAd();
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
		};
	}

	@Override
	public View getBannerView() {
		// ready is cleared first, so a loaded banner counts as handed out even when null is
		// returned below.
		ready = false;
		if (bannerView != null) {
			bannerView.showAd();
		}
		if (DataAdapter.hasSelfAd("banner", null)) {
			return bannerView;
		} else {
			return null;
		}
	}

	@Override
	public boolean isReady() {
		// The adapter flag alone is not enough; the view's own isReady must also agree, and with
		// no view the answer is false.
		if (!ready) {
			return false;
		} else {
			if (bannerView != null) {
				return bannerView.isReady();
			} else {
				return false;
			}
		}
	}
}

package com.miredor.girl.redfish.nads.ad.fbidding;

import com.miredor.girl.redfish.nads.ad.BiddingAdapter;
import com.miredor.girl.redfish.nads.ad.facebook.FacebookInterstitial;
import com.miredor.girl.redfish.nads.model.BidResponseAdBean;

/**
 * Facebook interstitial bought through bidding: each load asks for a bid first, then loads the
 * placement as FacebookInterstitial does. The bid counts once the ad is ready; a lost one drops
 * the ad.
 */
public class FbiddingInterstitial extends FacebookInterstitial implements BiddingAdapter {
    private final FbiddingSDK bidding = new FbiddingSDK();

    @Override
    public void loadAd() {
        bidding.requestBid(this, new Runnable() {
            @Override
            public void run() {
                FbiddingInterstitial.super.loadAd();
            }
        });
    }

    @Override
    public boolean isFbidPriceSuccess() {
        return bidding.bidResponse != null && isReady();
    }

    @Override
    public BidResponseAdBean getMaxBidResponseAdBean() {
        return bidding.bidResponse;
    }

    @Override
    public void win(BidResponseAdBean bid) {
        bidding.win();
    }

    @Override
    public void loss(BidResponseAdBean bid) {
        bidding.loss();
        onDestroy();
    }

    @Override
    public String getName() {
        return "fbidding";
    }
}

package com.miredor.girl.redfish.nads.ad.fbidding;

import com.miredor.girl.redfish.nads.ad.BiddingAdapter;
import com.miredor.girl.redfish.nads.ad.facebook.FacebookVideo;
import com.miredor.girl.redfish.nads.model.BidResponseAdBean;

/**
 * Facebook rewarded video bought through bidding: each load asks for a bid first, then loads the
 * placement as FacebookVideo does. The bid counts once the video is ready; a lost one drops
 * the video.
 */
public class FbiddingVideo extends FacebookVideo implements BiddingAdapter {
    private final FbiddingSDK bidding = new FbiddingSDK();

    @Override
    public void loadAd() {
        bidding.requestBid(this, new Runnable() {
            @Override
            public void run() {
                FbiddingVideo.super.loadAd();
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

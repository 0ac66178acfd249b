package com.miredor.girl.redfish.nads.ad.fbidding;

import com.facebook.biddingkit.Bid;
import com.facebook.biddingkit.FacebookBidder;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.model.BidResponseAdBean;

/**
 * The bid of one Facebook bidding adapter. Its adId is the Audience Network placement id
 * ("appId_number"); the bid is asked at the unit's configured score as the floor. AdManager
 * compares its price with the other ads, then tells the adapter win or loss.
 */
class FbiddingSDK {
    private Bid bid;
    BidResponseAdBean bidResponse;

    /**
     * Asks for a new bid and runs loadAd once it comes; no bid fails the adapter's load.
     */
    void requestBid(final AdAdapter adapter, final Runnable loadAd) {
        bid = null;
        bidResponse = null;
        final String placementId = adapter.adData.adId;
        double floorPrice = adapter.adData instanceof AdsData ? ((AdsData) adapter.adData).score : 0;
        new FacebookBidder(placementId.split("_")[0], placementId).requestBid(floorPrice, new FacebookBidder.BidListener() {
            @Override
            public void onBid(Bid response) {
                DLog.d("Fbidding", adapter.adData.type, adapter.adData.page, "bid " + response.getPrice());
                bid = response;
                bidResponse = new BidResponseAdBean(response.getPrice());
                loadAd.run();
            }

            @Override
            public void onError(String message) {
                adapter.ready = false;
                adapter.loading = false;
                adapter.adsListener.onAdError(adapter.adData, message, null);
            }
        });
    }

    void win() {
        if (bid != null) {
            bid.notifyWin();
        }
    }

    /**
     * A lost bid is told and dropped; the adapter bids again on its next load.
     */
    void loss() {
        if (bid != null) {
            bid.notifyLoss();
        }
        bid = null;
        bidResponse = null;
    }
}

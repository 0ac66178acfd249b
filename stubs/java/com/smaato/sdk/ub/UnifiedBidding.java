// Stand-in for Smaato's com.smaato.sdk.ub.UnifiedBidding (an AAR): a prebid answers on the main
// looper with a bid for the ad space, or INVALID_REQUEST for an empty one. The stand-in has no
// auction, so its bid carries no price (0).
package com.smaato.sdk.ub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class UnifiedBidding {

    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }

    public static void prebidBanner(String adSpaceId, UBBannerSize size, PrebidListener listener) {
        prebidInterstitial(adSpaceId, listener);
    }

    public static void prebidInterstitial(final String adSpaceId, final PrebidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSpaceId)) {
                listener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_REQUEST));
            } else {
                listener.onPrebidResult(new UBBid(0), null);
            }
        });
    }
}

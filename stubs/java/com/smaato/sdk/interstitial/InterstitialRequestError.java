// Stand-in for Smaato's com.smaato.sdk.interstitial.InterstitialRequestError (an AAR): the error
// and the ad space it was for.
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {
    public final InterstitialError error;
    public final String adSpaceId;

    InterstitialRequestError(InterstitialError error, String adSpaceId) {
        this.error = error;
        this.adSpaceId = adSpaceId;
    }
}

// Stand-in for Smaato's com.smaato.sdk.interstitial.InterstitialRequestError (an AAR): a failed
// load; the app only logs it, so it holds nothing.
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {
    InterstitialRequestError() {
    }
}

// Stand-in for Smaato's com.smaato.sdk.interstitial.InterstitialError (an AAR).
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    AD_UNLOADED
}

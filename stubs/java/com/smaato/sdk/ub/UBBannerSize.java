// Stand-in for Smaato's com.smaato.sdk.ub.UBBannerSize (an AAR).
package com.smaato.sdk.ub;

public enum UBBannerSize {
    XX_LARGE_320x50
}

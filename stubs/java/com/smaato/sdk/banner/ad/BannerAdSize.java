// Stand-in for Smaato's com.smaato.sdk.banner.ad.BannerAdSize (an AAR).
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50
}

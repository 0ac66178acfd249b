// Stand-in for AppLovin's com.applovin.adview.AppLovinAdViewDisplayErrorCode (an AAR).
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}

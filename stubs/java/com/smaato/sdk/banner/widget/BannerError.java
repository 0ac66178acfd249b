// Stand-in for Smaato's com.smaato.sdk.banner.widget.BannerError (an AAR).
package com.smaato.sdk.banner.widget;

public enum BannerError {
    INVALID_REQUEST
}

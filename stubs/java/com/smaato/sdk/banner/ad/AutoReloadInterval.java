// Stand-in for Smaato's com.smaato.sdk.banner.ad.AutoReloadInterval (an AAR).
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval {
    DISABLED
}

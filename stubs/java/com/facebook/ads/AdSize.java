// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (an AAR): the banner heights
// asked for; the stand-in's banner does not depend on them.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}

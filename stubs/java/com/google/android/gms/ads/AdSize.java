// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (an AAR): the sizes asked for;
// the stand-in's ad views do not depend on them.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}

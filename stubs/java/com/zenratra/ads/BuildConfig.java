// Stand-in for the zenratra ads SDK's build constants (com.zenratra.ads 1.0.8, an AAR): the
// version NGAdsAgent reads by reflection.
package com.zenratra.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.8";
}

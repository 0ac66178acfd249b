// Stand-in for Facebook Audience Network's com.facebook.ads.BuildConfig (an AAR): the version the
// ads mediation checks by reflection.
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.10.1";
}

// Stand-in for the Unity Ads SDK's com.unity3d.ads.BuildConfig (an AAR): the version the ads
// mediation checks by reflection.
package com.unity3d.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "3.4.8";
}

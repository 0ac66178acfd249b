// Stand-in for Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter (an AAR): the class
// that AdMob's network extras are filed under.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

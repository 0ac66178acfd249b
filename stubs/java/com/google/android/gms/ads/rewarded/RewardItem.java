// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem (an AAR).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

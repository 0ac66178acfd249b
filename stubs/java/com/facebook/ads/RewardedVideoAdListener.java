// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAdListener (an AAR).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}

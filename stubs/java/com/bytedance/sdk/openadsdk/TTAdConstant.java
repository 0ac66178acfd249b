// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdConstant (an AAR): the reward scene.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes { GAME_GIFT_BONUS }
}

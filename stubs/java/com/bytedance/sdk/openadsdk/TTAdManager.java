// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdManager (an AAR).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}

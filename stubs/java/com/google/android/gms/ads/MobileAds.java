// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (an AAR, play-services-ads
// 17.2-19.x API). Also the one place the stand-in's ads load: on the main looper, a fill for an ad
// unit id, ERROR_CODE_INVALID_REQUEST for an empty one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.IntConsumer;

public class MobileAds {
    public static void initialize(Context context) {
    }

    /** The stand-in's load: on the main looper, runs filled, or failed with the error code. */
    public static void load(String adUnitId, Runnable filled, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                failed.accept(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                filled.run();
            }
        });
    }
}

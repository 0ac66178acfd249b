/*
 * Looks up the Play services advertising id on a new named thread, since that lookup blocks, and
 * hands the result to a listener.
 */
package com.zenratra.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** The Play services advertising id. */
public class PlayServicesUtils {

    public interface PlayAdIdReadListener {
        void onPlayAdIdRead(String adId);
    }

    /** Reads the advertising id on a background thread; "" when it cannot be read. */
    public static void getPlayAdId(final Context context, final PlayAdIdReadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = "";
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && info.getId() != null) id = info.getId();
                } catch (Exception e) {
                    DLog.e("advertising id", e);
                }
                // The listener is called exactly once, on this worker thread rather than the main
                // thread, with an empty string after any failure or when no id is present.
                listener.onPlayAdIdRead(id);
            }
        }, "zenratra-adid").start();
    }
}

package com.zenratra.utils;

import android.util.Log;

/** The zenratra logger; writes through android.util.Log under the tag "zenratra". */
public class DLog {
    private static final String TAG = "zenratra";

    /** Debug output is on when the tag is loggable at DEBUG (setprop log.tag.zenratra DEBUG). */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /** tag, type, page, message (nulls allowed). */
    public static void d(String tag, String type, String page, String msg) {
        Log.d(TAG, "[" + tag + "] " + type + " " + page + ": " + msg);
    }

    /** tag, action, network, type, page, message (nulls allowed). */
    public static void d(String tag, String action, String network, String type, String page, String msg) {
        Log.d(TAG, "[" + tag + "] " + action + " " + network + " " + type + " " + page + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}

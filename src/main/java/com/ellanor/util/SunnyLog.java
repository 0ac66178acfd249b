package com.ellanor.util;

import android.util.Log;

/**
 * The shell's logger. setLogStatus switches debug and error logging, which write through
 * android.util.Log; file logging is not kept.
 */
public class SunnyLog {
    private static boolean debug = false;
    private static boolean error = true;

    public static void setLogStatus(boolean isDebug, boolean isError, boolean isToFile) {
        debug = isDebug;
        error = isError;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (error) {
            Log.e(tag, msg, tr);
        }
    }
}

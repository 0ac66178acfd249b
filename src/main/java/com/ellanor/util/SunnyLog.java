package com.ellanor.util;

import android.util.Log;

/**
 * The shell's logger. setLogStatus switches debug, error and file logging; only the first two
 * write, through android.util.Log.
 */
public class SunnyLog {
    private static boolean debug = false;
    private static boolean error = true;
    private static boolean toFile = false;

    public static void setLogStatus(boolean isDebug, boolean isError, boolean isToFile) {
        debug = isDebug;
        error = isError;
        toFile = isToFile;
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

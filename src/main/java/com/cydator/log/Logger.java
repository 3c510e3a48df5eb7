package com.cydator.log;

import android.util.Log;

/**
 * Writes nothing unless debugEnabled is set, which defaults to false.
 */
public class Logger {

    public static boolean debugEnabled;

    /**
     * Debug and error messages share the helperlog tag.
     */
    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("helperlog", message);
        }
    }

    public static void logError(String message) {
        if (debugEnabled) {
            Log.e("helperlog", message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }
}

package com.cydator.log;

import android.util.Log;

/**
 * Debug logging under the helperlog tag, off until debugEnabled is set.
 */
public class DebugLogger {

    public static boolean debugEnabled;

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("helperlog", message);
        }
    }
}

/*
 * Writes at info level under the fixed tag helperlog and never looks at Logger.debugEnabled.
 */
package com.cydator.logging;

import android.util.Log;

/**
 * Logs the helper's version line, whether or not debug logging is on.
 */
public class VersionLogger {
    public static void log(String message) {
        Log.i("helperlog", message);
    }
}

package com.quicksdk.ex;

import android.util.Log;

/**
 * Stand-in for the QuickSDK host's error collector (not rebuilt): logs the error instead of
 * sending it to the host's server.
 */
public class ExCollector {
    public static void reportError(Throwable ex, ExNode node) {
        Log.e("QuickSDK", "error at " + node, ex);
    }
}

package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the QuickSDK host's plug-in hub (not rebuilt): there are no plug-ins here, so a
 * plug-in call is only logged.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int pluginType, Object... args) {
        Log.d("QuickSDK", "callPlugin " + pluginType + " " + Arrays.toString(args));
    }
}

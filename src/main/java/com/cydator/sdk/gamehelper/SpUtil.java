/*
 * Reads and writes two keys in the gm_speed preferences file, opening the file through
 * GmLifecycleUtils.application on every call, so that value must be set before any method runs.
 * Unset values read as speed off and speed 1.
 */
package com.cydator.sdk.gamehelper;

import android.content.SharedPreferences;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;

/**
 * The speed switch and the speed chosen, kept in the app's preferences.
 */
public class SpUtil {
    private static SharedPreferences sp() {
        return GmLifecycleUtils.application.getSharedPreferences("gm_speed", 0);
    }

    public static boolean getIsEnableSpeed() {
        return sp().getBoolean("enable_speed", false);
    }

    public static void setIsEnableSpeed(boolean enable) {
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this already sees the new value.
        sp().edit().putBoolean("enable_speed", enable).apply();
    }

    public static int getIntSpeed() {
        return sp().getInt("speed", 1);
    }

    public static void setIntSpeed(int speed) {
        sp().edit().putInt("speed", speed).apply();
    }
}

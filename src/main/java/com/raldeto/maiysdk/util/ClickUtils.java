/*
 * One static timestamp is shared by every caller, so a click anywhere blocks all clicks for 500
 * ms; a rejected click does not restart the wait.
 */
package com.raldeto.maiysdk.util;

/**
 * Lets a click through only when the last one let through is at least 500 ms ago.
 */
public class ClickUtils {
    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_DELAY_TIME) return false;
        lastClickTime = now;
        return true;
    }
}

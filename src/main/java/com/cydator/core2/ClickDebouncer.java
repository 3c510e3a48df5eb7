package com.cydator.core2;

/**
 * Holds click state in plain statics with no synchronization. Both fields start at zero.
 */
public final class ClickDebouncer {
    public static int clickCount = 0;

    public static long lastClickTime = 0;
}

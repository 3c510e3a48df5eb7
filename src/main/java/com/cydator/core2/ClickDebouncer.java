package com.cydator.core2;

/**
 * Holds click state in plain statics with no synchronization. Both fields start at zero.
 */
public final class ClickDebouncer {
    public static int clickCount = 0;

    public static long lastClickTime = 0;

    /**
     * Counts taps that come less than 500 ms apart; the fifth in such a run runs the action and
     * starts the count again.
     */
    public static void checkMultiClick(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        long now = android.os.SystemClock.uptimeMillis();
        clickCount = now - lastClickTime < 500 ? clickCount + 1 : 1;
        lastClickTime = now;
        if (clickCount >= 5) {
            clickCount = 0;
            action.invoke();
        }
    }
}

package com.raldeto.maiysdk.util.window;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the small floating-window library (util.window, written from its callers): finds the
 * shown windows by their tag. A window is kept from its first show until it is recycled; a newer
 * window shown under the same tag takes the place of the older one.
 */
public class EasyWindowManager {
    private static final Map<String, EasyWindow<?>> WINDOWS = new HashMap<>();

    static void put(String tag, EasyWindow<?> window) {
        EasyWindow<?> old = WINDOWS.put(tag, window);
        if (old != null && old != window) {
            old.recycle();
        }
    }

    static void remove(String tag, EasyWindow<?> window) {
        if (WINDOWS.get(tag) == window) {
            WINDOWS.remove(tag);
        }
    }

    public static EasyWindow<?> findWindowInstanceByTag(String tag) {
        return WINDOWS.get(tag);
    }

    public static boolean existWindowShowingByTag(String tag) {
        EasyWindow<?> window = WINDOWS.get(tag);
        return window != null && window.isShowing();
    }

    public static void showWindowByTag(String tag) {
        EasyWindow<?> window = WINDOWS.get(tag);
        if (window != null) {
            window.show();
        }
    }

    public static void cancelWindowByTag(String tag) {
        EasyWindow<?> window = WINDOWS.get(tag);
        if (window != null) {
            window.cancel();
        }
    }

    public static void recycleWindowByTag(String tag) {
        EasyWindow<?> window = WINDOWS.get(tag);
        if (window != null) {
            window.recycle();
        }
    }
}

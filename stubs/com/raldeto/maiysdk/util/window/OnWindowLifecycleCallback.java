package com.raldeto.maiysdk.util.window;

/**
 * Part of the small floating-window library (util.window, written from its callers): told each
 * time the window is shown.
 */
public interface OnWindowLifecycleCallback {
    /**
     * Only showing is reported in this stub. The library's lifecycle listener is also told when
     * the window is updated, cancelled and recycled.
     */
    void onWindowShow(EasyWindow<?> window);
}

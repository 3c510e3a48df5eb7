package com.raldeto.maiysdk.util.window;

import android.view.View;

/**
 * Part of the small floating-window library (util.window, written from its callers): a click on a
 * view of the window.
 */
public interface OnWindowViewClickListener<V extends View> {
    void onClick(EasyWindow<?> easyWindow, V view);
}

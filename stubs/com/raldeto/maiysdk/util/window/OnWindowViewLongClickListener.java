package com.raldeto.maiysdk.util.window;

import android.view.View;

/**
 * Part of the small floating-window library (util.window, written from its callers): a long click
 * on a view of the window; true consumes it.
 */
public interface OnWindowViewLongClickListener<V extends View> {
    boolean onLongClick(EasyWindow<?> easyWindow, V view);
}

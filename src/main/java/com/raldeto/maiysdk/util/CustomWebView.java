/*
 * Both startActionMode overloads, the plain one and the typed one, return null, so no action mode
 * starts and long presses open no copy or select menu over the page.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

/**
 * WebView of the chat page: no text-selection menu opens over the chat.
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return null;
    }
}

/*
 * Only the attribute-set constructor exists, so this list is inflated from layouts, not built in
 * code.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.util.AttributeSet;

import com.raldeto.maiysdk.widget.ExpandListView;

/**
 * ListView showing all its rows inside a scrolling parent (see ExpandListView).
 */
public class MyListView extends ExpandListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

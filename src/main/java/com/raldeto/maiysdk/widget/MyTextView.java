/*
 * One-line text view whose over-long text scrolls as a marquee indefinitely, whether or not it
 * actually has focus.
 */
package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView whose too-long text keeps scrolling (marquee) without needing focus.
 */
public class MyTextView extends TextView {
    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    protected MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee only while the view counts as focused, so always answering
        // true keeps the text scrolling.
        return true;
    }
}

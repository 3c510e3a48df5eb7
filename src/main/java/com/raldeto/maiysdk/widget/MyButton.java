/*
 * Text view drawn with the platform button style, with MyTextView's one-line marquee behaviour.
 */
package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Button-styled MyTextView: a one-line label that keeps scrolling when too long.
 */
public class MyButton extends MyTextView {
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
    }
}

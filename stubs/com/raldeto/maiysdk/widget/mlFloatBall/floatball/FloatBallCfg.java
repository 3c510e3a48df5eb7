package com.raldeto.maiysdk.widget.mlFloatBall.floatball;

import android.graphics.drawable.Drawable;

/**
 * Part of the small float-ball library (widget.mlFloatBall, written from its callers): how the
 * ball looks: its size in pixels, its icon, and whether it tucks half away at the edge when idle.
 */
public class FloatBallCfg {
    public final int mSize;
    public final Drawable mIcon;
    public boolean mHideHalfLater = true;

    public FloatBallCfg(int size, Drawable icon) {
        mSize = size;
        mIcon = icon;
    }
}

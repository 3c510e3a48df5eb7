/*
 * Clips each draw to a rounded rectangle that covers the whole view, padding included.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to corners of 8 dp.
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DisplayUtil.dip2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt on every draw so it follows size changes; reset clears the previous
        // rectangle first.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        // The clip has to be set before super.onDraw, so the image is drawn only inside the
        // rounded shape.
        super.onDraw(canvas);
    }
}

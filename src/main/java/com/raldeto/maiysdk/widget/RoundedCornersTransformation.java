/*
 * A Glide bitmap transformation that redraws a bitmap with each corner rounded by its own radius.
 * transform paints the source through a clamped shader into a pooled or new ARGB_8888 bitmap of
 * the source size. It draws one rounded path first, then a rounded square over each corner whose
 * radius is positive. updateDiskCacheKey folds the four radii into the cache key, so results with
 * different radii are cached separately.
 */
package com.raldeto.maiysdk.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private final float topLeftRadius;
    private final float topRightRadius;
    private final float bottomLeftRadius;
    private final float bottomRightRadius;

    public RoundedCornersTransformation(float topLeftRadius, float topRightRadius,
                                        float bottomLeftRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the source's own size and ignores outWidth and outHeight, so the output keeps the
        // input dimensions.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The pool may hand back a reused bitmap; a fresh one is created only when it returns
        // null.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        RectF rect = new RectF(0, 0, width, height);
        // This base shape rounds each corner with its own radius.
        Path path = new Path();
        // Radii come as x,y pairs in clockwise order: top-left, top-right, bottom-right,
        // bottom-left.
        path.addRoundRect(rect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // Draw corners separately
        if (topLeftRadius > 0) {
            // Each corner square spans twice its radius, e.g. radius 20 covers 0 to 40 on both
            // axes, giving a circle of radius 20 filled from the same shader.
            RectF topLeftRect = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            canvas.drawRoundRect(topLeftRect, topLeftRadius, topLeftRadius, paint);
        }
        if (topRightRadius > 0) {
            // The right-hand squares start at width minus twice the radius, e.g. width 200 and
            // radius 20 give 160 to 200.
            RectF topRightRect = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            canvas.drawRoundRect(topRightRect, topRightRadius, topRightRadius, paint);
        }
        if (bottomLeftRadius > 0) {
            RectF bottomLeftRect = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            canvas.drawRoundRect(bottomLeftRect, bottomLeftRadius, bottomLeftRadius, paint);
        }
        if (bottomRightRadius > 0) {
            RectF bottomRightRect = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
            canvas.drawRoundRect(bottomRightRect, bottomRightRadius, bottomRightRadius, paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the class name followed by the four radii as text, e.g. radii 8, 8, 0, 0
        // append "8.08.00.00.0".
        messageDigest.update(("RoundedCornersTransformation" + topLeftRadius + topRightRadius + bottomLeftRadius + bottomRightRadius).getBytes());
    }
}

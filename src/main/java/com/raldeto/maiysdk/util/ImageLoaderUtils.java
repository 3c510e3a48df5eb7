/*
 * Loads a URL, resource or drawable into an ImageView through Glide, with a shape transform chosen
 * per method. The placeholder also serves as the error image. Corner radii are converted from dp
 * with DisplayUtil.dip2px, so a radius looks the same at every density. Glide.with(context) ties
 * each request to that context's lifecycle.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide image loading: plain, circle, rounded corners; placeholder and error image given as a
 * resource id.
 */
public class ImageLoaderUtils {
    public static void display(Context context, ImageView imageView, String url, int placeholder) {
        // No transform is applied, so the view's own scaleType decides how the image fits.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Circle crop. */
    public static void displayRound(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(new CircleCrop()).into(imageView);
    }

    /** Corners of 8 dp, centre-cropped. */
    public static void displayCorners(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, 8))).into(imageView);
    }

    public static void displayCornersno(Context context, ImageView imageView, String url) {
        // Works like displayRoundNoCrop, but without a placeholder or error image.
        Glide.with(context).load(url).transform(new RoundedCorners(DisplayUtil.dip2px(context, 8))).into(imageView);
    }

    /** Corners of 8 dp, the image kept whole. */
    public static void displayRoundNoCrop(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new RoundedCorners(DisplayUtil.dip2px(context, 8))).into(imageView);
    }

    public static void displayRounds(Context context, ImageView imageView, String url) {
        // Has the same shape as displayCorners, but no placeholder or error image.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, 8))).into(imageView);
    }

    /** Corners of radiusDp. */
    public static void displayRounds(Context context, ImageView imageView, String url, int placeholder, int radiusDp) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, radiusDp))).into(imageView);
    }

    public static void displaygif(Context context, ImageView imageView, int resId) {
        // asGif makes Glide decode the resource as an animated GIF.
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static void SpeedDisplay(Context context, ImageView imageView, Drawable drawable) {
        Glide.with(context).load(drawable).into(imageView);
    }
}

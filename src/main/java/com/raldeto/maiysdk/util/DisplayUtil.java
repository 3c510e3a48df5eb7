/*
 * Converts dp to pixels, reads screen and system bar sizes, and sets immersive mode. The dp
 * helpers are aliases of dip2px, and getWidth and getHeight are aliases of the screen readers, so
 * each pair gives the same numbers. saveImage passes a downloaded bitmap to DeviceUtil for the
 * gallery.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

/**
 * Screen sizes and dp conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 1 dp is 2.75
        // + 0.5 = 3.25, giving 3, and 8 dp is 22 + 0.5, giving 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp, Context context) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // The resource metrics can leave out system bars, which getScreenHeights counts in.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return getScreenHeight(context);
    }

    /** Full height of the display, system bars included. */
    public static int getScreenHeights(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a device without the dimen gives 0
        // instead of throwing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideNavigationBar(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe shows the bar briefly and then hides it again without
        // clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    /** Downloads the image at url (call it off the main thread) and saves it to the gallery. */
    public static void saveImage(Context context, String url) {
        try {
            InputStream in = new URL(url).openStream();
            DeviceUtil.saveImageToGallery(context, BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

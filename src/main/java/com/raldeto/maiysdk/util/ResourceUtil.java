/*
 * Turns resource names into ids at run time through getIdentifier, with one wrapper per resource
 * type. All wrappers search the app's own package, so the SDK finds its resources by name in
 * whatever app includes it.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name, in the app's own package.
 */
public class ResourceUtil {
    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, and every caller passes that 0
        // straight on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getMipapId(Context context, String name) {
        return get(context, name, "mipmap");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getAnim(Context context, String name) {
        return get(context, name, "anim");
    }
}

/*
 * Reads the app's shown label and its package name from the given Context, for the licence
 * requests.
 */
package _gmid.d;

import android.content.Context;

/**
 * The app's name and package, as the licence requests carry them.
 */
public final class a {
    public static String a(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String b(Context context) {
        return context.getPackageName();
    }
}

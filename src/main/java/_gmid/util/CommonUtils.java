/*
 * Holds one shared Context in a public static field that is set from outside.
 */
package _gmid.util;

import android.content.Context;

/**
 * The application context the input-detection tool was started with.
 */
public final class CommonUtils {
    public static Context context;
}

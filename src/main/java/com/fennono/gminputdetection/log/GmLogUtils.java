/*
 * Debug logging under the GmtTool tag that stays silent until enabled is set true.
 */
package com.fennono.gminputdetection.log;

import android.util.Log;

public class GmLogUtils {
    public static boolean enabled;

    public static void d(String msg) {
        if (enabled) {
            Log.d("GmtTool", msg);
        }
    }
}

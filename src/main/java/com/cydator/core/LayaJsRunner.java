/*
 * Hands a JavaScript string to a LayaAir game's static ConchJNI.RunJS method through reflection,
 * on the calling thread, and logs any lookup or call failure.
 */
package com.cydator.core;

import android.util.Log;

import com.cydator.log.Logger;

import java.lang.reflect.Method;

public class LayaJsRunner {
    public static void runJs(String jsCode) {
        try {
            Class<?> clazz = Class.forName("layaair.game.browser.ConchJNI");
            Method m = clazz.getMethod("RunJS", String.class);
            m.invoke(null, jsCode);
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }
}

/*
 * Runs JavaScript inside a Cocos2d-x JS game by finding the engine's bridge and helper classes
 * through reflection and queueing the script onto the engine's GL thread.
 */
package com.cydator.core;

import android.util.Log;

import com.cydator.log.Logger;

import java.lang.reflect.Method;

public class JsEvaluator {

    /**
     * Calls the given static method with the script as its only argument; errors are logged here,
     * so none escapes from the GL-thread task.
     */
    public static void invokeMethod(Method method, String js) {
        try {
            method.invoke(null, js);
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }

    // Evaluates the script through Cocos2dxJavascriptJavaBridge on the GL thread
    public static void evalJs(String js) {
        try {
            Class BridgeClazz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            Class HelperClazz = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");

            Method runOnGLThreadMethod =
                    HelperClazz.getMethod("runOnGLThread", Runnable.class);
            final Method evalStringMethod = BridgeClazz.getMethod("evalString", String.class);

            // Invoking with a null receiver targets the static runOnGLThread; the script runs
            // later on that thread, not before evalJs returns.
            runOnGLThreadMethod.invoke(null, (Runnable) () -> {
                invokeMethod(evalStringMethod, js);
            });
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }
}

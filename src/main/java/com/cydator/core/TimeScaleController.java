/*
 * Changes the game's time scale through a native call, either directly on the calling thread or by
 * queueing it on the Cocos2d-x GL thread.
 */
package com.cydator.core;

import android.util.Log;

import com.cydator.log.Logger;
import com.cydator.sdk.gamehelper.Jni;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TimeScaleController {

    // Java调用C++ JNI 方法
    public static void setTimeScale(float timeScale) {
        try {
            Jni.luaCcSetTimeScale(timeScale);
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }

    public static void setTimeScaleOnGLThread(final float timeScale) {
        try {
            Class<?> helperClazz = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");

            // 尝试通过 Cocos2dxHelperListener 接口调用
            Object listener = null;
            // Reads the helper's private static listener field; if that read fails, the failure is
            // logged and listener stays null, so the static fallback below is used.
            try {
                Field listenerField = helperClazz.getDeclaredField("sCocos2dxHelperListener");
                listenerField.setAccessible(true);
                listener = listenerField.get(null);
            } catch (Exception e) {
                Logger.logError(Log.getStackTraceString(e));
            }

            Method runOnGLThreadMethod;
            if (listener != null) {
                runOnGLThreadMethod = listener.getClass().getMethod("runOnGLThread", Runnable.class);
            } else {
                // 回退到直接调用 runOnGLThread
                runOnGLThreadMethod = helperClazz.getMethod("runOnGLThread", Runnable.class);
            }
            // With a listener the method is called on that object; with null, invoke calls the
            // helper's static runOnGLThread, so this one line serves both branches.
            runOnGLThreadMethod.invoke(listener, (Runnable) () -> setTimeScale(timeScale));
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }
}

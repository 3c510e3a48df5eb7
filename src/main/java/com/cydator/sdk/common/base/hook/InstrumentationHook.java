/*
 * Uses reflection to swap the Instrumentation held by the process's ActivityThread for the
 * GmInstrumentation singleton. The type check makes repeated calls harmless, because an
 * already-swapped field is left alone. Any reflective failure marks GmInstrumentation as not
 * initialised and is only logged.
 */
package com.cydator.sdk.common.base.hook;

import android.app.Instrumentation;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstrumentationHook {
    public static void hookInstrumentation() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method mehod = clazz.getDeclaredMethod("currentActivityThread");
            mehod.setAccessible(true);
            // currentActivityThread is static, so the receiver argument is ignored and the call
            // returns the process's ActivityThread.
            Object activityThread = mehod.invoke(clazz);
            Field mFiled = clazz.getDeclaredField("mInstrumentation");
            mFiled.setAccessible(true);
            boolean isInject = mFiled.get(activityThread) instanceof GmInstrumentation;
            if (!isInject) {
                Instrumentation instrumentation = GmInstrumentation.Companion.getInstance();
                mFiled.set(activityThread, instrumentation);
            }
            Log.d("dqs", ">>>>>>>>>>>>>>>>>>>>>>>> hook instrumentation " + mFiled + "<isInject>" + isInject);
        } catch (Exception e) {
            GmInstrumentation.isInitSuccess = false;
            Log.d("dqs", ">>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage());
        }
    }
}

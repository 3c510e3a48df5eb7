package com.cydator.speed;

import com.cydator.hook.BaseHook;
import com.cydator.sdk.gamehelper.GameSpeedHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import top.canyie.pine.Pine;

/**
 * Replaces a hooked call's long result with a running time that advances at the configured speed
 * factor instead of real time.
 */
public class FrameTimeHook extends BaseHook {

    @Override
    public void onHook(Pine.CallFrame param) throws IllegalAccessException, InvocationTargetException {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // The last element is the outermost frame of the current thread. Only calls whose
        // outermost frame is a non-native method of a class under com.wistone.framework.view are
        // rewritten.
        StackTraceElement parent = traces[traces.length - 1];
        if (parent.isNativeMethod()) {
            return;
        }
        String className = parent.getClassName();
        String viewClassName = ViewClassNames.viewClassName;
        if (!className.startsWith("com.wistone.framework.view")) {
            return;
        }
        long left = (Long) Pine.invokeOriginalMethod(param.method, param.thisObject, param.args);
        FrameTimer.TimeState state = FrameTimer.state;
        float speedFactor = GameSpeedHelper.getInstance().getConfigWrapper().getEffectiveSpeed();
        // Advance the elapsed time by the real time difference scaled with the speed factor
        if (state.elapsed == 0) {
            // An elapsed value of 0 means not yet seeded, so the first call passes the raw value
            // through unchanged.
            state.elapsed = left;
            state.lastTime = left;
        } else {
            // Example: a real step of 16 at factor 2.0 adds 32. A backward step is clamped to 0,
            // so the returned time never decreases.
            float diff = (left - state.lastTime) * speedFactor;
            if (diff < 0) diff = 0;
            state.lastTime = left;
            state.elapsed += (long) diff;
        }

        long result = state.elapsed;
        for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
            Objects.toString(trace);
        }
        param.setResult(result);
    }

}

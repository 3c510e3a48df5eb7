// Stand-in for the wrapper of the native speed library (not rebuilt). It keeps the speed and the
// enable flag it is given; no engine is hooked natively, so the hook type is 0.
package com.cydator.sdk.gamehelper;

import android.app.Activity;
import android.content.Context;

public class Jni {
    private static final Jni instance = new Jni();
    public static float timeScale = 1.0f;
    public float speed = 1.0f;
    public boolean enable;

    public static Jni getInstance() {
        return instance;
    }

    public static void luaCcSetTimeScale(float scale) {
        timeScale = scale;
    }

    public void init(Activity activity) {
    }

    public int getHookType() {
        return 0;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

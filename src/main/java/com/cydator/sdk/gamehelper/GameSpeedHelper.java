package com.cydator.sdk.gamehelper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

import com.cydator.core.JsEvaluator;
import com.cydator.core.LayaJsRunner;
import com.cydator.core.ScriptDecoder;
import com.cydator.core.TimeScaleController;
import com.cydator.log.Logger;
import com.cydator.webview2.WebViewManager;
import com.cydator.speed.FrameTimeHook;
import com.cydator.speed.FrameTimer;
import com.cydator.speed.ViewClassNames;
import com.cydator.speedhook.GameSpeedChecker;
import com.cydator.speedhook.GameSpeedHook;
import com.cydator.speedhook.SpeedFlag;
import com.cydator.web.WebUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

import top.canyie.pine.Pine;

public class GameSpeedHelper {
    private static GameSpeedHelper _instance;
    private static Integer maxSpeedFactor = 10;
    private static Integer maxSdkParamSpeedFactor = 10;
    private static Integer luaCcTimeScale = 0; // lua cc加速的时候，多长时间调用1次动画接口。0为不调用
    private static boolean luaCcTimeScaleThreadStarted = false;
    private static boolean hasInitOnce = false;
    private String cocos2dJsString = "";
    private String layaJsString = "";
    private boolean shieldH5SpeedInject = false;
    public boolean isEnableService = false;

    private final ConfigWrapper configWrapper = new ConfigWrapper();

    public static class ConfigWrapper {
        public float speed = 1.0f;
        public boolean enabled = false;

        /**
         * Example with the cap at min(10, 5) = 5: speed 4 gives 4 * 5 / 10 = 2.0, and speed 1.5
         * gives 0.75, which is raised to 1.0. Speeds of 1 or less, or above 10, pass through
         * unchanged. A cap of exactly 10 leaves every speed as it is.
         */
        public float getEffectiveSpeed() {
            if (!enabled) {
                return 1.0f;
            }
            float effectiveSpeed = speed;
            int _maxSpeedFactor = Math.min(GameSpeedHelper.maxSpeedFactor, GameSpeedHelper.maxSdkParamSpeedFactor);
            if (effectiveSpeed <= 10.0f && effectiveSpeed > 1.0f && _maxSpeedFactor != 10) {
                effectiveSpeed = (effectiveSpeed * _maxSpeedFactor) / 10;
                if (effectiveSpeed < 1.0f) {
                    effectiveSpeed = 1.0f;
                }
            }
            return effectiveSpeed;
        }

    }

    /**
     * Keys missing from the JSON reset the values to 10 and 0. Malformed JSON is only logged and
     * leaves both previous values in place.
     */
    public static void setMaxSpeedFactor(String o) {
        try {
            JSONObject json = new JSONObject(o);
            maxSpeedFactor = json.optInt("maxSpeedFactor", 10);
            luaCcTimeScale = json.optInt("luaCcTimeScale", 0);
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }

    public static void initOnce(Context context) {
        if (hasInitOnce) {
            return;
        }
        hasInitOnce = true;
    }

    public static void init(Activity activity, String path, String title, String key, InitCallback callback) {

    }

    public static void setMaxSdkParamSpeedFactor(int maxSdkParamSpeedFactor1) {
        maxSdkParamSpeedFactor = maxSdkParamSpeedFactor1;
    }

    public GameSpeedHelper(){
    }

    /**
     * Three independent steps: the engine method hook, the currentTimeMillis hook, then choosing a
     * script by hook type. The flags keep each hook from being installed twice.
     */
    public void init(Activity activity) {
        Jni.getInstance().init(activity);
        GameSpeedChecker.isGameSpeedAvailable();
        if (GameSpeedChecker.isGameSpeedAvailable() && !SpeedFlag.enabled) {
            try {
                Class SpeedEngineClass = null;
                // The first declared field whose type is a SurfaceView subtype selects the class
                // to search. A missing adapter class is only logged.
                Class adapterAppClass = Class.forName("adapter.AdaApplicationImp");
                Field[] fields = adapterAppClass.getDeclaredFields();
                for (Field field : fields) {
                    if (SurfaceView.class.isAssignableFrom(field.getType())) {
                        SpeedEngineClass = field.getType();
                        break;
                    }
                }
                if (SpeedEngineClass != null) {
                    // only hook when exactly one method takes a single long parameter
                    Method methodCanHook = null;
                    Method[] methods = SpeedEngineClass.getDeclaredMethods();
                    for (Method method : methods) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length == 1 && parameterTypes[0] == long.class) {
                            if (methodCanHook == null) {
                                methodCanHook = method;
                            } else {
                                methodCanHook = null;
                                break;
                            }
                        }
                    }
                    if (methodCanHook != null) {
                        boolean isX86 = false;
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            for (String s : Build.SUPPORTED_ABIS) {
                                if (s.contains("x86")) {
                                    isX86 = true;
                                    break;
                                }
                            }
                        } else {
                            isX86 = Build.CPU_ABI.contains("x86") || Build.CPU_ABI2.contains("x86");
                        }
                        if (!isX86) {
                            Pine.hook(methodCanHook, new GameSpeedHook());
                        }
                        // Set even on x86, where no hook is installed, so later init calls do not
                        // search again.
                        SpeedFlag.enabled = true;
                    }
                }
            } catch (ClassNotFoundException e) {
                String msg = e.getMessage();
                if (Logger.debugEnabled) {
                    Log.e("iichen", msg);
                }
            }
        }
        if (WebUtils.isClassLoadable(ViewClassNames.viewClassName)) {
            // hook时间
            if (!FrameTimer.enabled) {
                try {
                    boolean isX86 = false;
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        for (String s : Build.SUPPORTED_ABIS) {
                            if (s.contains("x86")) {
                                isX86 = true;
                                break;
                            }
                        }
                    } else {
                        isX86 = Build.CPU_ABI.contains("x86") || Build.CPU_ABI2.contains("x86");
                    }
                    if (!isX86) {
                        // On x86 this is skipped but FrameTimer.enabled is still set, so no retry
                        // happens.
                        Pine.hook(System.class.getDeclaredMethod("currentTimeMillis"), new FrameTimeHook());
                    }
                    FrameTimer.enabled = true;
                } catch (NoSuchMethodException e) {
                }
            }
        }
        // Only hook types 5 and 6 keep a script. setEnable and setMultiple send it later; with
        // other types both strings stay empty.
        int hookType = Jni.getInstance().getHookType();
        if (hookType == 5) {
            cocos2dJsString = ScriptDecoder.decode("674d7b667cbe73c646129f38bc94bfb2");
        } else if (hookType == 6) {
            layaJsString = ScriptDecoder.decode("6ac57ec62f4aafd53f1357d4941ea5c3");
        }
        Log.d("dqs",">>>>>>>>>>>>>>>> hookType " + hookType);
    }

    /**
     * The flag is stored and persisted first, so it is kept even when neither branch below pushes
     * it anywhere.
     */
    public void setEnable(boolean enable) {
        getConfigWrapper().enabled = enable;
        SpUtil.setIsEnableSpeed(enable);
        if (!WebUtils.isClassLoadable(ViewClassNames.viewClassName)) {
            if (!GameSpeedChecker.isGameSpeedAvailable()) {
                boolean needSetWebView = true;
                if (Jni.getInstance().getHookType() == 5) {
                    // The script is evaluated again before every call, not only once.
                    JsEvaluator.evalJs(cocos2dJsString);
                    JsEvaluator.evalJs(String.format("__sg_setEnable(%s)", enable ? "true" : "false"));
                    needSetWebView = false;
                } else if (Jni.getInstance().getHookType() == 6) {
                    LayaJsRunner.runJs(layaJsString);
                    LayaJsRunner.runJs(String.format("__sg_setEnable(%s)", enable ? "true" : "false"));
                    needSetWebView = false;
                } else {
                    cocos2dLuaSetTimeScale();
                    Jni.getInstance().setEnable(enable);
                }
                if (needSetWebView && !shieldH5SpeedInject) {
                    WebViewManager.getInstance().setEnable(enable);
                }
            }
        }
    }

    /**
     * The same gate as setEnable, checked in the other order. Types 5 and 6 and the WebView
     * receive the capped effective speed, while the Jni path receives the raw multiple. For
     * example, with a cap of 5 and a multiple of 4, the script gets 2.0 and Jni gets 4.
     */
    public void setMultiple(float multiple) {
        getConfigWrapper().speed = multiple;
        if (!GameSpeedChecker.isGameSpeedAvailable()) {
            if (!WebUtils.isClassLoadable(ViewClassNames.viewClassName)) {
                boolean needSetWebView = true;
                if (Jni.getInstance().getHookType() == 5) {
                    JsEvaluator.evalJs(cocos2dJsString);
                    JsEvaluator.evalJs(String.format("__sg_setSpeed(%s)", getConfigWrapper().getEffectiveSpeed()));
                    needSetWebView = false;
                } else if (Jni.getInstance().getHookType() == 6) {
                    LayaJsRunner.runJs(layaJsString);
                    LayaJsRunner.runJs(String.format("__sg_setSpeed(%s)", getConfigWrapper().getEffectiveSpeed()));
                    needSetWebView = false;
                } else {
                    cocos2dLuaSetTimeScale();
                    Jni.getInstance().setSpeed(multiple);
                }
                if (needSetWebView && !shieldH5SpeedInject) {
                    WebViewManager.getInstance().setSpeed(getConfigWrapper().getEffectiveSpeed());
                }
            }
        }
    }

    /**
     * Only updates the stored speed; nothing is pushed to any engine.
     */
    public void syncAccelerateSpeed(float multiple) {
        getConfigWrapper().speed = multiple;
    }

    /**
     * Starts one background thread at most, and only when luaCcTimeScale is above 0. The thread
     * reads the effective speed on every tick, so later speed changes apply without a restart.
     */
    private void cocos2dLuaSetTimeScale() {
        if (luaCcTimeScale > 0) {
            if (!luaCcTimeScaleThreadStarted) {
                luaCcTimeScaleThreadStarted = true;
                new Thread(() -> {
                    while (true) {
                        int scale = luaCcTimeScale;
                        if (scale <= 0) {
                            luaCcTimeScaleThreadStarted = false;
                            break;
                        }
                        TimeScaleController.setTimeScaleOnGLThread(getConfigWrapper().getEffectiveSpeed());
                        try {
                            // Integer division: a value of 4 gives a 500 ms period, and values
                            // above 2000 give a 0 ms sleep.
                            Thread.sleep(2000 / scale);
                        } catch (InterruptedException e) {
                        }
                    }
                }).start();
            }
        }
    }

    public static GameSpeedHelper getInstance() {
        if (_instance == null) {
            _instance = new GameSpeedHelper();
        }
        return _instance;
    }

    public static Integer getLuaCcTimeScale() {
        return luaCcTimeScale;
    }

    public static Integer getMaxSpeedFactor() {
        return maxSpeedFactor;
    }

    public void disableService() {
        isEnableService = false;
    }

    public void enableService() {
        isEnableService = true;
    }

    public ConfigWrapper getConfigWrapper() {
        return configWrapper;
    }

    public void setShieldH5SpeedInject(boolean shieldH5SpeedInject) {
        this.shieldH5SpeedInject = shieldH5SpeedInject;
    }
}

/*
 * Tracks whether the app is in the foreground from one ActivityLifecycleCallbacks registration,
 * which setLifecycleCallbacks performs once; later calls do nothing. Started and stopped
 * activities move a shared counter, and the 0-to-1 and 1-to-0 transitions notify the registered
 * AppLifecycleListeners. Going to the background first installs the instrumentation hook and hands
 * the stopped activity to its picture-in-picture handling. The last resumed activity is kept
 * weakly for getTopActivity. All state is static, and application stays null until registration,
 * so the WebView setup only runs after it is set.
 */
package com.cydator.sdk.common.base.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.cydator.base.AppLifecycleListener;
import com.cydator.log.Logger;
import com.cydator.sdk.common.base.hook.GmInstrumentation;
import com.cydator.sdk.common.base.hook.InstrumentationHook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GmLifecycleUtils {
    private static final List<AppLifecycleListener> onAppLifeCycleListenerList;
    /**
     * Holds the changing-configurations flag of the last stopped activity, read again by the next
     * start so that a rotation is not counted as leaving and returning.
     */
    private static boolean isActivityChangingConfigurations;
    /**
     * Count of started minus stopped activities; 0 means nothing is visible.
     */
    private static int activityReferences;
    private static WeakReference<Activity> mTopActivity;
    public static Application application;
    private static boolean isRegister = false;   //防止多次注册ActivityLifecycleCallbacks()监听

    static {
        onAppLifeCycleListenerList = new ArrayList<>();
        isActivityChangingConfigurations = false;
        activityReferences = 0;
    }

    /**
     * Fallback for getTopActivity, used only while no activity has been resumed yet.
     */
    private static WeakReference<Activity> sdkInitParamActivity;


    private static boolean isOpen = false;

    private static void initWebView() {
        try {
            // Android P 及以上，非主进程需要使用setDataDirectorySuffix设置数据后缀
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // If the process name cannot be found, the resulting failure is caught below and
                // only logged.
                String processName = getProcessName(application);
                String packageName = application.getPackageName();
                Log.d("dqs", String.format(">>>>>>> processName ==> %s, packageName ==> %s ",processName,packageName));
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }

    public static void callOnActivityStopped(Activity activity) {
        // For a rotation the flag is true here, so the count drops from 1 to 0 without a
        // background event; the recreated activity's start then raises it to 1 while the flag is
        // still true, so no foreground event fires either.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            onAppBackgrounded(activity);
        }
    }

    /**
     * Matches this process's pid against the running processes; returns null for a null context or
     * when no entry matches.
     */
    private static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Once any activity has been resumed, the fallback is never consulted again, even if the weak
     * reference has since been cleared. So this can return null.
     */
    public static Activity getTopActivity() {
        WeakReference<Activity> topActivity = mTopActivity;
        if (null == topActivity) {
            if (null == sdkInitParamActivity) {
                return null;
            } else {
                Logger.logDebugWithTag("dqs", ">>>>>>>>>>>>>>>>> GmLifecycleUtils getTopActivity : mTopActivity为空 使用初始化sdk的Activity " + sdkInitParamActivity.get());
                topActivity = sdkInitParamActivity;
            }
        }
        return topActivity.get();
    }

    private static void onAppBackgrounded(Activity activity) {
        // The hook runs before handlerPip so that the handling goes through the swapped-in
        // instrumentation.
        InstrumentationHook.hookInstrumentation();
        GmInstrumentation.Companion.getInstance().handlerPip(activity);
        for (AppLifecycleListener listener : onAppLifeCycleListenerList) {
            listener.onAppBackgrounded();
        }
    }

    private static void onAppForegrounded() {
        for (AppLifecycleListener listener : onAppLifeCycleListenerList) {
            listener.onAppForegrounded();
        }
    }

    /**
     * Duplicates are allowed, and a listener added twice is notified twice.
     */
    public static void registerAppLifeCycleListener(AppLifecycleListener listener) {
        onAppLifeCycleListenerList.add(listener);
    }

    public static void setLifecycleCallbacks(Application application) {
        if (isRegister) return;

        isRegister = true;

        GmLifecycleUtils.application = application;

        Logger.logDebug(">>>>>>>>>>>>>>>> setLifecycleCallbacks <<<<<<<<<<<<<<<<<<");

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                GmLifecycleUtils.callOnActivityStopped(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++activityReferences == 1 && !isActivityChangingConfigurations) {
                    onAppForegrounded();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (mTopActivity != null) {
                    // Clears the previous reference before replacing it, so the old activity is no
                    // longer reachable from here.
                    mTopActivity.clear();
                }
                mTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Runs after application is stored, because the process and package names come from it.
        initWebView();
    }

    /**
     *
     * 设置初始化sdk的页面
     */
    public static void setSdkInitParamActivity(WeakReference<Activity> sdkInitParamActivity) {
        GmLifecycleUtils.sdkInitParamActivity = sdkInitParamActivity;
    }

    public static void unregisterAppLifeCycleListener(AppLifecycleListener listener) {
        // Removes only the first occurrence of a listener that was registered more than once.
        onAppLifeCycleListenerList.remove(listener);
    }
}

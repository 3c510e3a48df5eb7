/*
 * Initializes the channel SDK and reports init and exit results to QuickSDK's notifiers. init
 * calls MaiySDKManager.init and then stores the manager in the static sdk field. PayAdapter and
 * UserAdapter use that field for payment, login, float ball and role calls, so init must succeed
 * before they run. Each result helper calls its notifier only when one is set. The Throwable
 * overloads also log the stack trace through printThrowableInfo, which the other adapters share.
 */
package com.quicksdk.apiadapter.raldeto;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    private static String tag = ActivityAdapter.TAG;

    /**
     * Never changed, so isShowExitDialog tells callers that the channel shows no exit dialog of
     * its own.
     */
    private boolean channelHasExitDialog = false;

    /**
     * Null until init succeeds; shared by the other adapters in this package.
     */
    public static MaiySDKManager sdk;//卖游游戏盒的管理类

    /**
     * SDK初始化
     */
    public void init(Activity activity) {
        Log.d(tag, "" + "init");
        try {
            //初始化
            MaiySDKManager.init(activity);
            // The static init must run before getInstance, and initSuccessed is reached only when
            // both return without throwing.
            sdk = MaiySDKManager.getInstance(activity);
            initSuccessed();
        } catch (Exception ex) {
            // A failure is sent to the exception collector under the INIT node and then to the
            // init notifier; sdk keeps its earlier value, which is null on a first attempt.
            ExCollector.reportError(ex, ExNode.INIT);
            initFailed(ex);
        }
    }

    /**
     * SDK退出
     */
    public void exit(final Activity activity) {
        Log.d(tag, "" + "exit");
        try {
            // Exit makes no channel call and reports success at once, so the catch runs only if
            // that reporting throws.
            exitSuccessed();
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.EXIT);
            exitFailed(ex);
        }
    }

    /**
     * 测试用例
     */
    private void test(Activity activity) {
        try {
            // 测试代码
            Log.d(tag, "" + "test");
            Application application = (Application) activity.getApplicationContext();
            boolean isApplication = application instanceof Application;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示退出提示框
     */
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    /**
     * SDK子版本号
     */
    public String getSdkSubVersion() {
        // Concatenating the int with an empty string gives the text "9".
        return 9 + "";
    }

    /**
     * 渠道SDK版本号
     */
    public String getChannelSdkVersion() {
        return "3.4.2";
    }

    /**
     * 检查是否更新
     */
    public void checkUpdate(Activity activity) {
    }

    /**
     * 初始化成功
     */
    public void initSuccessed() {
        Log.d(tag, "" + "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * 初始化失败
     */
    public void initFailed(Throwable ex) {
        Log.e(tag, "" + "init failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(ex.getMessage(), "");
        }
    }

    public void initFailed(String content) {
        Log.e(tag, "" + "init failed:" + content);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 退出SDK成功
     */
    public void exitSuccessed() {
        Log.d(tag, "" + "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    /**
     * 退出SDK失败
     */
    public void exitFailed(Throwable ex) {
        Log.e(tag, "" + "exit failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier()
                    .onFailed(ex.getMessage(), "");
        }
    }

    public void exitFailed(String content) {
        Log.e(tag, "" + "exit failed :" + content);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    public static void printThrowableInfo(Throwable e) {
        Log.e(tag, "" + "====printThrowableInfo begin====");
        // The whole trace is written into a StringWriter so it reaches the log as one entry
        // between the begin and end markers.
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        e.printStackTrace(pw);
        Log.e(tag, "" + errors.toString());
        Log.e(tag, "" + "====printThrowableInfo end====");
    }

    private static class AdapterHolder {
        /**
         * Lazily created single instance, built on the first getInstance call.
         */
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}

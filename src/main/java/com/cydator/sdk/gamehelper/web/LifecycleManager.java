/*
 * Watches every activity of the application, through callbacks registered by init, to find a
 * WebView in its window and replace that WebView's client with a wrapping client built around the
 * original. onActivityStarted acts only when the engine detector reports "UNKNOWN". It then tags
 * the decor view with the activity's local class name, so a later start of the same window is
 * skipped. When no WebView exists yet, a global layout listener keeps searching on each layout
 * pass until one appears. On resume and pause, the WebView cached for the activity is checked, and
 * a fresh search runs if it was collected or detached from its parent.
 */
package com.cydator.sdk.gamehelper.web;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cydator.core.EngineDetector;
import com.cydator.webview2.SelectUrlWebViewClient;
import com.cydator.webview2.WebViewManager;
import com.cydator.sdk.feature.utils.FennoNoViewTreeManager;
import com.cydator.web.WebUtils;
import com.cydator.webview.InjectingWebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily in inst with double-checked locking; volatile so other threads see a fully
     * built instance.
     */
    private static volatile LifecycleManager _inst;
    /**
     * Maps an activity's local class name to the WebView last wrapped in it. The reference is
     * weak, so the view can still be collected after its activity goes away. Activities sharing a
     * local class name share one entry.
     */
    private static final HashMap<String, WeakReference<View>> injectClientCache = new HashMap<>();

    private LifecycleManager(){}

    /**
     * The listener removes itself on the first layout pass that finds a WebView, so each call
     * injects at most once; if no WebView ever appears, it stays registered.
     */
    private void addGlobalLayoutListener(Activity activity, View decorView){
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View findWebView = FennoNoViewTreeManager.findWebView(decorView);
                if (findWebView != null) {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    handleInject(activity, findWebView);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The stale cache entry is dropped first, so a failed inject leaves no entry pointing at the
     * old view. The WebView is then wrapped at once, or a layout listener is added to wait for it.
     * type only appears in the log: 0 from resume, 1 from pause.
     */
    private void correctInjectView(Activity activity, int type){
        injectClientCache.remove(activity.getLocalClassName());
        View decorView = activity.getWindow().getDecorView();
        View findWebView = FennoNoViewTreeManager.findWebView(decorView);
        if(findWebView == null){
            addGlobalLayoutListener(activity, decorView);
        }else{
            handleInject(activity, findWebView);
        }
       Log.d("dqs", ">>>>>>>>>>>>>>correctInjectView: findWebView -> injectView " + findWebView + "<type>" + type);
    }

    /**
     * Runs only on API 26 and above. The alternative WebView class is checked by name before the
     * cast, so the code still runs when that library is absent; otherwise only
     * android.webkit.WebView is wrapped. The activity is cached even when the view matched neither
     * type. An exception is logged and swallowed before the cache is touched.
     */
    private static void handleInject(Activity activity, View webView){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && webView != null){
            try {
                if(WebUtils.isClassLoadable("com.tencent.smtt.sdk.WebView") && FennoNoViewTreeManager.INSTANCE.isTxWebView(webView)){
                    SelectUrlWebViewClient selectUrlWebViewClient = new SelectUrlWebViewClient(((com.tencent.smtt.sdk.WebView) webView).getWebViewClient());
                    ((com.tencent.smtt.sdk.WebView) webView).setWebViewClient(selectUrlWebViewClient);
                    WebViewManager.getInstance().webViews.add(new WeakReference<>(webView));
                }else if(webView instanceof android.webkit.WebView)  {
                    InjectingWebViewClient webViewClient = new InjectingWebViewClient(((android.webkit.WebView) webView).getWebViewClient());
                    ((android.webkit.WebView) webView).setWebViewClient(webViewClient);
                    WebViewManager.getInstance().webViews.add(new WeakReference<>(webView));
                }
                Log.d("dqs", ">>>>>>>>>>>>>>>>>>>> handleInject: " + webView);
                injectClientCache.put(activity.getLocalClassName(), new WeakReference<>(webView));
            }catch (Exception e){
                Log.d("dqs", String.format(">>>>>>>>>>>>>>>>>>> inject WebViewClient Error %s", Log.getStackTraceString(e)));
            }
        }
    }

    public static LifecycleManager inst(){
        if (_inst == null){
            synchronized (LifecycleManager.class){
                if(_inst == null){
                    _inst = new LifecycleManager();
                }
            }
        }
        return _inst;
    }

    /**
     * Does nothing below API 26 or while no activity has been injected. An activity without an
     * entry is only logged. Re-injection happens only when its cached view was garbage-collected
     * or has no parent, for example after the page removed and recreated its WebView.
     */
    private void validWebViewClientInject(Activity activity, int type){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        if(!injectClientCache.isEmpty()){
            try {
                WeakReference<View> weakReference = injectClientCache.get(activity.getLocalClassName());
                if(weakReference != null){
                    View injectWebView = weakReference.get();
                    if(injectWebView != null){
                        // A null parent means the view was removed from the hierarchy, so the
                        // wrapped client is no longer the one on screen.
                        ViewGroup parent = (ViewGroup) injectWebView.getParent();
                        if(parent == null){
                            correctInjectView(activity, type);
                        }
                    }else {
                        correctInjectView(activity, type);
                    }
                }else {
                    Log.d("dqs", ">>>>>>>>>>>>>>>>>> current activity not cache " + activity.getLocalClassName());
                }
            }catch (Exception e){
                Log.d("dqs", ">>>>>>>>>> validInject error " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Activities that start before this call are never seen; calling it twice registers the
     * callbacks twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 检测引擎类型
        String engine = EngineDetector.getInstance().detectEngine(activity);
        if (!"UNKNOWN".equals(engine)) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();

        // After the first start the tag holds the activity's local class name, so a restart of the
        // same window skips the search; this replaces any tag already set on the decor view.
        Object tag = decorView.getTag();
        if(activity.getLocalClassName().equals(tag)){
            Log.d("dqs", ">>>>>>>>>>>>>> already handler");
            return;
        }

        View injectView = FennoNoViewTreeManager.findWebView(decorView);
        Log.d("dqs", String.format(">>>>>>>>>>>>>>>>>>>>>>>> injectView: %s  activity: %s", injectView, activity.getLocalClassName()));

        if (injectView != null) {
            handleInject(activity, injectView);
        } else {
            // A decor view that is not a ViewGroup has no children to search, so no listener is
            // added for it.
            if (decorView instanceof ViewGroup) {
                addGlobalLayoutListener(activity, decorView);
            }
        }
        decorView.setTag(activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        validWebViewClientInject(activity, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        validWebViewClientInject(activity, 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

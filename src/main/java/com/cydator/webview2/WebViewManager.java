/*
 * Broadcasts one script call to every registered view. setSpeed and setEnable format the call as a
 * string. evaluate walks the shared list of weak references, drops views that have been collected,
 * and posts the evaluation to each remaining view. Reflection finds evaluateJavascript, so both
 * WebView kinds work without a common type.
 */
package com.cydator.webview2;

import android.view.View;

import com.cydator.log.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web views the speed script was injected into: speed and enable reach each live one through
 * the script's functions.
 */
public class WebViewManager {
    private static final WebViewManager instance = new WebViewManager();
    /**
     * Weak references let a destroyed page be collected even while it is listed. The copy-on-write
     * list lets evaluate prune entries while it iterates.
     */
    public final List<WeakReference<View>> webViews = new CopyOnWriteArrayList<>();

    public static WebViewManager getInstance() {
        return instance;
    }

    public void setSpeed(float speed) {
        // A boxed float prints through toString, so 2.0f gives __sg_setSpeed(2.0).
        evaluate(String.format("__sg_setSpeed(%s)", speed));
    }

    public void setEnable(boolean enable) {
        evaluate(String.format("__sg_setEnable(%s)", enable ? "true" : "false"));
    }

    private void evaluate(String js) {
        for (WeakReference<View> ref : webViews) {
            View view = ref.get();
            if (view == null) {
                // Removing while iterating is allowed because the CopyOnWriteArrayList iterator
                // walks a snapshot. Collected views are pruned only here.
                webViews.remove(ref);
                continue;
            }
            // android.webkit.WebView and the X5 WebView both take (String, ValueCallback).
            view.post(() -> {
                try {
                    // The first public two-argument evaluateJavascript found is invoked with a
                    // null callback, so the result is ignored. A view without such a method is
                    // skipped silently.
                    for (Method m : view.getClass().getMethods()) {
                        if (m.getName().equals("evaluateJavascript") && m.getParameterTypes().length == 2) {
                            m.invoke(view, js, null);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            });
        }
    }
}

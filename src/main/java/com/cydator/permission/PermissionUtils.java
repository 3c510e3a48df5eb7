/*
 * Checks and requests the draw-over-other-apps permission. requestPermission first registers a
 * one-time lifecycle listener, then opens the system overlay setting for this package. When that
 * same activity resumes, the listener removes itself and reports hasPermission to the callback.
 */
package com.cydator.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cydator.sdk.common.base.inerface.GmOnPermissionResult;
import com.fennono.gminputdetection.lifecycle.GmLifecycleManager;

/**
 * The overlay permission the floating window needs. A request opens the system's setting for the
 * app; the answer is read when the activity comes back.
 */
public class PermissionUtils {
    public static boolean hasPermission(Activity activity) {
        // Before Android 6.0 (API 23) this permission is granted at install, so it counts as held
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    public static void requestPermission(Activity activity, GmOnPermissionResult result) {
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new GmLifecycleManager() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Resumes of other activities are ignored. The listener is removed on this
                // activity's first resume, so later resumes report nothing.
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    if (result != null) {
                        result.permissionResult(hasPermission(activity));
                    }
                }
            }
        });
        // Started only after the listener is registered, so the resume on coming back is not
        // missed.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }
}

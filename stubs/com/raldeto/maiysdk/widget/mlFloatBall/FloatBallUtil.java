package com.raldeto.maiysdk.widget.mlFloatBall;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Part of the small float-ball library (widget.mlFloatBall, written from its callers): the window
 * settings of the ball and its status-bar probe.
 */
public class FloatBallUtil {
    /** True: the windows live inside the activity; false: above all apps (overlay permission). */
    public static boolean inSingleActivity;

    /** A window placed by its top-left corner that never takes the keyboard focus. */
    public static WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = inSingleActivity ? WindowManager.LayoutParams.TYPE_APPLICATION
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }
}

/*
 * Manages a floating-ball overlay and a StatusBarView in the activity's window. The constructor
 * computes the screen size and builds both views, handing each this manager. show() attaches the
 * status bar view and then the ball, with the ball invisible. shows() and hides() then toggle the
 * ball's visibility through isShowing, and hide() detaches both views. FloatBall reports clicks,
 * drag phases and status-bar-height needs back through this manager to optional listeners; the
 * screen size fields are public and refreshed on configuration change.
 */
package com.raldeto.maiysdk.widget.mlFloatBall;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBall;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBallCfg;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.StatusBarView;

/**
 * 悬浮球管理类
 *
 */
public class FloatBallManager {
    //View交互回调
    public interface DraggingCallback {
        /**
         * Empty default methods let implementers override only the drag phases they need.
         */
        default void onStartDragging() {
        }

        default void onExecuteDragging() {
        }

        default void onStopDragging() {
        }
    }

    /**
     * True only between shows() and hides(), hide() or a later show(); it gates reset on
     * configuration change.
     */
    private boolean isShowing = false;  //是否显示
    private IFloatBallPermission mPermission;
    private OnFloatBallClickListener mFloatballClickListener;
    private DraggingCallback mDraggingCallback;

    private Activity mActivity;
    private WindowManager mWindowManager;
    public int mScreenWidth;
    public int mScreenHeight;

    /**
     * Public and not written in this class.
     */
    public int floatballX;  //悬浮球X坐标
    public int floatballY;  //悬浮球Y坐标

    private StatusBarView statusBarView;
    private FloatBall floatBall;

    public FloatBallManager(Activity activity, FloatBallCfg floatBallCfg) {
        this.mActivity = activity;
        FloatBallUtil.inSingleActivity = true;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        // Screen size is computed before the views are created, so the manager they receive
        // already holds it.
        computeScreenSize();
        floatBall = new FloatBall(mActivity, this, floatBallCfg);
        statusBarView = new StatusBarView(mActivity, this);
    }


    /**
     * 计算屏幕宽高
     *
     */
    public void computeScreenSize() {
        // API 18 and up: when DeviceUtil.IsSupportWidth allows, getRealMetrics gives the full
        // display size; otherwise getSize is used. Older APIs fall back to the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (DeviceUtil.IsSupportWidth()) {
                DisplayMetrics dm = new DisplayMetrics();
                this.mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                this.mScreenWidth = dm.widthPixels;
                this.mScreenHeight = dm.heightPixels;
            } else {
                Point point = new Point();
                mWindowManager.getDefaultDisplay().getSize(point);
                this.mScreenWidth = point.x;
                this.mScreenHeight = point.y;
            }
        } else {
            this.mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
            this.mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        }
    }

    public int getStatusBarHeight() {
        return statusBarView.getStatusBarHeight();
    }

    /**
     * Relays a status bar height change to the ball so it re-lays itself out.
     */
    public void onStatusBarHeightChange() {
        floatBall.onLayoutChange();
    }

    /**
     * 开启FloatBall
     */
    public void show() {
        if (mActivity == null) {
            if (mPermission == null) {
                return;
            }
            if (!mPermission.hasFloatBallPermission(mActivity)) {
                mPermission.onRequestFloatBallPermission();
                return;
            }
        }

        // The status bar view is attached before the ball, and the ball stays invisible until
        // shows() is called.
        if (isShowing) return;
        isShowing = false;
        floatBall.setVisibility(View.INVISIBLE);
        statusBarView.attachToWindow(this.mWindowManager);
        floatBall.attachToWindow(this.mWindowManager);
    }

    /**
     * Must follow show(), because it only changes visibility on an already-attached ball; a second
     * call while showing does nothing.
     */
    public void shows() {
        if (mActivity == null) {
            return;
        }

        if (isShowing) return;
        isShowing = true;
        floatBall.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void hides() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        this.floatBall.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the ball visible again and posts the ball's sleep runnable.
     */
    public void reset() {
        this.floatBall.setVisibility(View.VISIBLE);
        this.floatBall.postSleepRunnable();
    }

    public void onFloatBallClick() {
        if (mFloatballClickListener != null) {
            mFloatballClickListener.onFloatBallClick();
        }
    }

    /**
     * Detaches in the reverse order of show() and clears isShowing unconditionally.
     */
    public void hide() {
        isShowing = false;
        this.floatBall.detachFromWindow(this.mWindowManager);
        this.statusBarView.detachFromWindow(this.mWindowManager);
    }

    /**
     * Screen size is always refreshed, but the ball is reset only while it is showing.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        computeScreenSize();
        if (isShowing) {
            reset();
        }
    }

    public void setPermission(IFloatBallPermission iPermission) {
        this.mPermission = iPermission;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener onFloatBallClickListener) {
        this.mFloatballClickListener = onFloatBallClickListener;
    }

    public void setDraggingCallback(DraggingCallback draggingCallback) {
        mDraggingCallback = draggingCallback;
    }

    /**
     * 请求权限回调
     */
    public interface IFloatBallPermission {
        void requestFloatBallPermission(Activity activity);

        boolean hasFloatBallPermission(Context context);

        boolean onRequestFloatBallPermission();
    }

    /**
     * 点击事件回调
     */
    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    /**
     * Each dispatch method is a no-op when no DraggingCallback is set.
     */
    public void dispatchStartDraggingCallback() {
        if (mDraggingCallback == null) return;
        mDraggingCallback.onStartDragging();
    }

    public void dispatchExecuteDraggingCallback() {
        if (mDraggingCallback == null) return;
        mDraggingCallback.onExecuteDragging();
    }

    public void dispatchStopDraggingCallback() {
        if (mDraggingCallback == null) return;
        mDraggingCallback.onStopDragging();
    }
}

package com.raldeto.maiysdk.util.window.draggable;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.raldeto.maiysdk.util.window.EasyWindow;

/**
 * Part of the small floating-window library (util.window, written from its callers): the window
 * follows the finger once it moved past the touch slop, and on release springs back to the nearer
 * side edge of the screen. A press alone is left to the window's views (clicks, long clicks).
 */
public class SpringBackDraggable extends AbstractWindowDraggableRule {
    private float mDownX;
    private float mDownY;
    private int mLastX;
    private int mLastY;
    private boolean mTouchMoving;

    @Override
    public boolean onDragWindow(EasyWindow<?> easyWindow, ViewGroup windowRootLayout, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mTouchMoving = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mTouchMoving && isFingerMove(mDownX, event.getRawX(), mDownY, event.getRawY())) {
                    mTouchMoving = true;
                    dispatchStartDraggingCallback();
                }
                if (mTouchMoving) {
                    mLastX = (int) Math.max(getViewOnScreenX() - getWindowInvisibleWidth() + event.getRawX() - mDownX, 0);
                    mLastY = (int) Math.max(getViewOnScreenY() - getWindowInvisibleHeight() + event.getRawY() - mDownY, 0);
                    updateLocation(mLastX, mLastY);
                    dispatchRunningDraggingCallback();
                }
                return mTouchMoving;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean moved = mTouchMoving;
                mTouchMoving = false;
                if (moved) {
                    springBack(windowRootLayout);
                    dispatchStopDraggingCallback();
                }
                return moved;
        }
        return false;
    }

    private void springBack(ViewGroup windowRootLayout) {
        int screenWidth = windowRootLayout.getResources().getDisplayMetrics().widthPixels;
        int width = getWindowViewWidth();
        int target = mLastX + width / 2 < screenWidth / 2 ? 0 : screenWidth - width;
        ValueAnimator animator = ValueAnimator.ofInt(mLastX, target).setDuration(200);
        animator.addUpdateListener(a -> updateLocation((int) a.getAnimatedValue(), mLastY));
        animator.start();
    }

    @Override
    public boolean isTouchMoving() {
        return mTouchMoving;
    }
}

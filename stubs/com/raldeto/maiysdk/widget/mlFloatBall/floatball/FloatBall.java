package com.raldeto.maiysdk.widget.mlFloatBall.floatball;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raldeto.maiysdk.widget.mlFloatBall.FloatBallManager;
import com.raldeto.maiysdk.widget.mlFloatBall.FloatBallUtil;

/**
 * Part of the small float-ball library (widget.mlFloatBall, written from its callers): the ball
 * in its own window. A tap tells the manager; a drag moves it (telling the manager's dragging
 * callback) and on release it settles at the nearer side edge. Left alone for a while it tucks
 * half of itself behind that edge and fades, until touched again.
 */
public class FloatBall extends FrameLayout {
    private static final long SLEEP_DELAY = 3000;

    private final FloatBallManager mFloatBallManager;
    private final FloatBallCfg mConfig;
    private final WindowManager.LayoutParams mLayoutParams = FloatBallUtil.getLayoutParams();
    private final int mTouchSlop;
    private WindowManager mWindowManager;
    private boolean isAdded;
    private boolean isDragging;
    private boolean isSleeping;
    private float mDownX;
    private float mDownY;
    private int mDownBallX;
    private int mDownBallY;

    private final Runnable mSleepRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDragging || !isAdded) {
                return;
            }
            isSleeping = true;
            int half = mConfig.mSize / 2;
            moveTo(isOnLeft() ? -half : mFloatBallManager.mScreenWidth - half, mLayoutParams.y);
            setAlpha(0.5f);
        }
    };

    public FloatBall(Context context, FloatBallManager floatBallManager, FloatBallCfg config) {
        super(context);
        mFloatBallManager = floatBallManager;
        mConfig = config;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(config.mIcon);
        addView(icon, new LayoutParams(config.mSize, config.mSize));
        mLayoutParams.x = 0;
        mLayoutParams.y = floatBallManager.mScreenHeight / 3;
    }

    public void attachToWindow(WindowManager windowManager) {
        mWindowManager = windowManager;
        if (isAdded) {
            return;
        }
        windowManager.addView(this, mLayoutParams);
        isAdded = true;
        mFloatBallManager.floatballX = mLayoutParams.x;
        mFloatBallManager.floatballY = mLayoutParams.y;
        postSleepRunnable();
    }

    public void detachFromWindow(WindowManager windowManager) {
        removeCallbacks(mSleepRunnable);
        if (!isAdded) {
            return;
        }
        windowManager.removeViewImmediate(this);
        isAdded = false;
    }

    /** The screen or status bar changed: wake up at the nearer edge, inside the new bounds. */
    public void onLayoutChange() {
        if (!isAdded) {
            return;
        }
        wakeUp();
        moveTo(isOnLeft() ? 0 : mFloatBallManager.mScreenWidth - mConfig.mSize, mLayoutParams.y);
        postSleepRunnable();
    }

    /** Starts the idle countdown again, after which the ball tucks half away. */
    public void postSleepRunnable() {
        removeCallbacks(mSleepRunnable);
        if (mConfig.mHideHalfLater) {
            postDelayed(mSleepRunnable, SLEEP_DELAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mSleepRunnable);
                wakeUp();
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDownBallX = mLayoutParams.x;
                mDownBallY = mLayoutParams.y;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!isDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    isDragging = true;
                    mFloatBallManager.dispatchStartDraggingCallback();
                }
                if (isDragging) {
                    moveTo((int) (mDownBallX + dx), (int) (mDownBallY + dy));
                    mFloatBallManager.dispatchExecuteDraggingCallback();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    settleAtEdge();
                    mFloatBallManager.dispatchStopDraggingCallback();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mFloatBallManager.onFloatBallClick();
                }
                postSleepRunnable();
                break;
        }
        return true;
    }

    private void wakeUp() {
        if (!isSleeping) {
            return;
        }
        isSleeping = false;
        setAlpha(1f);
        moveTo(isOnLeft() ? 0 : mFloatBallManager.mScreenWidth - mConfig.mSize, mLayoutParams.y);
    }

    private boolean isOnLeft() {
        return mLayoutParams.x + mConfig.mSize / 2 < mFloatBallManager.mScreenWidth / 2;
    }

    private void settleAtEdge() {
        int target = isOnLeft() ? 0 : mFloatBallManager.mScreenWidth - mConfig.mSize;
        ValueAnimator animator = ValueAnimator.ofInt(mLayoutParams.x, target).setDuration(200);
        animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), mLayoutParams.y));
        animator.start();
    }

    /** Moves the ball, keeping it between the status bar and the bottom of the screen. */
    private void moveTo(int x, int y) {
        int maxY = mFloatBallManager.mScreenHeight - mFloatBallManager.getStatusBarHeight() - mConfig.mSize;
        mLayoutParams.x = x;
        mLayoutParams.y = Math.max(0, Math.min(y, maxY));
        mFloatBallManager.floatballX = mLayoutParams.x;
        mFloatBallManager.floatballY = mLayoutParams.y;
        if (isAdded) {
            mWindowManager.updateViewLayout(this, mLayoutParams);
        }
    }
}

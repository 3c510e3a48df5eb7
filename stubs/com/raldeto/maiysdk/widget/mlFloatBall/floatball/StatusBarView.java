package com.raldeto.maiysdk.widget.mlFloatBall.floatball;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.View;

import com.raldeto.maiysdk.widget.mlFloatBall.FloatBallManager;
import com.raldeto.maiysdk.widget.mlFloatBall.FloatBallUtil;

/**
 * Part of the small float-ball library (widget.mlFloatBall, written from its callers): an unseen,
 * untouchable window one pixel wide and as tall as the screen. Windows are laid out below the
 * status bar, so where its top lands is the status bar's height; a change is told to the manager.
 */
public class StatusBarView extends View {
    private final FloatBallManager mFloatBallManager;
    private boolean isAdded;
    private int mLastHeight = -1;

    public StatusBarView(Context context, FloatBallManager floatBallManager) {
        super(context);
        mFloatBallManager = floatBallManager;
    }

    public int getStatusBarHeight() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public void attachToWindow(WindowManager windowManager) {
        if (isAdded) {
            return;
        }
        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        params.width = 1;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(this, params);
        isAdded = true;
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (!isAdded) {
            return;
        }
        windowManager.removeViewImmediate(this);
        isAdded = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getStatusBarHeight();
        if (height != mLastHeight) {
            mLastHeight = height;
            mFloatBallManager.onStatusBarHeightChange();
        }
    }
}

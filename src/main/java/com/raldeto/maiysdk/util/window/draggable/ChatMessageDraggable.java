/*
 * Moves the chat window with the finger from the first press: a down event records the touch
 * offset inside the window and falls straight into the move branch, so the window is placed at
 * once. Start, running and stop drag callbacks follow the finger-move threshold, and both flags
 * are reset when the gesture ends.
 */
package com.raldeto.maiysdk.util.window.draggable;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.raldeto.maiysdk.util.window.EasyWindow;

/**
在线聊天窗口的拖动策略.
 */
public class ChatMessageDraggable extends AbstractWindowDraggableRule {
    /**
     * True from down until up or cancel; a move event that arrives while it is false drops into
     * the release branch.
     */
    private boolean isDragging = false;
    private boolean mTouchMoving;

    private float mViewDownX;
    private float mViewDownY;



    @Override
    public boolean onDragWindow(EasyWindow<?> easyWindow, ViewGroup windowRootLayout, MotionEvent event) {
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewDownX = event.getX();
                mViewDownY = event.getY();
                mTouchMoving = false;
                isDragging = true;
                // 按下后直接进入移动处理

            case MotionEvent.ACTION_MOVE:
                if(isDragging) {
                    // getRawX是触摸点相对于屏幕的距离，getX是相对于按钮的距离
                    float rxy = event.getRawX() - getWindowInvisibleWidth();
                    float ryy = event.getRawY() - getWindowInvisibleHeight();
                    // Subtracting the press offset keeps the grabbed point under the finger, e.g.
                    // raw X 500, no invisible width and offset 40 give x 460; the clamp below
                    // turns any negative result into 0.
                    float x =  rxy - mViewDownX;
                    float y =  ryy - mViewDownY;
                    // 不允许移动出屏幕外
                    if (!isSupportMoveOffScreen()) {
                        x = Math.max(x, 0);
                        y = Math.max(y, 0);
                    }
                    updateLocation(x, y);
                    // 如果已经处于拖动状态，就不需要再重复开始了
                    if(mTouchMoving){
                        dispatchRunningDraggingCallback();
                    }else{
                        // 如果当前没有处于拖动状态，就判断手指是否已经移动
                        if(isFingerMove(mViewDownX,event.getX(),mViewDownY,event.getY())){
                            mTouchMoving = true;
                            dispatchStartDraggingCallback();
                        }
                    }
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if(mTouchMoving){
                    dispatchStopDraggingCallback();
                }
                // The finally clears the flag only after its value is returned, so the caller
                // still learns whether this gesture was a drag.
                try {
                    return mTouchMoving;
                }finally {
                    mTouchMoving = false;
                }
        }
        // Reached only for actions not listed above, such as extra pointers, and reports the
        // current drag state.
        return mTouchMoving;
    }

    @Override
    public boolean isTouchMoving() {
        return mTouchMoving;
    }
}

/*
 * Drags a floating window by any touch that does not land on the list with id lv_gift. Each event
 * looks that list up and takes its screen bounds, and a press inside them is refused so the list
 * keeps its own scrolling and taps. Other presses only record the offset inside the window, and
 * the window first moves on the next move event. Once the finger passes the move threshold, start
 * and running callbacks fire, and release or cancel sends stop and clears both flags.
 */
package com.raldeto.maiysdk.util.window.draggable;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;

/**
窗口的拖动策略.
 */
public class MovingDraggable extends AbstractWindowDraggableRule {
    private boolean isDragging = false;
    private boolean mTouchMoving;

    private float mViewDownX;
    private float mViewDownY;

    @Override
    public boolean onDragWindow(EasyWindow<?> easyWindow, ViewGroup windowRootLayout, MotionEvent event) {

        // The list is resolved again on every event, so its bounds follow the window after it has
        // been moved.
        ListView listView = easyWindow.findViewById(ResourceUtil.getId(easyWindow.getContext(),"lv_gift"));
        int[] location = new int[2];
        listView.getLocationOnScreen(location);
        int left = location[0];//左
        int top = location[1];//上
        int right = left + listView.getWidth();
        int bottom = top + listView.getHeight();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewDownX = event.getX();
                mViewDownY = event.getY();
                mTouchMoving = false;
                // 在列表区域内按下时不拖动窗口
                if (rawX >= left && rawX <= right
                        && rawY >= top && rawY <= bottom) {
                    isDragging =false;
                    return false;
                }
                isDragging = true;
                // Down does not fall through here; the final return then gives false because
                // mTouchMoving was just cleared.
                break;
            case MotionEvent.ACTION_MOVE:
                // After a press on the list this is false, so every move falls into the release
                // branch, which returns false and leaves the window where it is.
                if(isDragging) {
                    // getRawX是触摸点相对于屏幕的距离，getX是相对于按钮的距离
                    float rxy = event.getRawX() - getWindowInvisibleWidth();
                    float ryy = event.getRawY() - getWindowInvisibleHeight();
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
                // Returns the drag flag before the finally clears it, so the caller can tell a
                // drag from a tap.
                try {
                    return mTouchMoving;
                }finally {
                    mTouchMoving = false;
                }
        }
        return mTouchMoving;
    }

    @Override
    public boolean isTouchMoving() {
        return mTouchMoving;
    }
}

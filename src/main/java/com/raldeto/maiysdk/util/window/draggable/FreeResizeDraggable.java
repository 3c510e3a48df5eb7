/*
 * Turns touches on four handle views into a free resize of an EasyWindow. ACTION_DOWN stores the
 * window's size and the screen corner that must stay put. Each ACTION_MOVE derives a new size from
 * the finger's raw position against that corner, clamps it, keeps the window on screen, and
 * applies the size and position. UP or CANCEL ends the resize, and start has to run first because
 * it sets the limits in pixels.
 */
package com.raldeto.maiysdk.util.window.draggable;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;

/**
 * Resizes the window from handle views without keeping proportions. Width and height are each
 * clamped to 150–300 dp.
 */
public class FreeResizeDraggable extends AbstractWindowDraggableRule {

    // 缩放模式标识
    private boolean isResizing = false;

    // 原始尺寸与位置
    private int mInitialWidth;
    private int mInitialHeight;

    /**
     * Screen position of the corner that stays fixed; set on ACTION_DOWN and read by every
     * ACTION_MOVE.
     */
    private int mFixedCornerX;
    private int mFixedCornerY;
    /**
     * Set on ACTION_DOWN to CORNER_BOTTOM_LEFT or CORNER_BOTTOM_RIGHT, and 0 until the first DOWN.
     */
    private int mCornerType; // 1:左上, 2:右上, 3:左下, 4:右下

    // 角落类型常量
    private static final int CORNER_TOP_LEFT = 1;
    private static final int CORNER_TOP_RIGHT = 2;
    private static final int CORNER_BOTTOM_LEFT = 3;
    private static final int CORNER_BOTTOM_RIGHT = 4;


    /**
     * Static, so every instance shares the limits set by the most recent start.
     */
    private static int MIN_SIZE = 0;
    private static int MAX_SIZE =0;


    @Override
    public boolean isTouchMoving() {
        // Reports true from a handle's DOWN until the next UP or CANCEL.
        return isResizing;
    }

    @Override
    public void start(EasyWindow<?> easyWindow) {
        super.start(easyWindow);
        // At density 2, the limits are 300 and 600 pixels.
        MIN_SIZE = DisplayUtil.dip2px(easyWindow.getContext(), 150);
        MAX_SIZE = DisplayUtil.dip2px(easyWindow.getContext(), 300);
    }

    @Override
    public boolean onDragWindow(EasyWindow<?> easyWindow, ViewGroup windowRootLayout, MotionEvent event) {
        int viewId = windowRootLayout.getId();
        // Handle ids are looked up by name in the app's resources; a missing one is 0.
        int drag_left = ResourceUtil.getId(easyWindow.getContext(), "drag_left");
        int drag_right = ResourceUtil.getId(easyWindow.getContext(), "drag_right");
        int drag_bottom_left = ResourceUtil.getId(easyWindow.getContext(), "drag_bottom_left");
        int drag_bottom_right = ResourceUtil.getId(easyWindow.getContext(), "drag_bottom_right");

        // 只处理指定的四个控件
        if (viewId != drag_left && viewId != drag_right &&
                viewId != drag_bottom_left && viewId != drag_bottom_right) {
            // Events on any other view are left alone and return false; every handle event returns
            // true.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始状态
                mInitialWidth = getWindowViewWidth();
                mInitialHeight = getWindowViewHeight();
                int mInitialX = getViewOnScreenX();
                int mInitialY = getViewOnScreenY();

                // 判断拖拽的是哪个角并记录固定点
                isResizing = true;
                // The side handles act as the bottom corners. Bottom-left keeps the top-right
                // corner fixed, and bottom-right keeps the top-left corner fixed.
                if(viewId == drag_bottom_left || viewId == drag_left) { // 左下角（固定点是右上角）
                    mCornerType = CORNER_BOTTOM_LEFT;
                    // For example, a window at (100, 50) with width 250, dragged from the bottom
                    // left, fixes its corner at (350, 50).
                    mFixedCornerX = mInitialX + mInitialWidth;
                    mFixedCornerY = mInitialY;
                }else if(viewId == drag_bottom_right || viewId == drag_right){ // 右下角（固定点是左上角）
                    mCornerType = CORNER_BOTTOM_RIGHT;
                    mFixedCornerX = mInitialX;
                    mFixedCornerY = mInitialY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, the same space as the fixed corner.
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // 计算新尺寸
                int newWidth = mInitialWidth;
                int newHeight = mInitialHeight;
                // Only the bottom-left case replaces this position. Bottom-right keeps the
                // window's current position.
                int newX = getViewOnScreenX();
                int newY = getViewOnScreenY();

                // 根据拖拽的角更新尺寸和位置
                switch (mCornerType) {
                    case CORNER_BOTTOM_LEFT:
                        // 调整左边和底部边
                        newWidth = (int) (mFixedCornerX - currentX);
                        newHeight = (int) (currentY - mFixedCornerY);
                        break;
                    case CORNER_BOTTOM_RIGHT:
                        // 调整右边和底部边
                        newWidth = (int) (currentX - mFixedCornerX);
                        // Bottom-right grows from the left edge. A fixed x of 100 and a finger at
                        // 500 give width 400, which is clamped to 300 at density 1.
                        newHeight = (int) (currentY - mFixedCornerY);
                        break;
                }

                // 应用尺寸限制
                newWidth = Math.max(MIN_SIZE, Math.min(newWidth, MAX_SIZE));
                newHeight = Math.max(MIN_SIZE, Math.min(newHeight, MAX_SIZE));

                // 调整位置以保持固定角不变
                switch (mCornerType) {

                    case CORNER_BOTTOM_LEFT:
                        // Recomputing x from the clamped width keeps the right edge on the fixed
                        // corner: 350 − 230 = 120, or 350 − 300 = 50 once the width reaches 300.
                        newX = mFixedCornerX - newWidth;
                        newY = mFixedCornerY;
                        break;
                }

                // 确保窗口不会超出屏幕边界
                int mScreenWidth = DisplayUtil.getScreenWidth(easyWindow.getContext());
                int mScreenHeight = DisplayUtil.getScreenHeight(easyWindow.getContext());

                // Pulls the window back on screen. Size is then trimmed to the room left, which
                // can go below MIN_SIZE.
                int validX = Math.max(0, Math.min(newX, mScreenWidth - newWidth));
                int validY = Math.max(0, Math.min(newY, mScreenHeight - newHeight));
                int validWidth = Math.min(newWidth, mScreenWidth - validX);
                int validHeight = Math.min(newHeight, mScreenHeight - validY);

                // 更新窗口尺寸和位置
                getEasyWindow().setWindowSize(validWidth, validHeight);
                updateLocation(validX, validY);
                break;
            case MotionEvent.ACTION_UP:
                // 结束拖拽状态
            case MotionEvent.ACTION_CANCEL:
                // UP falls through here so both a release and a cancel end the resize.
                isResizing = false;
                break;
        }
        return true;
    }
}

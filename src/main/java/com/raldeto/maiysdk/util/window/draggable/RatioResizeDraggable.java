/*
 * Resizes a floating window by dragging one of two side bars, keeping its width-to-height ratio.
 * start must run before any drag event, because it captures the content view, the minimum size
 * (180 dp) and the size caps derived from the screen. On each DOWN the rule records the touch
 * point and the window's size and screen position, and hit-tests the touch against the "drag_left"
 * and "drag_right" bars. Each MOVE recomputes size and position from those DOWN values, so changes
 * never accumulate. A release, or a move after a touch that missed both bars, refreshes the stored
 * location and passes the window to the callback.
 */
package com.raldeto.maiysdk.util.window.draggable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;

/**
 * Resizes the window by dragging the "drag_left" or "drag_right" bar, keeping the width-to-height
 * ratio from the start of each gesture.
 */
public class RatioResizeDraggable extends AbstractWindowDraggableRule {
    /**
     * Content view of the window; MOVE sets its pivot to the edge that stays fixed.
     */
    private View mContentView;
    private float mDownX;
    private float mDownY;
    private boolean isDragging = false;
    private int mInitialHeight;
    /**
     * Set on every DOWN that hits a bar and read by the MOVE events that follow in the same
     * gesture.
     */
    private boolean liftAndRight = false;
    int drag_left;
    int drag_right;
    int drag_bottom_left;
    int drag_bottom_right;
    int starWidth = 0;
    int starHeight = 0;
    ObjectCallBack objectCallBack;
    Context mContext;
    /**
     * Smallest width in px a resize can reach, converted from MIN_SIZE_DP in start.
     */
    int minSize;
    int ScreenWidth;
    int ScreenHeight;
    /**
     * Largest width in px a resize can reach; set in start.
     */
    int maxWidth;
    /**
     * Set in start from the larger of screen width and available height.
     */
    int maxHeight;
    private static final int MIN_SIZE_DP = 180;
    private static final float MAX_SIZE_RATIO = 0.8f;

    // 初始尺寸和位置
    private int mInitialWidth;

    private float mInitialAspectRatio; // 初始宽高比
    private int mPaddingHorizontal;    // 水平内边距总和
    private int mPaddingVertical;      // 垂直内边距总和
    /**
     * Window screen position at DOWN; MOVE derives newX and newY from these.
     */
    private int mInitialX;
    private int mInitialY;

    public RatioResizeDraggable(ObjectCallBack collback) {
        this.objectCallBack = collback;
    }

    @Override
    public boolean isTouchMoving() {
        // Always false here, whatever the state of a resize gesture.
        return false;
    }

    @Override
    public void start(EasyWindow<?> easyWindow) {
        super.start(easyWindow);
        // Screen size and limits are read once per start, so later screen size changes are not
        // picked up until start runs again.
        mContext = easyWindow.getContext();
        mContentView = easyWindow.getContentView();
        minSize = DisplayUtil.dip2px(easyWindow.getContext(), MIN_SIZE_DP);

        ScreenWidth = DisplayUtil.getScreenWidth(easyWindow.getContext());
        ScreenHeight = DisplayUtil.getScreenHeight(easyWindow.getContext());
        // 计算全屏模式下的最大宽高（基于"可用高度"）
        int statusBarHeight = DisplayUtil.getStatusBarHeight(mContext);
        int navBarHeight = DisplayUtil.getNavigationBarHeight(mContext);
        // Example: a 2400 px screen with an 80 px status bar and a 120 px navigation bar leaves
        // 2200, so maxHeight is max(1080, 2200) * 0.8 = 1760.
        int availableHeight = ScreenHeight - statusBarHeight - navBarHeight;
        // The width cap uses the shorter screen side, e.g. 1080x2400 gives 1080 * 0.8 = 864 px in
        // either orientation.
        maxWidth =  (int) (Math.min(ScreenWidth, ScreenHeight) * MAX_SIZE_RATIO);
        maxHeight = (int) (Math.max(ScreenWidth, availableHeight) * MAX_SIZE_RATIO);

        // Seeds the size before any DOWN; every DOWN overwrites it.
        mInitialWidth = getWindowViewWidth();
        mInitialHeight = getWindowViewHeight();
    }

    // 生命周期方法：拖拽事件处理
    @Override
    public boolean onDragWindow(EasyWindow<?> easyWindow, ViewGroup windowRootLayout, MotionEvent event) {
        // 边界拖拽逻辑（缩放）
        int[] screenPos = new int[2];

        // Both bars must exist in the layout. Their screen bounds are re-read on every event, so
        // hit tests follow the window after it moves.
        View leftBar = easyWindow.findViewById(ResourceUtil.getId(easyWindow.getContext(),"drag_left"));
        // getLocationOnScreen writes into screenPos, and the array is reused for the right bar, so
        // the left bar's values are copied out first.
        leftBar.getLocationOnScreen(screenPos);
        int drag_leftX = screenPos[0];
        int drag_leftY = screenPos[1];

        int drag_leftRight = drag_leftX + leftBar.getWidth();
        int drag_leftBottom = drag_leftY + leftBar.getHeight();

        View rightBar = easyWindow.findViewById(ResourceUtil.getId(easyWindow.getContext(),"drag_right"));
        rightBar.getLocationOnScreen(screenPos);
        int drag_rightX = screenPos[0];
        int drag_rightY = screenPos[1];

        int drag_rightRight = drag_rightX + rightBar.getWidth();
        int drag_rightBottom = drag_rightY + rightBar.getHeight();

        // Raw coordinates are on the same screen scale as the bar bounds from getLocationOnScreen.
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        // Actions other than DOWN, MOVE and UP fall through to return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始触摸位置和窗口尺寸
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Both start at zero, so this records the size only on the first touch ever.
                if(starWidth ==0 && starHeight == 0) {
                    starWidth = getWindowViewWidth();
                    starHeight = getWindowViewHeight();
                }

                // Taken on every DOWN so each gesture measures dx from its own starting size and
                // position.
                mInitialWidth = getWindowViewWidth();
                mInitialHeight = getWindowViewHeight();
                mInitialX = getViewOnScreenX();
                mInitialY = getViewOnScreenY();

                // 判断是否在边界区域
                if (touchX >= drag_leftX &&
                        touchX <= drag_leftRight &&
                        touchY >= drag_leftY &&
                        touchY <= drag_leftBottom) { //左边
                    // True means the left bar, where moving left (negative dx) makes the window
                    // wider.
                    liftAndRight = true;
                    isDragging = true;
                    return false;

                } else if (touchX >= drag_rightX &&
                        touchX <= drag_rightRight &&
                        touchY >= drag_rightY &&
                        touchY <= drag_rightBottom) { //右边
                    liftAndRight = false;
                    isDragging = true;
                    return false;
                }else{
                    isDragging = false;
                    // Touches outside both bars clear isDragging, so the following MOVE events
                    // take the release path.
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // 未在缩放时按抬起处理
                if (!isDragging) {
                    // A move outside a resize is handled like a release: refresh the stored
                    // location and report the window.
                    refreshLocationCoordinate();
                    objectCallBack.getCallBack(easyWindow);
                    break;
                }

                // 计算位移变化量
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;

                // 计算新尺寸（保持比例）
                int newWidth = mInitialWidth;
                int newHeight = mInitialHeight;
                int newX =mInitialX;
                int newY =mInitialY;

                // The ratio comes from the size at DOWN, so rounding from earlier gestures carries
                // over.
                float aspectRatio = (float) mInitialWidth / mInitialHeight;

                if(liftAndRight){
                    // Clamped to minSize first, then maxWidth, so maxWidth wins if it is the
                    // smaller. Example: width 600, dx -100 gives 700.
                    newWidth = (int) Math.max(mInitialWidth - dx, minSize);
                    newWidth = Math.min(newWidth, maxWidth);
                    newHeight = (int) (newWidth / aspectRatio);
                    // Keeps the right edge fixed. Example: 600 -> 700 moves x left by 100.
                    newX = mInitialX + (mInitialWidth - newWidth);
                    if(easyWindow.getRootLayout() !=null) {
                        // Pivot on the edge that stays still, matching the fixed right edge.
                        mContentView.setPivotX(newWidth);
                        mContentView.setPivotY(0);
                    }

                }else{
                    // For the right bar, dragging right widens the window and newX stays at
                    // mInitialX, so the left edge is fixed. Example: width 600 and dx +80 give
                    // 680.
                    newWidth = (int) Math.max(mInitialWidth + dx, minSize);
                    newWidth = Math.min(newWidth, maxWidth);
                    newHeight = (int) (newWidth / aspectRatio);
                    if(easyWindow.getRootLayout() != null) {
                        mContentView.setPivotX(0);
                        mContentView.setPivotY(0);
                    }
                }

                // 边界检查（不能出界）
                if (!isSupportMoveOffScreen()) {
                    newX = Math.max(newX, 0);
                    newY = Math.max(newY, 0);
                }
                // Keeps the bottom at least 50 px above the screen bottom, even when off-screen
                // moves are allowed. A tall window can push y negative.
                newY = Math.min(newY, ScreenHeight - newHeight - 50);

                // 更新窗口大小和位置
                updateSizeAndPosition(newWidth, newHeight, newX, newY);

                break;
            // isDragging is not reset here; the next DOWN sets it again.
            case MotionEvent.ACTION_UP:
                refreshLocationCoordinate();
                objectCallBack.getCallBack(easyWindow);
                break;
        }
        // MOVE and UP always report false.
        return false;
    }

    /**
     * Size is applied before location.
     */
    private void updateSizeAndPosition(int newWidth, int newHeight, int newX, int newY) {
        getEasyWindow().setWindowSize(newWidth, newHeight);
        updateLocation(newX, newY);
    }
}

package com.raldeto.maiysdk.util.window.draggable;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.raldeto.maiysdk.util.window.EasyWindow;

/**
 * Part of the small floating-window library (util.window, written from its callers): the base of
 * the drag rules. The window hands it every touch; a rule moves or resizes the window and tells the
 * dragging listener when a drag starts, runs and stops.
 */
public abstract class AbstractWindowDraggableRule implements View.OnTouchListener {
    private EasyWindow<?> easyWindow;
    private OnWindowDraggingListener draggingListener;
    private int windowInvisibleWidth;
    private int windowInvisibleHeight;
    private int viewOnScreenX;
    private int viewOnScreenY;

    public interface OnWindowDraggingListener {
        void onWindowDraggingStart(EasyWindow<?> easyWindow);

        void onWindowDraggingRunning(EasyWindow<?> easyWindow);

        void onWindowDraggingStop(EasyWindow<?> easyWindow);
    }

    /** Called when the rule is set on a shown window, or when its window is shown. */
    public void start(EasyWindow<?> easyWindow) {
        this.easyWindow = easyWindow;
        refreshLocationCoordinate();
    }

    public EasyWindow<?> getEasyWindow() {
        return easyWindow;
    }

    /** Each press first reads again where the window is. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (easyWindow == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            refreshLocationCoordinate();
        }
        return onDragWindow(easyWindow, easyWindow.getRootLayout(), event);
    }

    /** Returns true when the rule used the touch. */
    public abstract boolean onDragWindow(EasyWindow<?> easyWindow, ViewGroup windowRootLayout, MotionEvent event);

    public abstract boolean isTouchMoving();

    public void setWindowDraggingListener(OnWindowDraggingListener listener) {
        draggingListener = listener;
    }

    /**
     * Reads again where the window is on the screen and how much of the screen lies outside the
     * area windows are placed in (status bar, cut-outs).
     */
    protected void refreshLocationCoordinate() {
        ViewGroup root = easyWindow.getRootLayout();
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        viewOnScreenX = location[0];
        viewOnScreenY = location[1];
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        windowInvisibleWidth = frame.left;
        windowInvisibleHeight = frame.top;
    }

    protected int getWindowInvisibleWidth() {
        return windowInvisibleWidth;
    }

    protected int getWindowInvisibleHeight() {
        return windowInvisibleHeight;
    }

    protected int getViewOnScreenX() {
        return viewOnScreenX;
    }

    protected int getViewOnScreenY() {
        return viewOnScreenY;
    }

    protected int getWindowViewWidth() {
        return easyWindow.getWindowViewWidth();
    }

    protected int getWindowViewHeight() {
        return easyWindow.getWindowViewHeight();
    }

    /** No window of this library may leave the screen. */
    protected boolean isSupportMoveOffScreen() {
        return false;
    }

    /** Places the window's top-left corner at x, y of the area windows are placed in. */
    protected void updateLocation(float x, float y) {
        updateLocation((int) x, (int) y);
    }

    protected void updateLocation(int x, int y) {
        easyWindow.setWindowLocation(Gravity.TOP | Gravity.START, x, y);
    }

    /** True when the finger went further than the system's touch slop. */
    protected boolean isFingerMove(float downX, float upX, float downY, float upY) {
        int slop = ViewConfiguration.get(easyWindow.getContext()).getScaledTouchSlop();
        return Math.abs(downX - upX) >= slop || Math.abs(downY - upY) >= slop;
    }

    protected void dispatchStartDraggingCallback() {
        if (draggingListener != null) {
            draggingListener.onWindowDraggingStart(easyWindow);
        }
    }

    protected void dispatchRunningDraggingCallback() {
        if (draggingListener != null) {
            draggingListener.onWindowDraggingRunning(easyWindow);
        }
    }

    protected void dispatchStopDraggingCallback() {
        if (draggingListener != null) {
            draggingListener.onWindowDraggingStop(easyWindow);
        }
    }
}

package com.raldeto.maiysdk.util.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.window.draggable.AbstractWindowDraggableRule;

/**
 * Part of the small floating-window library (util.window, written from its callers): a view shown
 * in its own window above the activity (or above all apps when given no activity), placed by
 * gravity and offset, optionally dragged by a rule and found again by its tag.
 */
@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout rootLayout;
    private View contentView;
    private String tag;
    private boolean showing;
    private AbstractWindowDraggableRule draggableRule;
    private OnWindowLifecycleCallback lifecycleCallback;

    public static EasyWindow<?> with(Context context) {
        return new EasyWindow<>(context);
    }

    /**
     * An activity-bound window is never recycled here when its activity is destroyed. The library
     * watches the activity and recycles the window on its own.
     */
    public EasyWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootLayout = new FrameLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // The drag rule sees every touch first; the views then get it as usual.
                boolean used = draggableRule != null && draggableRule.onTouch(this, event);
                return super.dispatchTouchEvent(event) | used;
            }
        };
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Off an activity this stub always picks TYPE_APPLICATION_OVERLAY. The library falls back
        // to an older window type on systems before Android O, where that type does not exist.
        params.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    public X setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, rootLayout, false);
        rootLayout.removeAllViews();
        rootLayout.addView(contentView);
        return (X) this;
    }

    public X setWindowAnim(int styleId) {
        params.windowAnimations = styleId;
        return update();
    }

    public X setWindowTag(String tag) {
        this.tag = tag;
        return (X) this;
    }

    public X setWindowLocation(int gravity, int x, int y) {
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        return update();
    }

    public X setWindowSize(int width, int height) {
        params.width = width;
        params.height = height;
        return update();
    }

    public X setWindowDraggableRule(AbstractWindowDraggableRule rule) {
        draggableRule = rule;
        if (showing && rule != null) {
            rule.start(this);
        }
        return (X) this;
    }

    public AbstractWindowDraggableRule getWindowDraggableRule() {
        return draggableRule;
    }

    public X setOnWindowLifecycleCallback(OnWindowLifecycleCallback callback) {
        lifecycleCallback = callback;
        return (X) this;
    }

    public <V extends View> X setOnClickListenerByView(int id, final OnWindowViewClickListener<V> listener) {
        final V view = findViewById(id);
        view.setOnClickListener(v -> listener.onClick(this, view));
        return (X) this;
    }

    public <V extends View> X setOnLongClickListenerByView(int id, final OnWindowViewLongClickListener<V> listener) {
        final V view = findViewById(id);
        view.setOnLongClickListener(v -> listener.onLongClick(this, view));
        return (X) this;
    }

    /** Adds the window, or lays it out anew when it is already shown. */
    public void show() {
        if (showing) {
            update();
        } else {
            windowManager.addView(rootLayout, params);
            showing = true;
            if (draggableRule != null) {
                draggableRule.start(this);
            }
        }
        if (tag != null) {
            EasyWindowManager.put(tag, this);
        }
        if (lifecycleCallback != null) {
            lifecycleCallback.onWindowShow(this);
        }
    }

    /** Takes the window off the screen; it can be shown again. */
    public void cancel() {
        if (showing) {
            windowManager.removeView(rootLayout);
            showing = false;
        }
    }

    /** Takes the window off the screen for good: it is no longer found by its tag. */
    public void recycle() {
        cancel();
        if (tag != null) {
            EasyWindowManager.remove(tag, this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public <V extends View> V findViewById(int id) {
        return rootLayout.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public int getWindowViewWidth() {
        return rootLayout.getWidth();
    }

    public int getWindowViewHeight() {
        return rootLayout.getHeight();
    }

    private X update() {
        if (showing) {
            windowManager.updateViewLayout(rootLayout, params);
        }
        return (X) this;
    }
}

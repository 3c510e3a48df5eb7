package com.raldeto.maiysdk.util.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.xpopup.enums.PopupStatus;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

/**
 * Part of the small popup library (util.xpopup, written from its callers): a popup laid over its
 * activity's window. It builds its content on the first show (onCreate), tells the callback of
 * its life, closes on the back key and follows the soft keyboard.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean created;
    private int keyboardHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardListener = this::onWindowLayout;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    /** The back key closes the popup, unless the callback takes it; it never reaches the activity. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !isShow()) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
            // This always dismisses, even while the soft keyboard is open; XPopup's back handling
            // first just hides an open keyboard, and its isDismissOnBackPressed option can turn it
            // off.
            dismiss();
        }
        return true;
    }

    protected abstract int getImplLayoutId();

    /** Puts the content from getImplLayoutId into the popup. */
    protected abstract void initPopupContent();

    /** Called once, on the first show, after the content is in place. */
    protected void onCreate() {
    }

    /** Called before each dismiss takes the popup away. */
    protected void beforeDismiss() {
    }

    public Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public boolean isShow() {
        return popupStatus == PopupStatus.Show;
    }

    /**
     * Shows at once, with no animation; XPopup animates the popup in and calls onShow only after
     * that animation ends.
     */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        popupStatus = PopupStatus.Show;
        requestFocus();
        EditText editText = findEditText(this);
        if (editText != null && popupInfo.autoFocusEditText) {
            editText.requestFocus();
        }
        if (editText != null && popupInfo.autoOpenSoftInput) {
            KeyboardUtils.showSoftInput(editText);
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    /**
     * Removes the popup and calls onDismiss at once; XPopup first plays the dismiss animation and
     * only then removes the popup and calls onDismiss.
     */
    public void dismiss() {
        if (!isShow()) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        beforeDismiss();
        KeyboardUtils.hideSoftInput(this);
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        decorView.removeView(this);
        keyboardHeight = 0;
        setBottomPadding(0);
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
        popupStatus = PopupStatus.Dismiss;
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }

    /** The keyboard covers what the window's visible frame leaves free at the bottom. */
    private void onWindowLayout() {
        View decorView = getActivity().getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int height = Math.max(decorView.getHeight() - frame.bottom - navigationBarHeight(), 0);
        if (height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        if (popupInfo.moveUpToKeyboard) {
            setBottomPadding(height);
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onKeyBoardStateChanged(this, height);
        }
    }

    /** Keeps the content above the keyboard, or above the navigation bar where the options say so. */
    protected void setBottomPadding(int keyboardHeight) {
        int bottom = keyboardHeight > 0 ? keyboardHeight + navigationBarHeight()
                : popupInfo.hasNavigationBar ? navigationBarHeight() : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    protected int statusBarHeight() {
        return systemDimension("status_bar_height");
    }

    protected int navigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    private int systemDimension(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Wraps a window's Window.Callback so touch events can be observed before the original callback
 * handles them. CallbackWrapper passes every callback method to wrappedCallback unchanged. The one
 * exception is dispatchTouchEvent, which first hands the event to a path record view reached
 * through touchListener. The outer class holds only a string-keyed map of wrappers.
 */
package com.cydator.core2

import android.os.Build
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.cydator.touch.TouchRecordBridge
import java.util.HashMap

open class WindowHook {
    /**
     * A plain HashMap, so access from more than one thread needs outside locking.
     */
    @JvmField
    val callbacks = HashMap<String, CallbackWrapper>()

    /**
     * A marker interface with no members. dispatchTouchEvent casts any listener set here to
     * TouchRecordBridge, so only that type works as a listener.
     */
    interface TouchListener

    /**
     * Acts as a decorator: recording sees touches only when it is installed as the window's
     * callback in place of the original, with that original passed in.
     */
    class CallbackWrapper(@JvmField val wrappedCallback: Window.Callback) :
        Window.Callback {
        @JvmField
        var touchListener: TouchListener? = null

        /**
         * This override and the others below, apart from the two version-checked ones, are plain
         * pass-throughs that return the wrapped callback's result.
         */
        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            return wrappedCallback.dispatchKeyEvent(event)
        }

        override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
            return wrappedCallback.dispatchKeyShortcutEvent(event)
        }

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // Feed the touch to the path record view before the window handles it
            touchListener?.apply {
                // The unchecked cast throws ClassCastException for a listener of any other type,
                // so the event would then never reach the wrapped callback.
                this as TouchRecordBridge
                // Recording happens only while the view's isEnable equals 0. The event is
                // forwarded below either way, and the return value comes only from the wrapped
                // callback.
                this.host.pathRecordSpotView.takeIf { it.isEnable == 0 }?.recordTouch(event)
            }
            return wrappedCallback.dispatchTouchEvent(event)
        }

        override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
            return wrappedCallback.dispatchTrackballEvent(event)
        }

        override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
            return wrappedCallback.dispatchGenericMotionEvent(event)
        }

        override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
            return wrappedCallback.dispatchPopulateAccessibilityEvent(event)
        }

        override fun onCreatePanelView(featureId: Int): View? {
            return wrappedCallback.onCreatePanelView(featureId)
        }

        override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
            return wrappedCallback.onCreatePanelMenu(featureId, menu)
        }

        override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
            return wrappedCallback.onPreparePanel(featureId, view, menu)
        }

        override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
            return wrappedCallback.onMenuOpened(featureId, menu)
        }

        override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
            return wrappedCallback.onMenuItemSelected(featureId, item)
        }

        override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
            wrappedCallback.onWindowAttributesChanged(attrs)
        }

        override fun onContentChanged() {
            wrappedCallback.onContentChanged()
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            wrappedCallback.onWindowFocusChanged(hasFocus)
        }

        override fun onAttachedToWindow() {
            wrappedCallback.onAttachedToWindow()
        }

        override fun onDetachedFromWindow() {
            wrappedCallback.onDetachedFromWindow()
        }

        override fun onPanelClosed(featureId: Int, menu: Menu) {
            wrappedCallback.onPanelClosed(featureId, menu)
        }

        override fun onSearchRequested(): Boolean {
            return wrappedCallback.onSearchRequested()
        }

        override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
            // The SearchEvent overload exists from API 23. Below that, the event is reported as
            // not handled (false), and the wrapped callback is never called.
            return if (Build.VERSION.SDK_INT >= 23) wrappedCallback.onSearchRequested(searchEvent) else false
        }

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
            return wrappedCallback.onWindowStartingActionMode(callback)
        }

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
            // The typed overload needs API 23 (M). On older releases no action mode is started and
            // null is returned.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) wrappedCallback.onWindowStartingActionMode(
                callback, type
            ) else null
        }

        override fun onActionModeStarted(mode: ActionMode?) {
            wrappedCallback.onActionModeStarted(mode)
        }

        override fun onActionModeFinished(mode: ActionMode?) {
            wrappedCallback.onActionModeFinished(mode)
        }
    }
}

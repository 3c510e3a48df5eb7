/*
 * The listener removes itself first because global layout fires on every layout pass, so the task
 * is sent back only once per registration.
 */
package com.cydator.core2

import android.app.Activity
import android.view.ViewTreeObserver

/**
 * Once the floating window has been laid out, the game's task goes to the back, so the game plays
 * on in the window.
 */
class MoveToBackAction(private val controller: PipController, private val activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        controller.floatWindow.floatView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.moveTaskToBack(true)
    }
}

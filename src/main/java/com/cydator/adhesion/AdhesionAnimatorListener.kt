/*
 * Finishes an edge-adhesion slide animation for one side: it resets the edge image's offset and
 * hides it, then pushes the controller's layout params to the window manager so the float view is
 * laid out again.
 */
package com.cydator.adhesion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AdhesionAnimatorListener(
    private val side: Int,
    private val controller: GameFloatWindowController
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // side 为 0 时处理右侧吸边，否则处理左侧吸边
        if (side != 0) {
            // 复位并隐藏左侧吸边视图
            controller.leftAdhesionIv.translationX = 0f
            // INVISIBLE keeps the left view's layout space, unlike the GONE used for the right
            // side.
            controller.leftAdhesionIv.visibility = View.INVISIBLE
        } else {
            // Changes the shared params in place, e.g. width 300 with adhesionWidth 40 becomes
            // 260, before the layout refresh.
            controller.layoutParams.width -= controller.adhesionWidth
            // 收回右侧吸边占用的宽度并复位偏移
            controller.rightAdhesionIv.translationX = 0f
            // 然后隐藏吸边视图
            controller.rightAdhesionIv.visibility = View.GONE
        }
        // 刷新布局
        controller.windowManager.updateViewLayout(controller.getFloatView(), controller.layoutParams)
    }
}

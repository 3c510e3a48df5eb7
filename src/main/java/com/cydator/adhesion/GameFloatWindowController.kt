/*
 * Owns one overlay window built from plugin layout resources. attachView moves a game view into it
 * and sizes the window, and show and hide add it to or remove it from the WindowManager. The drag
 * listener on the game view moves the window and snaps it to a side. adheredSide is the state
 * shared by dragging, leaveEdge and snapToEdge, and changes to layoutParams reach the screen only
 * through update while the window is attached.
 */
package com.cydator.adhesion

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.cydator.plugin.PluginResources
import com.cydator.resource.ResourceHelper
import kotlin.math.abs

/**
 * The overlay window the game view moves into for picture-in-picture. The user drags it by the
 * game view; let go, it snaps to the nearer screen edge and shows that edge's indicator. A tap
 * shows or hides the controls: close hands back to the owner (onClose), expand brings the game's
 * task to the front again.
 */
@SuppressLint("ClickableViewAccessibility")
class GameFloatWindowController(private val onClose: () -> Unit) {
    /**
     * All resources and system services below come from this one context.
     */
    private val context: Context = TopContextProvider()
    private val resources = PluginResources.getInstance(context)

    @JvmField
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    @JvmField
    val floatView: View = resources.inflateLayout("gamehelper_game_float_window_view")

    @JvmField
    val containerFl = resources.findViewByName(floatView, "game_float_window_operate_fl") as FrameLayout

    @JvmField
    val leftAdhesionIv = resources.findViewByName(floatView, "game_float_window_indicate_left") as ImageView

    @JvmField
    val rightAdhesionIv = resources.findViewByName(floatView, "game_float_window_indicate_right") as ImageView

    @JvmField
    val adhesionWidth = ResourceHelper.dpToPx(12f, context)

    /**
     * Width and height stay 0 until attachView sets them. From API 26 the type is
     * TYPE_APPLICATION_OVERLAY, before that TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the
     * windows beneath, and top-start gravity makes x and y offsets from the screen's top-left
     * corner.
     */
    @JvmField
    val layoutParams = WindowManager.LayoutParams(
        0, 0,
        if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    /** The edge the window sticks to: 0 right, 1 left, -1 none. */
    private var adheredSide = -1
    /**
     * The game view is added to this parent of the controls, not to the controls frame itself.
     */
    private val content = containerFl.parent as ViewGroup

    init {
        // Close only calls the owner's onClose; the window is not removed here.
        resources.findViewByName(floatView, "game_float_window_close").setOnClickListener { onClose() }
        resources.findViewByName(floatView, "game_float_window_expand").setOnClickListener {
            // The target is looked up at tap time; if it is not an Activity, nothing happens.
            val top = TopContextProvider()
            if (top is Activity) {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).moveTaskToFront(top.taskId, 0)
            }
        }
    }

    fun getFloatView(): View = floatView

    /** The game view fills the window at 40% of the screen's size. */
    fun attachView(view: View) {
        val metrics = context.resources.displayMetrics
        // Example: a 1080×2400 screen gives a 432×960 view and a window 432 + adhesionWidth wide;
        // the extra room holds an edge indicator.
        val width = (metrics.widthPixels * 0.4f).toInt()
        val height = (metrics.heightPixels * 0.4f).toInt()
        // Index 0 puts the game view beneath the controls and indicators, which are drawn after
        // it.
        content.addView(view, 0, FrameLayout.LayoutParams(width, height))
        layoutParams.width = width + adhesionWidth
        layoutParams.height = height
        // Drag handling sits on the game view itself, so the whole view is the handle.
        view.setOnTouchListener(DragListener())
    }

    fun detachView(view: View) {
        // The listener is cleared before removal, so the detached view no longer calls into this
        // controller.
        view.setOnTouchListener(null)
        content.removeView(view)
    }

    fun show(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        // The window is added only once; when it is already shown, only the stored position
        // changes.
        if (floatView.parent == null) {
            windowManager.addView(floatView, layoutParams)
        }
    }

    fun hide() {
        // Removing a view that is not attached makes WindowManager throw, hence the parent check.
        if (floatView.parent != null) {
            windowManager.removeView(floatView)
        }
    }

    fun destroy() {
        hide()
        // The next drag starts with no edge to leave.
        adheredSide = -1
    }

    fun registerLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        floatView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun update() {
        // updateViewLayout needs the view attached, so changes made while the window is hidden
        // wait for show.
        if (floatView.parent != null) {
            windowManager.updateViewLayout(floatView, layoutParams)
        }
    }

    /** Slides the edge's indicator out; AdhesionAnimatorListener hides it at the end. */
    private fun leaveEdge() {
        // Side 0 is the right edge, whose indicator slides right; side 1's slides left.
        val indicator = if (adheredSide == 0) rightAdhesionIv else leftAdhesionIv
        val offset = if (adheredSide == 0) adhesionWidth else -adhesionWidth
        indicator.animate().translationX(offset.toFloat()).setDuration(150)
            .setListener(AdhesionAnimatorListener(adheredSide, this)).start()
        adheredSide = -1
    }

    private fun snapToEdge() {
        // Stops any slide-out from leaveEdge that is still running before an indicator is shown
        // again.
        leftAdhesionIv.animate().cancel()
        rightAdhesionIv.animate().cancel()
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The window's centre decides the side: x 100 and width 444 on a 1080-wide screen put the
        // centre at 322, under 540, so the window sticks left.
        if (layoutParams.x + layoutParams.width / 2 < screenWidth / 2) {
            adheredSide = 1
            layoutParams.x = 0
            leftAdhesionIv.visibility = View.VISIBLE
        } else {
            adheredSide = 0
            layoutParams.width += adhesionWidth
            // On the right, x is set so that the window's right side meets the screen's edge.
            layoutParams.x = screenWidth - layoutParams.width
            rightAdhesionIv.visibility = View.VISIBLE
        }
        update()
    }

    private inner class DragListener : View.OnTouchListener {
        /**
         * The raw screen position at DOWN and the window position at that moment; moves are
         * measured from these.
         */
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw coordinates are used because the window moves under the finger, which
                    // would shift coordinates taken relative to the view.
                    downX = event.rawX
                    downY = event.rawY
                    startX = layoutParams.x
                    startY = layoutParams.y
                    dragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                    // Movement within the touch slop still counts as a tap. Passing it on either
                    // axis starts a drag and frees the window from its edge.
                    if (!dragging && (abs(dx) > slop || abs(dy) > slop)) {
                        dragging = true
                        if (adheredSide != -1) {
                            leaveEdge()
                        }
                    }
                    if (dragging) {
                        // The window follows the finger by the total offset since DOWN, not step
                        // by step.
                        layoutParams.x = startX + dx.toInt()
                        layoutParams.y = startY + dy.toInt()
                        update()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (dragging) {
                        snapToEdge()
                    } else {
                        // A release without a drag shows or hides the controls.
                        containerFl.visibility = if (containerFl.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                }
            }
            // Every event is consumed, so the game view itself gets no touches while it is in the
            // window.
            return true
        }
    }
}

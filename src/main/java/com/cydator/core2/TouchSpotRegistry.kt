package com.cydator.core2

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cydator.feature.ActivityChecker
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel

/**
 * The spots of the clicks being set up, by tag: a numbered circle over the game at the click's
 * point, dragged to move it (not while a plan runs). A swipe has a second spot for where it ends.
 */
object TouchSpotRegistry {
    private const val SIZE = 120
    private val spots = HashMap<String, View>()
    private val swipeSpots = HashMap<String, View>()

    fun addSpot(activity: Activity, tag: String, model: GmNormalSimulateClickRecordModel, number: Int) {
        removeSpot(tag)
        spots[tag] = spot(activity, number.toString(), "#CC07ACB5", model.x, model.y) { x, y -> model.x = x; model.y = y }
        if (model.type == 4) {
            removeSwipeSpot(tag)
            swipeSpots[tag] = spot(activity, "$number'", "#CCFF9800", model.x2, model.y2) { x, y -> model.x2 = x; model.y2 = y }
        }
    }

    fun removeSpot(tag: String) {
        spots.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun removeSwipeSpot(tag: String) {
        swipeSpots.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun spot(activity: Activity, text: String, color: String, x: Float, y: Float, moved: (Float, Float) -> Unit): View {
        val view = TextView(activity).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.parseColor(color)) }
            this.x = x - SIZE / 2
            this.y = y - SIZE / 2
            setOnTouchListener { v, e ->
                if (ActivityChecker.running) return@setOnTouchListener false // a run's touches go to the game under it
                if (e.actionMasked == MotionEvent.ACTION_MOVE || e.actionMasked == MotionEvent.ACTION_UP) {
                    v.x = e.rawX - SIZE / 2
                    v.y = e.rawY - SIZE / 2
                    moved(e.rawX, e.rawY)
                }
                true
            }
        }
        (activity.window.decorView as ViewGroup).addView(view, FrameLayout.LayoutParams(SIZE, SIZE))
        return view
    }
}

/*
 * Draws its own background in onDraw as one path: a rounded rectangle starting arrow pixels down,
 * plus a triangle above its middle. The constructor adds arrow to the top padding, so the child
 * sits inside the box and not under the arrow. The colour stays the paint's default and the
 * corners stay square until set.
 */
package com.cydator.sdk.feature.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A speech bubble around its child: a rounded box in the given colour with a small arrow at the
 * middle of its top edge, pointing up at what it explains.
 */
class GmBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    /**
     * 8 dp in pixels; for example, at density 3 the arrow is 24 px tall and 48 px wide at its
     * base.
     */
    private val arrow = 8 * resources.displayMetrics.density
    private var radius = 0f

    init {
        // A FrameLayout skips onDraw by default, so without this call the bubble would not be
        // drawn.
        setWillNotDraw(false)
        // Runs once, so a later setPadding call replaces this extra top space.
        setPadding(paddingLeft, paddingTop + arrow.toInt(), paddingRight, paddingBottom)
    }

    fun setBackGroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        path.reset()
        path.addRoundRect(RectF(0f, arrow, w, height.toFloat()), radius, radius, Path.Direction.CW)
        path.moveTo(w / 2 - arrow, arrow)
        path.lineTo(w / 2, 0f)
        path.lineTo(w / 2 + arrow, arrow)
        path.close()
        // The bubble is drawn first so that the view's own drawing, and the children drawn after
        // it, lie on top.
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}

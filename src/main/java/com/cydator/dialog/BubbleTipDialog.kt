/*
 * Shows a transparent, undimmed full-screen dialog whose bubble view sits centred just below an
 * anchor view. Callers set the anchor, message, rejectReason and onRetry before the view is
 * created. onCreateView shows message as it is, or, when message is empty, builds a rejection
 * notice ending in a clickable retry link that dismisses the dialog and then runs onRetry. The
 * bubble is positioned in a posted task once it has been laid out, and touches that reach the
 * window's decor view dismiss the dialog.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.view.GmBubbleView

/**
 * 方案气泡提醒提醒
 */
class BubbleTipDialog : DialogFragment() {
    // 中心view
    private var anchorView: View? = null

    /**
     * Shown as it is; when left empty, the rejection notice with the retry link is built instead.
     */
    var message = ""

    /**
     * Runs when the retry link is tapped, after the dialog has been dismissed.
     */
    var onRetry: (() -> Unit)? = null

    /**
     * Read only when message is empty; a non-empty value adds a 拒绝原因 line to the notice.
     */
    var rejectReason = ""

    /**
     * Without an anchor, positionBubble does nothing and the bubble stays where the layout puts
     * it.
     */
    fun setAnchorView(targetView: View) {
        anchorView = targetView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The feature must be requested before super.onActivityCreated, which sets the dialog's
        // content view; requesting it afterwards throws.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog.let { dialog1 ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (dialog1 != null && dialog1.window != null) {
                    dialog1.window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    val lp: WindowManager.LayoutParams = dialog1.window!!.attributes
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    dialog1.window!!.attributes = lp
                } else Log.d("dqs", ">>>>>>>>> 设置全面屏失败！")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = ResourceHelper.inflateLayout("gamehelper_bubble_plan_tip").apply root@{
            (ResourceHelper.findViewByName(this, "gamehelper_bubble_plan_tip_bubble") as GmBubbleView).apply bubble@{
                this.setBackGroundColor(Color.parseColor("#FF283847"))
                this.setRadius(ResourceHelper.INSTANCE.dpToPx(8f, activity))
                (ResourceHelper.findViewByName(this@root, "gamehelper_bubble_plan_tip") as TextView).apply {
                        // The bubble width is the closing line measured at 10dp text size plus
                        // 28dp, so on a 3x-density screen it is the text width at 30px plus 84px.
                        if (message.isEmpty()) {
                            val paint = Paint()
                            paint.textSize = ResourceHelper.INSTANCE.dpToPx(10f, activity) * 1f
                            val width = paint.measureText("如有疑问请联系客服。重新发布") + ResourceHelper.INSTANCE.dpToPx(28f, activity)
                            val params = this.layoutParams
                            params.width = width.toInt()
                            this@bubble.layoutParams = params
                            val content = "您提交的方案已被审核拒绝！\n" +
                                (if (rejectReason.isEmpty()) "" else "拒绝原因：$rejectReason\n") +
                                "如有疑问请联系客服。"
                            // All three spans run from content.length to the end, so only the four
                            // trailing characters 重新发布 are underlined, coloured and clickable.
                            SpannableString(content + "重新发布").run {
                                setSpan(UnderlineSpan(), content.length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        this@BubbleTipDialog.dismissAllowingStateLoss()
                                        onRetry?.invoke()
                                    }
                                }, content.length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                setSpan(ForegroundColorSpan(Color.parseColor("#FF07ACB5")), content.length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                this@apply.text = this
                            }
                            // LinkMovementMethod routes taps on the text to the ClickableSpan;
                            // without it the link does not respond.
                            movementMethod = LinkMovementMethod.getInstance()
                        } else {
                            this.text = message
                        }
                    }

                // Positioning is posted so that it runs after layout, when the bubble's width is
                // known.
                post {
                    positionBubble(this)
                }
            }
        }
        return contentView
    }

    /**
     * Centres the bubble under the anchor using the anchor's screen coordinates. For example, an
     * anchor at x 100 that is 40 wide, with a bubble 200 wide, gives x = 100 - 100 + 20 = 20, and
     * y is the anchor's bottom. Both orientation branches compute the same values.
     */
    private fun positionBubble(bLayout: GmBubbleView) {
        anchorView?.apply anchor@{
            val location = IntArray(2)
            getLocationOnScreen(location)
            val orientation = activity.resources.configuration.orientation
            Log.d("dqs",">>>>>>>>> orientation $orientation")
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { //垂直
                bLayout.apply {
                    x = location[0] * 1f - width / 2 + this@anchor.width / 2
                    y = location[1] * 1f + this@anchor.height
                }
            } else { //横向
                bLayout.apply {
                    x = location[0] * 1f - width / 2 + this@anchor.width / 2
                    y = location[1] * 1f + this@anchor.height
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.let { window ->
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // FLAG_DIM_BEHIND is cleared by masking with its inverse so the content behind is not
            // darkened; the transparent background leaves only the bubble visible.
            val param = window.attributes
            param.flags = param.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            window.attributes = param
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Returning true consumes the touch; any touch not handled by a child such as the link
            // closes the dialog.
            window.decorView.setOnTouchListener { _, _ ->
                dismissAllowingStateLoss()
                true
            }
        }
    }

}

package com.cydator.sdk.feature.floatview

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cydator.action.ActionRunner
import com.cydator.box.ExcludedViewClasses
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils

/**
 * The simulated-click bar over a game's activity: run one of the saved plans, stop a run, or go
 * over to recording a new path plan.
 */
class GmFloatBar private constructor(private val activity: Activity, isDarkTheme: Boolean) {
    private val bar: LinearLayout = buttons(activity, isDarkTheme,
        "方案" to { pickPlan() },
        "停止" to { ActionRunner.stop() },
        "录制" to { close(); GmSimulateClickRecordFloatBar.launch(activity, false) },
        "关闭" to { close() })

    private fun pickPlan() {
        val plans = FennoNoRuleSpUtils.getAllRecordList()
        if (plans.isEmpty()) {
            ResourceHelper.showToast("暂无方案，请先录制~")
            return
        }
        AlertDialog.Builder(activity)
            .setItems(plans.map { it.name ?: it.id }.toTypedArray()) { _, which ->
                if (!ExcludedViewClasses.canRun(activity, plans[which])) ResourceHelper.showToast("请先退出录制/运行状态后重试~")
            }.show()
    }

    fun close() {
        (bar.parent as? ViewGroup)?.removeView(bar)
        listener?.onPanelDismiss()
        listener = null
    }

    companion object {
        /** Told when the bar is closed. */
        var listener: GmtBoxViewListener? = null

        @JvmStatic
        fun launch(activity: Activity, isDarkTheme: Boolean): GmFloatBar = GmFloatBar(activity, isDarkTheme)

        /** A row of word buttons pinned to the top of the activity's window. */
        internal fun buttons(activity: Activity, dark: Boolean, vararg actions: Pair<String, () -> Unit>): LinearLayout {
            val bar = LinearLayout(activity).apply {
                setBackgroundColor(Color.parseColor(if (dark) "#E6283847" else "#E6FFFFFF"))
                tag = "gm_float_bar"
            }
            actions.forEach { (word, action) ->
                bar.addView(TextView(activity).apply {
                    text = word
                    setTextColor(if (dark) Color.WHITE else Color.parseColor("#FF283847"))
                    setPadding(32, 20, 32, 20)
                    setOnClickListener { action() }
                })
            }
            (activity.window.decorView as ViewGroup).addView(bar, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
            return bar
        }
    }
}

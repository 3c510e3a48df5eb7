/*
 * Builds a row of word buttons on the activity's decor view and works on the activity's config
 * from ConfigRegistry. On creation it redraws the spots for the clicks already in the config.
 * addClick hands the config to the click-type dialog, and save stores the clicks as a
 * GmNormalRecordList. pickPlan lists saved plans in an AlertDialog through RecordItemAdapter.
 * close takes the row and spots off and tells the static listener once. The record button closes
 * this bar before opening the path bar, so the two rows are never both shown.
 */
package com.cydator.sdk.feature.floatview

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cydator.action.ActionDispatcher
import com.cydator.action.ActionRunner
import com.cydator.core2.ConfigRegistry
import com.cydator.core2.TouchSpotRegistry
import com.cydator.dialog.ClickTypeDialog
import com.cydator.dialog.ConfirmDialog
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.callback.ClickTypeCallback
import com.cydator.sdk.feature.adapter.RecordItemAdapter
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils

/**
 * The simulated-click bar over a game's activity: add clicks (each a spot to drag where it
 * goes), run or save them, load one of the saved plans, stop a run, or go over to recording a
 * new path plan.
 */
class GmFloatBar private constructor(private val activity: Activity, isDarkTheme: Boolean) {
    /**
     * Every button and the spot redraw work on this one config object.
     */
    private val config = ConfigRegistry.getOrCreateConfig(activity)
    /**
     * The run button wraps the current click list in a new unsaved plan, so clicks can be run
     * without saving them first.
     */
    private val bar: LinearLayout = buttons(activity, isDarkTheme,
        "加点" to { addClick() },
        "运行" to { ActionDispatcher.play(activity, GmNormalRecordList().apply { list = config.recordBeanList }) },
        "保存" to { save() },
        "方案" to { pickPlan() },
        "停止" to { ActionRunner.stop() },
        "录制" to { close(); GmSimulateClickRecordFloatBar.launch(activity, false) },
        "关闭" to { close() })

    init {
        // The clicks the screen's config keeps stand on it again as their numbered spots.
        removeSpots()
        // Emptied only after removeSpots has used the tags; otherwise the old spots could not be
        // found to take off.
        config.tagList.clear()
        config.recordBeanList.forEach {
            // Type 4 entries go to ActionRunner.start, and every other type goes to
            // ActionDispatcher.start along with its type.
            if (it.type == 4) ActionRunner.start(config, activity, it) else ActionDispatcher.start(config, activity, it.type, it)
        }
    }

    private fun addClick() {
        // The dialog reads the pending handler from a static field, so it is set before show. The
        // handler carries this config and activity to where the new click is added.
        ClickTypeDialog.pendingConfig = ClickTypeHandler(config, activity)
        ClickTypeDialog().apply { sizeRatio = 0.75 }.show(activity.fragmentManager, "gm_click_type_dialog")
    }

    /** Saves the clicks as a plan under the name given (the plan they were loaded from, if any). */
    private fun save() {
        // An empty click list is refused with a toast, and no dialog opens.
        if (config.recordBeanList.isEmpty()) {
            ResourceHelper.showToast("请先添加点击~")
            return
        }
        ConfirmDialog.show(activity.fragmentManager, config.savedName ?: "") { name ->
            val plan = GmNormalRecordList().apply {
                // Empty when the clicks were never saved. Whatever id the plan holds after
                // saveOrUpdateRule is stored back in config.savedId, so the next save passes that
                // id again.
                id = config.savedId ?: ""
                this.name = name
                list = config.recordBeanList
            }
            FennoNoRuleSpUtils.saveOrUpdateRule(plan)
            config.savedName = name
            config.savedId = plan.id
        }
    }

    private fun pickPlan() {
        val plans = FennoNoRuleSpUtils.getAllRecordList()
        // With no saved plans, only a toast is shown.
        if (plans.isEmpty()) {
            ResourceHelper.showToast("暂无方案，请先录制~")
            return
        }
        // Declared before the adapter so the adapter's dismiss callback can close the dialog that
        // is built after it.
        var dialog: AlertDialog? = null
        val adapter = RecordItemAdapter(activity, plans, config, object : ClickTypeCallback {
            override fun dismiss() {
                dialog?.dismiss()
            }
        })
        dialog = AlertDialog.Builder(activity).setAdapter(adapter, null).show()
    }

    /**
     * Each tag is removed both as a tap spot and as a swipe spot, since the tag alone does not say
     * which kind it is.
     */
    private fun removeSpots() = config.tagList.forEach { TouchSpotRegistry.removeSpot(it); TouchSpotRegistry.removeSwipeSpot(it) }

    fun close() {
        (bar.parent as? ViewGroup)?.removeView(bar)
        removeSpots()
        // The listener is told and then cleared, so a second close does not tell it again.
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
                    // Padding is given in raw pixels, not dp.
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

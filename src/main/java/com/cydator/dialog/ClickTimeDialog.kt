package com.cydator.dialog

import android.widget.EditText
import com.cydator.action.ActionDispatcher
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.model.FennoNoLinkerConfig
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel

/**
 * Asks how long a long press holds (ms) and puts it on the screen for linkerConfig.
 */
class ClickTimeDialog : AccelerateDialog() {
    override fun getLayoutName(): String = "gamehelper_click_set_time_dialog"

    override fun initViews() {
        val input = ResourceHelper.findView("et_input", rootView) as EditText
        ResourceHelper.findView("cancel", rootView).setOnClickListener { dismissAllowingStateLoss() }
        ResourceHelper.findView("confirm", rootView).setOnClickListener {
            val ms = input.text.toString().trim().toLongOrNull()
            val config = linkerConfig
            if (ms == null || ms <= 0) {
                ResourceHelper.showToast("请输入按住的时间（毫秒）~")
                return@setOnClickListener
            }
            if (config != null) {
                val press = GmNormalSimulateClickRecordModel().apply {
                    type = 3
                    longTime = ms
                    x = resources.displayMetrics.widthPixels / 2f
                    y = resources.displayMetrics.heightPixels / 2f
                }
                config.recordBeanList.add(press)
                ActionDispatcher.start(config, activity, 3, press)
            }
            dismissAllowingStateLoss()
        }
    }

    companion object {
        var linkerConfig: FennoNoLinkerConfig? = null
    }
}

package com.cydator.dialog

import android.widget.TextView
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper

/**
 * Warns that a plan was recorded on a screen of another size. Type 0 asks to use it as it is,
 * type 1 to use it with its points scaled to this screen; confirming runs onConfirm.
 */
class ResolutionTipDialog : AccelerateDialog() {
    override fun getLayoutName(): String = "gamehelper_simulate_click_resolution_tip_dialog"

    override fun initViews() {
        (ResourceHelper.findView("gamehelper_simulate_click_resolution_tip_content", rootView) as TextView).text =
            if (tipType == 1) "该方案录制时的分辨率与当前设备不一致，将按当前分辨率换算坐标后运行，是否继续？"
            else "该方案录制时的分辨率与当前设备不一致，可能无法正常运行，是否继续使用？"
        ResourceHelper.findView("gamehelper_simulate_click_resolution_tip_cancel", rootView).setOnClickListener {
            dismissAllowingStateLoss()
        }
        ResourceHelper.findView("gamehelper_simulate_click_resolution_tip_confirm", rootView).setOnClickListener {
            dismissAllowingStateLoss()
            onConfirm?.invoke()
        }
    }

    companion object {
        var tipType = 0
        var onConfirm: (() -> Unit)? = null
    }
}

package com.cydator.dialog

import android.app.FragmentManager
import android.widget.EditText
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper

/**
 * Asks a name, filled in to begin with (a cloud plan's title, a plan's old name), and hands it on.
 */
class ConfirmDialog : AccelerateDialog() {
    private var title: String = ""
    private var onEnsure: ((String) -> Unit)? = null

    override fun getLayoutName(): String = "gamehelper_simulate_click_plan_save_dialog"

    override fun initViews() {
        val input = ResourceHelper.findView("gamehelper_simulate_click_plan_save_et_input", rootView) as EditText
        input.setText(title)
        ResourceHelper.findView("gamehelper_simulate_click_plan_save_cancel", rootView).setOnClickListener {
            dismissAllowingStateLoss()
        }
        ResourceHelper.findView("gamehelper_simulate_click_plan_save_confirm", rootView).setOnClickListener {
            val name = input.text.toString().trim()
            if (name.isEmpty()) {
                ResourceHelper.showToast("请输入方案名称~")
                return@setOnClickListener
            }
            onEnsure?.invoke(name)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /** The name the user confirms goes to onName. */
        fun show(fragmentManager: FragmentManager, title: String, onName: (String) -> Unit) {
            ConfirmDialog().apply {
                this.title = title
                onEnsure = onName
            }.show(fragmentManager, "gm_simulate_click_plan_save_dialog")
        }
    }
}

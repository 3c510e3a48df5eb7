/*
 * Shows a choice of click types for the handler in pendingConfig and passes its config on: the
 * single and double buttons call ActionDispatcher.startClick, the long button opens a
 * ClickTimeDialog, and the slide button calls ActionRunner.start. The caller must set
 * pendingConfig before showing this dialog. Every button, cancel included, dismisses this dialog
 * after acting, and while pendingConfig is null the option buttons only dismiss.
 */
package com.cydator.dialog

import android.app.Activity
import com.cydator.action.ActionDispatcher
import com.cydator.action.ActionRunner
import com.cydator.callback.ClickTypeCallback
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.floatview.ClickTypeHandler

class ClickTypeDialog : AccelerateDialog() {
    override fun getLayoutName(): String {
        return "gamehelper_click_type_dialog"
    }

    override fun initViews() {
        ResourceHelper.run {
            findView("single", rootView).setOnClickListener {
                pendingConfig?.let {
                    // The cast throws ClassCastException if pendingConfig holds another
                    // ClickTypeCallback type, and the handler's context must be an Activity for
                    // the cast below.
                    it as ClickTypeHandler
                    ActionDispatcher.startClick(
                        it.config,
                        it.context as Activity,
                        1
                    )
                }
                dismissAllowingStateLoss()
            }
            findView("double_click", rootView).setOnClickListener {
                pendingConfig?.let {
                    it as ClickTypeHandler
                    ActionDispatcher.startClick(it.config, it.context as Activity, 2)
                }
                dismissAllowingStateLoss()
            }
            findView("long_click", rootView).setOnClickListener {
                pendingConfig?.let {
                    it as ClickTypeHandler
                    // The config is handed over through a static field rather than fragment
                    // arguments, and it is set before the new dialog is created and shown.
                    ClickTimeDialog.linkerConfig = it.config
                    ClickTimeDialog().run {
                        sizeRatio = 0.75
                        show((it.context as Activity).fragmentManager, "LongPressDialog")
                    }
                }
                dismissAllowingStateLoss()
            }
            findView("slide_click", rootView).setOnClickListener {
                pendingConfig?.let {
                    it as ClickTypeHandler
                    ActionRunner.start(it.config, it.context as Activity)
                }
                dismissAllowingStateLoss()
            }
            findView("cancel", rootView).setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        var pendingConfig: ClickTypeCallback? = null
    }
}

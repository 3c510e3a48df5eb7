package com.cydator.dialog

import android.widget.EditText
import com.cydator.base.NetCallback
import com.cydator.box.ReviewCodeCallbackAdapter
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.inerface.GmNetCallback
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmSimulateClickPlanReviewCodeModel

/**
 * Takes a review code and sends it; once the server accepts it, onSubmit runs and the plans
 * waiting for review can be seen.
 */
class InputCodeDialog : AccelerateDialog() {
    override fun getLayoutName(): String = "gamehelper_simulate_click_plan_review_input_code_dialog"

    override fun initViews() {
        val input = ResourceHelper.findView("gamehelper_simulate_click_plan_review_input_code_et_input", rootView) as EditText
        ResourceHelper.findView("gamehelper_simulate_click_plan_review_input_code_cancel", rootView).setOnClickListener {
            dismissAllowingStateLoss()
        }
        ResourceHelper.findView("gamehelper_simulate_click_plan_review_input_code_confirm", rootView).setOnClickListener {
            val code = input.text.toString().trim()
            if (code.isEmpty()) {
                ResourceHelper.showToast("请输入审核码~")
                return@setOnClickListener
            }
            val model = GmSimulateClickPlanReviewCodeModel.create(activity)
            model.code = code
            HttpApi.doSimulateClickPlanReviewCode(model, ReviewCodeCallbackAdapter(object : GmNetCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    onSubmit?.invoke()
                    dismissAllowingStateLoss()
                }

                override fun onError(message: String) {
                    ResourceHelper.showToast(if (message.isEmpty()) "审核码错误~" else message)
                }
            }))
        }
    }

    companion object {
        var onSubmit: (() -> Unit)? = null
    }
}

package com.cydator.dialog

import com.cydator.base.NetCallback
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.model.GmResponseModel

/**
 * Keeps a rating the server took: type 0 marks the plan good (status 2), else bad (status 3).
 */
class RatingCallback(private val dialog: PlanDetailDialog, private val type: Int) : NetCallback<GmResponseModel> {
    override fun onResult(result: GmResponseModel?) {
        if (result == null || result.code != 0) {
            ResourceHelper.showToast(result?.msg ?: "", 0, 1)
            return
        }
        val status = if (type == 0) 2 else 3
        PlanDetailDialog.plan?.setUseStatus(status)
        if (dialog.isAdded) dialog.updateRating(status)
    }

    override fun onNetException(ex: Exception?) {
        ResourceHelper.showToast("网络异常", 0, 1)
    }
}

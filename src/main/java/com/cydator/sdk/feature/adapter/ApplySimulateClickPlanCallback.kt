package com.cydator.sdk.feature.adapter

import com.cydator.base.NetCallback
import com.cydator.sdk.feature.model.GmResponseModel
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel

class ApplySimulateClickPlanCallback(private val item: GmResponseRemoteSimulateClickPlanModel) :
    NetCallback<GmResponseModel> {
    override fun onResult(t: GmResponseModel?) {
        if (t != null) {
            // Only a non-null response with code 0 marks the plan as used; network errors change
            // nothing.
            if (t.code == 0) {
                item.setUseStatus(1)
            }
        }
    }

    override fun onNetException(e: Exception?) {
    }
}

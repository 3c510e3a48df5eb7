package com.cydator.sdk.feature.adapter

import android.util.Log
import com.google.gson.Gson
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils

/**
 * This follows the same save flow as PlanRescaleSaveCallback, but stores coordinates exactly as
 * recorded, without screen rescaling.
 */
internal class PlanSaveCallback(
    private val adapter: GmSimulateClickRemotePlansAdapter,
    private val item: GmResponseRemoteSimulateClickPlanModel
) : Function1<String, Unit> {

    override fun invoke(name: String) {
        adapter.doApplySimulateClickPlan(item)

        // The type is detected by substring: any content containing "recordModelList" is parsed as
        // a path record, and everything else as a gesture record.
        if (item.content.contains("recordModelList")) {
            // 路径类型
            val model = Gson().fromJson<GmPathRecordList>(
                item.content, GmPathRecordList::class.java
            )
            model.resetBaseField()
            model.id = "" // 全新的一个
            model.name = name
            model.setFromRemote(true)
            FennoNoRuleSpUtils.saveOrUpdatePathRecord(model)
            adapter.onDismissCallback?.invoke()
            Log.d("dqs", ">>>>>>>>>>>>> 路径模拟点击 ${model.verifyStatus} $model")
        } else {
            // 手势类型
            val model = Gson().fromJson<GmNormalRecordList>(
                item.content, GmNormalRecordList::class.java
            )
            model.resetBaseField()
            model.id = "" // 全新的一个
            model.name = name
            model.setFromRemote(true)
            FennoNoRuleSpUtils.saveOrUpdateRule(model)
            adapter.onDismissCallback?.invoke()
            Log.d("dqs", ">>>>>>>>>>>>> 手势模拟点击 ${model.verifyStatus} $model")
        }
    }
}

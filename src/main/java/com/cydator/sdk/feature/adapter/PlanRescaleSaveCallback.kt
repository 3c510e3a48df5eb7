package com.cydator.sdk.feature.adapter

import android.util.Log
import com.google.gson.Gson
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils
import kotlin.jvm.internal.Ref

/**
 * Saves a remote plan under the given name. Its coordinates are rescaled from the plan's recorded
 * size (planW × planH) to this screen.
 */
internal class PlanRescaleSaveCallback(
    private val adapter: GmSimulateClickRemotePlansAdapter,
    private val item: GmResponseRemoteSimulateClickPlanModel,
    private val planW: Ref.IntRef,
    private val planH: Ref.IntRef
) : Function1<String, Unit> {

    override fun invoke(name: String) {
        adapter.doApplySimulateClickPlan(item)

        // 修正坐标 然后保存
        if (item.content.contains("recordModelList")) {
            // 路径类型
            val model = Gson().fromJson<GmPathRecordList>(
                item.content, GmPathRecordList::class.java
            )
            model.resetBaseField()
            model.id = "" // 全新的一个
            model.name = name
            model.setFromRemote(true)
            // 修正远程方案的坐标
            Log.d(
                "dqs",
                ">>>>>>>>>>>>> 修正 ${planW.element} ${planH.element} ${adapter.screenW} ${adapter.screenH}"
            )
            model.recordModelList.forEach {
                // Each record logs only its first point, before and after, to check the scale
                // factor.
                it.coordinates.forEachIndexed { index, point ->
                    if (index == 0) {
                        Log.d("dqs", ">>>>>>>>>>>>> 修正前 ${point.x} ${point.y}")
                    }
                    // Proportional rescale: x = 540 on a 1080-wide plan becomes 720 on a 1440-wide
                    // screen. The 1.0f keeps the division in float, so a planW of 0 gives Infinity
                    // or NaN instead of throwing.
                    point.x = point.x * 1.0f / planW.element * adapter.screenW
                    point.y = point.y * 1.0f / planH.element * adapter.screenH
                    if (index == 0) {
                        Log.d("dqs", ">>>>>>>>>>>>> 修正后 ${point.x} ${point.y}")
                    }
                }
            }
            // Coordinates are rescaled before saving, so the stored record already matches this
            // screen.
            FennoNoRuleSpUtils.saveOrUpdatePathRecord(model)
            // The dialog is dismissed only after the record is stored.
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
            // 修正远程方案的坐标
            Log.d(
                "dqs",
                ">>>>>>>>>>>>> 修正 ${planW.element} ${planH.element} ${adapter.screenW} ${adapter.screenH}"
            )
            // Here only the first entry of the whole list is logged, not one per record.
            model.list.forEachIndexed { index, singleModel ->
                if (index == 0) {
                    Log.d(
                        "dqs", ">>>>>>>>>>>>> 修正前 ${singleModel.x} ${singleModel.y}"
                    )
                }
                singleModel.x = singleModel.x * 1.0f / planW.element * adapter.screenW
                singleModel.y = singleModel.y * 1.0f / planH.element * adapter.screenH
                // 类型 4 还有第二个点需要修正
                if (singleModel.type == 4) {
                    singleModel.x2 = singleModel.x2 * 1.0f / planW.element * adapter.screenW
                    singleModel.y2 = singleModel.y2 * 1.0f / planH.element * adapter.screenH
                }
                if (index == 0) {
                    Log.d(
                        "dqs", ">>>>>>>>>>>>> 修正后 ${singleModel.x} ${singleModel.y}"
                    )
                }
            }
            FennoNoRuleSpUtils.saveOrUpdateRule(model)
            adapter.onDismissCallback?.invoke()
            Log.d("dqs", ">>>>>>>>>>>>> 手势模拟点击 ${model.verifyStatus} $model")
        }
    }
}

package com.cydator.sdk.feature.adapter

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.cydator.dialog.ResolutionTipDialog
import com.cydator.resource.ResourceHelper
import com.cydator.box.ExcludedViewClasses
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import kotlin.jvm.internal.Ref

/**
 * Click handler for one remote plan. When the recording resolution differs from this screen, it
 * rescales the recorded coordinates before running the plan.
 */
class ResolutionClickListener(
    private val resolutionW: Ref.IntRef,
    private val resolutionH: Ref.IntRef,
    private val adapter: GmSimulateClickRemoteVerifyPlansAdapter,
    private val item: GmResponseRemoteSimulateClickPlanModel
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // A zero width or height means no recorded resolution, so no scaling is offered. This also
        // keeps the divisions below from dividing by zero.
        if (resolutionW.element != 0 && resolutionH.element != 0 && (resolutionW.element != adapter.screenW || resolutionH.element != adapter.screenH)) {
            ResolutionTipDialog.tipType = 1
            // Scaling happens only after the user confirms the tip dialog. return@confirm leaves
            // just this lambda.
            ResolutionTipDialog.onConfirm = confirm@{
                // 判断是普通记录方案还是分步记录方案
                if (item.content.contains("recordModelList")) {
                    val pathRecordList = Gson().fromJson(item.content, GmPathRecordList::class.java)
                    pathRecordList.let {
                        Log.d("dqs", ">>>>>>>>>>>>> $it")
                        it.verify = true
                        Log.d(
                            "dqs",
                            ">>>>>>>>>>>>> 修正 ${resolutionW.element} ${resolutionH.element} ${adapter.screenW} ${adapter.screenH}"
                        )
                        it.recordModelList.forEach { pathItem ->
                            var count = 0
                            pathItem.coordinates.forEach { coor ->
                                if (count == 0) {
                                    Log.d("dqs", ">>>>>>>>>>>>> 修正前 ${coor.x} ${coor.y}")
                                }
                                // Each axis scales by the ratio of screen size to recorded size.
                                // For example, x 540 recorded at width 1080 becomes 540 / 1080 *
                                // 720 = 360 on a 720-wide screen.
                                coor.x =
                                    (coor.x.toFloat() * 1.0f / resolutionW.element.toFloat()) * adapter.screenW
                                coor.y =
                                    (coor.y.toFloat() * 1.0f / resolutionH.element.toFloat()) * adapter.screenH
                                if (count == 0) {
                                    Log.d("dqs", ">>>>>>>>>>>>> 修正后 ${coor.x} ${coor.y}")
                                }
                                count++
                            }
                        }
                        // 检查中
                        if (!ExcludedViewClasses.canRun(adapter.context, it)) {
                            ResourceHelper.showToast("请先退出录制/运行状态后重试~")
                            return@confirm
                        }
                        adapter.onDismissCallback?.invoke()
                    }
                } else {
                    val normalRecordList = Gson().fromJson(item.content, GmNormalRecordList::class.java)
                    normalRecordList.let {
                        Log.d("dqs", ">>>>>>>>>>>>> $it")
                        it.verify = true
                        Log.d(
                            "dqs",
                            ">>>>>>>>>>>>> 修正 ${resolutionW.element} ${resolutionH.element}  ${adapter.screenW} ${adapter.screenH}"
                        )
                        var count = 0
                        it.list.forEach { recordModel ->
                            if (count == 0) {
                                Log.d("dqs", ">>>>>>>>>>>>> 修正前 ${recordModel.x} ${recordModel.y}")
                            }
                            recordModel.x =
                                (recordModel.x.toFloat() * 1.0f / resolutionW.element.toFloat()) * adapter.screenW
                            recordModel.y =
                                (recordModel.y.toFloat() * 1.0f / resolutionH.element.toFloat()) * adapter.screenH
                            // Type 4 records also carry an end point, which is scaled the same
                            // way.
                            if (recordModel.type == 4) {
                                // 修正终点
                                recordModel.x2 =
                                    (recordModel.x2.toFloat() * 1.0f / resolutionW.element.toFloat()) * adapter.screenW
                                recordModel.y2 =
                                    (recordModel.y2.toFloat() * 1.0f / resolutionH.element.toFloat()) * adapter.screenH
                            }
                            if (count == 0) {
                                Log.d("dqs", ">>>>>>>>>>>>> 修正后 ${recordModel.x} ${recordModel.y}")
                            }
                            count++
                        }
                        // 检查中
                        if (!ExcludedViewClasses.canRun(adapter.context, it)) {
                            ResourceHelper.showToast("请先退出录制/运行状态后重试~")
                            return@confirm
                        }
                        adapter.onDismissCallback?.invoke()
                    }
                }
            }
            // Nothing is parsed until the dialog's confirm runs.
            ResolutionTipDialog().show(adapter.activity.fragmentManager, "gm_simulate_click_resolution_tip_dialog")
        } else {
            // 判断是普通记录方案还是分步记录方案
            if (item.content.contains("recordModelList")) {
                val recordList = Gson().fromJson(item.content, GmPathRecordList::class.java)
                recordList.let {
                    Log.d("dqs", ">>>>>>>>>>>>> $it")
                    it.verify = true
                    // 检查中
                    if (!ExcludedViewClasses.canRun(adapter.context, it)) {
                        ResourceHelper.showToast("请先退出录制/运行状态后重试~")
                        // Leaves invoke without calling onDismissCallback.
                        return
                    }
                    adapter.onDismissCallback?.invoke()
                }
            } else {
                val normalRecordList = Gson().fromJson(item.content, GmNormalRecordList::class.java)
                normalRecordList.let {
                    Log.d("dqs", ">>>>>>>>>>>>> $it")
                    it.verify = true
                    // 检查中
                    if (!ExcludedViewClasses.canRun(adapter.context, it)) {
                        ResourceHelper.showToast("请先退出录制/运行状态后重试~")
                        return
                    }
                    adapter.onDismissCallback?.invoke()
                }
            }
        }
    }
}

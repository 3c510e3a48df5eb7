package com.cydator.sdk.feature.adapter

import com.cydator.dialog.ConfirmDialog
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import kotlin.jvm.internal.Ref

/**
 * Opens the confirm dialog with the plan title. The entered name goes to PlanRescaleSaveCallback
 * together with the plan's recorded size.
 */
internal class PlanRenameDialogAction(private val adapter: GmSimulateClickRemotePlansAdapter,
    private val item: GmResponseRemoteSimulateClickPlanModel,
    private val planW: Ref.IntRef,
    private val planH: Ref.IntRef) : Function0<Unit> {

    override fun invoke() {
        ConfirmDialog.Companion.show(
            adapter.context.fragmentManager,
            item.title,
            PlanRescaleSaveCallback(adapter, item, planW, planH)
        )
    }
}

package com.cydator.dialog

import com.cydator.simulateclick.RemotePlanFragment

/**
 * Runs once a cloud plan is taken: the panel closes so the game is in front, and the next opening
 * starts from the first page again.
 */
class PlanAdapterCallback(
    private val dialog: RemotePlanDialog,
    private val fragment: RemotePlanFragment
) : () -> Unit {
    override fun invoke() {
        fragment.page = 1
        dialog.dismissAllowingStateLoss()
    }
}

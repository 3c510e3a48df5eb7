package com.cydator.dialog

/**
 * Runs once a plan under review is tried: the panel closes so the plan runs on the game.
 */
class VerifyAdapterCallback(private val dialog: RemotePlanDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismissAllowingStateLoss()
    }
}

/*
 * When the chosen resolution mode differs from filterState, each of the dialog's two plan lists
 * whose own mode also differs is reset to page 1 and reloaded. filterState takes the new mode in
 * every case.
 */
package com.cydator.dialog

class FilterSelectListener(private val dialog: RemotePlanDialog) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        if (dialog.filterState != mode) {
            val planFragment = dialog.planFragment
            if (planFragment.resolutionMode != mode) {
                planFragment.page = 1
                planFragment.resolutionMode = mode
                planFragment.loadPlans()
            }
            val verifyFragment = dialog.verifyFragment
            if (verifyFragment.resolutionMode != mode) {
                verifyFragment.page = 1
                verifyFragment.resolutionMode = mode
                verifyFragment.loadPlans()
            }
        }
        dialog.filterState = mode
    }
}

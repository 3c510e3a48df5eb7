/*
 * Runs when the filter dialog is dismissed: it hides the plan label, shows the tab row and selects
 * tab 1.
 */
package com.cydator.dialog

import android.view.View

class ResetTabAction(private val dialog: RemotePlanDialog) : () -> Unit {
    override operator fun invoke() {
        dialog.planTextView?.visibility = View.GONE
        dialog.tabContainer?.visibility = View.VISIBLE
        dialog.selectTab(1)
    }
}

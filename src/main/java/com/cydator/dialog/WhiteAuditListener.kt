package com.cydator.dialog

import android.view.View

/**
 * A device the server lets review plans (whiteAudit 1) gets the tab row with the review tab.
 */
class WhiteAuditListener(private val dialog: RemotePlanDialog) : (Int) -> Unit {
    override fun invoke(audit: Int) {
        if (audit == 1) {
            dialog.planTextView?.visibility = View.GONE
            dialog.tabContainer?.visibility = View.VISIBLE
        }
    }
}

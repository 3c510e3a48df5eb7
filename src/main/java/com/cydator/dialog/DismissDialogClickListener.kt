/*
 * Click handler that closes the given WebViewDialog, allowing state loss, whichever view was
 * clicked.
 */
package com.cydator.dialog

import android.view.View

class DismissDialogClickListener(
    private val dialog: WebViewDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismissAllowingStateLoss()
    }
}

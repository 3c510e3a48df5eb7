/*
 * Runs SimulateClickFilterDialog's shared dismiss callback, then closes the given dialog, allowing
 * state loss.
 */
package com.cydator.dialog

class DismissDialogAction(
    private val dialog: SimulateClickFilterDialog
) : () -> Unit {

    override fun invoke() {
        SimulateClickFilterDialog.onDismissed?.invoke()
        dialog.dismissAllowingStateLoss()
    }
}

/*
 * Opens an InputCodeDialog over the filter dialog's activity and makes a submitted code dismiss
 * that filter dialog.
 */
package com.cydator.dialog

class ShowInputCodeDialogAction(
    private val dialog: SimulateClickFilterDialog
) : () -> Unit {

    override fun invoke() {
        val fragmentManager = dialog.activity.fragmentManager
        // onSubmit is a static field, so this replaces any callback set earlier.
        InputCodeDialog.onSubmit = DismissDialogAction(dialog)
        InputCodeDialog().apply {
            sizeRatio = 0.75
        }.show(fragmentManager, "gm_simulate_click_plan_review_input_code_dialog")
    }
}

/*
 * Lets the user pick one of two filter modes with radio buttons, 0 for all and 1 for fit, and
 * reports the pick through a shared callback. The mode and both callbacks live in the companion
 * object, so every instance shares them and the last mode picked is preselected the next time the
 * dialog opens. Confirm passes the mode to onConfirm and then dismisses, while cancel only
 * dismisses. Rapid taps on the tip open a code input dialog, and submitting it runs onDismissed
 * and closes this dialog.
 */
package com.cydator.dialog

import android.util.Log
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cydator.core2.ClickDebouncer
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper

class SimulateClickFilterDialog() : AccelerateDialog() {

    override fun getLayoutName(): String = "gamehelper_simulate_click_plans_filter_dialog"

    companion object {
        var onConfirm: ((Int) -> Unit)? = null
        var onDismissed: (() -> Unit)? = null
        /**
         * 0 checks the all button; any other value checks fit.
         */
        var selectedMode = 0
    }


    override fun initViews() {
        rootView.apply { // getView() is set only after onCreateView returns
            ResourceHelper.findView("gamehelper_simulate_click_plans_filter_cancel", this).setOnClickListener { view ->
                this@SimulateClickFilterDialog.dismissAllowingStateLoss()
            }

            ResourceHelper.findView("gamehelper_simulate_click_plans_filter_confirm", this).setOnClickListener { view ->
                onConfirm?.invoke(selectedMode)
                this@SimulateClickFilterDialog.dismissAllowingStateLoss()
            }

            ResourceHelper.findView("gamehelper_simulate_click_plans_filter_tip", this).setOnClickListener {
                // Several quick taps on the tip open the review code input
                ClickDebouncer.checkMultiClick(ShowInputCodeDialogAction(this@SimulateClickFilterDialog))
            }

            val rbAll = ResourceHelper.findView("gamehelper_simulate_click_plans_filter_radio_all", this) as RadioButton
            val rbNoneDialog =
                ResourceHelper.findView("gamehelper_simulate_click_plans_filter_radio_fit", this) as RadioButton
            if (selectedMode == 0) {
                rbAll.isChecked = true
            } else {
                rbNoneDialog.isChecked = true
            }

            ResourceHelper.findView("gamehelper_simulate_click_plans_filter_radioGroup", this).let {
                (it as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
                    when (checkedId) {
                        // Radio changes update the shared mode at once, so the value persists even
                        // if the dialog is then cancelled.
                        rbAll.id -> {
                            selectedMode = 0
                            "all".let {
                                Log.d("dqs", it)
                            }
                        }
                        rbNoneDialog.id -> {
                            selectedMode = 1
                            "fit".let {
                                Log.d("dqs", it)
                            }
                        }
                    }
                }
            }


        }
    }

}

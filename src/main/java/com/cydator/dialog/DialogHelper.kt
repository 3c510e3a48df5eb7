package com.cydator.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle

/**
 * A yes/no question: attach(fm).message(..).onConfirm { }.confirmText(..).show(); the confirm
 * button takes confirmColor when one is set.
 */
class DialogHelper : DialogFragment() {
    private var fm: FragmentManager? = null
    private var text = ""
    private var confirm = "确定"
    private var action: (() -> Unit)? = null
    var confirmColor: Int? = null

    fun message(message: String) = apply { text = message }

    fun confirmText(word: String) = apply { confirm = word }

    fun onConfirm(onConfirm: () -> Unit) = apply { action = onConfirm }

    fun show() = show(fm, "gm_dialog_helper")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity).setMessage(text)
            .setNegativeButton("取消", null)
            .setPositiveButton(confirm) { _, _ -> action?.invoke() }
            .create()

    override fun onStart() {
        super.onStart()
        confirmColor?.let { (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(it) }
    }

    companion object {
        fun attach(fragmentManager: FragmentManager): DialogHelper = DialogHelper().apply { fm = fragmentManager }
    }
}

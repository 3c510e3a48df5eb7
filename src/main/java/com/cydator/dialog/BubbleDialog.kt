package com.cydator.dialog

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cydator.resource.ResourceHelper

/**
 * A plan's "..." menu, shown under anchorView: rename runs onItemAction, delete onDeleteAction.
 */
class BubbleDialog : DialogFragment() {
    var anchorView: View? = null
    var onItemAction: (() -> Unit)? = null
    var onDeleteAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.setCanceledOnTouchOutside(true)
        return ResourceHelper.inflateLayout("gamehelper_bubble_collapse_menu").apply {
            ResourceHelper.findView("gamehelper_bubble_collapse_menu_rename", this).setOnClickListener {
                dismissAllowingStateLoss()
                onItemAction?.invoke()
            }
            ResourceHelper.findView("gamehelper_bubble_collapse_menu_delete", this).setOnClickListener {
                dismissAllowingStateLoss()
                onDeleteAction?.invoke()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        anchorView?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            window.attributes = window.attributes.apply {
                gravity = Gravity.TOP or Gravity.START
                x = location[0]
                y = location[1] + it.height
            }
        }
    }
}

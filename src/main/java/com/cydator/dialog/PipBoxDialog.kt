/*
 * Shows a panel with a guide button that opens a PipGuideDialog on top, and an open button that
 * calls ExcludedViewClasses.openPip and then closes the panel. If SdkHolder.sdk has a clicksIcon,
 * that file is decoded into the brand image. However the panel is dismissed, the static listener
 * is notified through onPanelDismiss.
 */
package com.cydator.dialog

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.cydator.dialog2.AccelerateDialog
import com.cydator.sdkconfig.SdkHolder
import com.cydator.box.ExcludedViewClasses
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import kotlin.random.Random

class PipBoxDialog : AccelerateDialog() {
    override fun getLayoutName() = "gamehelper_pip_box_dialog"

    init {
        Random.nextInt(6)
    }

    override fun initViews() {
        ResourceHelper.run {
            findView("guide", rootView).setOnClickListener {
                val guideDialog = PipGuideDialog()
                guideDialog.show(activity.fragmentManager, "pip_guide")
            }
            findView("open", rootView).setOnClickListener {
                ExcludedViewClasses.openPip(activity)
                dismissAllowingStateLoss()
            }
            SdkHolder.sdk?.let {
                if (it.clicksIcon != null) {
                    val pipIconView =
                        findView("gamehelper_pip_brand", rootView) as ImageView
                    // decodeFile returns null for a missing or unreadable file, which leaves the
                    // image view blank.
                    pipIconView.setImageBitmap(BitmapFactory.decodeFile(it.clicksIcon!!.path))
                }
            }
        }
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        listener?.onPanelDismiss()
    }

    companion object {
        var listener: GmtBoxViewListener? = null
    }
}

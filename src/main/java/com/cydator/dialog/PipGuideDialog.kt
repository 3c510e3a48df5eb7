/*
 * Guide dialog built from the gamehelper_pip_guide_dialog layout. Its close view dismisses it, and
 * when the SDK holder has a clicksIcon, the image file at that path is decoded into the brand
 * ImageView.
 */
package com.cydator.dialog

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.cydator.dialog2.AccelerateDialog
import com.cydator.sdkconfig.SdkHolder
import com.cydator.resource.ResourceHelper

class PipGuideDialog : AccelerateDialog() {

    override fun getLayoutName(): String {
        return "gamehelper_pip_guide_dialog"
    }

    override fun initViews() { rootView.let {
        ResourceHelper.INSTANCE.apply {
            /* 关闭 */
            findView("gamehelper_pip_close", rootView).setOnClickListener(this@PipGuideDialog::onCloseClick)
            val sdk = SdkHolder.sdk
            /* 主图 LOGO */
            if (sdk != null && sdk.clicksIcon != null) {
                val brandView = findView("gamehelper_pip_brand", rootView)
                (brandView as ImageView).setImageBitmap(BitmapFactory.decodeFile(SdkHolder.sdk.clicksIcon.path))
            }
        }
    } }

    private fun onCloseClick(closeView: View) {
        dismissAllowingStateLoss()
    }
}

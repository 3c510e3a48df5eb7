package com.cydator.dialog

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.cydator.resource.ResourceHelper
import java.io.File

/**
 * Shows the picked cover on the publish page and keeps it as the cover to send.
 */
class ImageLoadListener(private val fragment: ImageFragment, private val imageView: ImageView) {
    fun onLoaded(file: File) {
        fragment.coverFile = file
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }

    fun onFailed(source: String, e: Throwable) {
        ResourceHelper.log("cover $source: ${e.message}")
        ResourceHelper.showToast("图片读取失败~")
    }
}

/*
 * Forwards each outcome unchanged to the listener; on failure, the source string and the error go
 * together to onFailed.
 */
package com.cydator.core2

import com.cydator.dialog.ImageLoadListener
import java.io.File

/**
 * Hands a read picture, or the failure, to the publish page's listener.
 */
class ImageCallback(private val listener: ImageLoadListener) {
    fun onSuccess(file: File) = listener.onLoaded(file)

    fun onError(source: String, e: Throwable) = listener.onFailed(source, e)
}

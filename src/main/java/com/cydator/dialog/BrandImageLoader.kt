/*
 * Starts an asynchronous load of one image Uri into the given ImageView, with an ImageLoadListener
 * for the fragment receiving the result, then stores the file name on the fragment and shows the
 * container. Each item in the downloader's list goes to AsyncTask's serial executor, and a null or
 * empty list is reported to the callback as an error.
 */
package com.cydator.dialog

import android.net.Uri
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import com.cydator.core2.ImageCallback
import com.cydator.download.DownloadRunnable
import com.cydator.download.DownloadTask
import com.cydator.download.ImageDownloader

class BrandImageLoader(private val fragment: ImageFragment, private val container: View, private val imageView: ImageView) : (Uri, String) -> Unit {
    override fun invoke(uri: Uri, fileName: String) {
        val activity = fragment.activity
        val listener = ImageLoadListener(fragment, imageView)
        val builder = ImageDownloader.Builder(activity)
        builder.items.add(DownloadTask(builder, uri, 0))
        builder.ignoreSize = 100
        builder.callback = ImageCallback(listener)
        val downloader = ImageDownloader(builder)
        val context = builder.context
        val items = downloader.items
        if (items != null && items.size != 0) {
            val iterator = downloader.items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Downloads on this executor run one at a time, and removing each item once it is
                // queued leaves the list empty.
                AsyncTask.SERIAL_EXECUTOR.execute(DownloadRunnable(downloader, context, item))
                iterator.remove()
            }
        } else {
            downloader.callback?.onError("", NullPointerException("image file cannot be null"))
        }
        fragment.fileName = fileName
        container.visibility = View.VISIBLE
    }
}

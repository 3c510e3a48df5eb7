/*
 * Renders remote click plans as list rows, each with a title, a description, a publish date styled
 * by audit state, a resolution with its reduced ratio and a cover image. In getView, a cover is
 * first looked up in the in-memory LRU cache. On a miss, loadBitmapFromDisk runs on the executor
 * and reads the disk cache, or else calls loadCoverFromNet, which downloads the image, stores it
 * on disk and decodes it. Each decoded bitmap is posted to the main thread and applied to the
 * ImageView that mListView finds by the plan id tag, so a recycled row now showing another plan is
 * not given this cover. mListView is taken from the first getView parent, and a row click passes
 * the plan to PlanDetailDialog through its static plan before showing it.
 */
package com.cydator.sdk.feature.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.jakewharton.disklrucache.DiskLruCache
import com.cydator.core2.AspectRatio
import com.cydator.core2.ScreenUtils
import com.cydator.dialog.PlanDetailDialog
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import kotlin.jvm.internal.Ref
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.ArrayList
import java.util.concurrent.ExecutorService

class GmSimulateClickRemoteVerifyPlansAdapter(
    val activity: Activity,
    val resource: Int,
    var objects: ArrayList<GmResponseRemoteSimulateClickPlanModel>,
    val onDismissCallback: (() -> Unit)?,
    val executor: ExecutorService,
) : ArrayAdapter<GmResponseRemoteSimulateClickPlanModel>(activity, resource, objects) {

    /**
     * Heap limit in kilobytes; e.g. a 256 MB heap gives 262144 KB, so cacheSize below is 32768 KB,
     * one eighth of it.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize = maxMemory / 8
    /**
     * Keyed by the raw cover URL, while the disk cache uses the hashed form of the same URL.
     */
    private val memoryCache = object : LruCache<String, Bitmap>(cacheSize) {
        // Sizes are counted in kilobytes, like cacheSize
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }
    /**
     * Stays null until the first getView call, so covers that finish loading before then are not
     * applied to any view.
     */
    private var mListView: ListView? = null

    /**
     * Opened lazily on first use, normally on an executor thread; app version 1 and one value per
     * entry, so stream index 0 holds the encoded image bytes, with a 50 MB total limit.
     */
    private val diskCache: DiskLruCache by lazy {
        val diskCacheDir = File(activity.externalCacheDir, "simulateClickPlanCovers")
        if (diskCacheDir.exists().not()) {
            diskCacheDir.mkdirs()
        }
        DiskLruCache.open(diskCacheDir, 1, 1, (50 * 1024 * 1024).toLong())
    }

    /**
     * MD5 of the URL as two lowercase hex digits per byte (32 characters), a key made only of
     * characters DiskLruCache accepts.
     */
    private fun hashKeyForDisk(key: String): String = MessageDigest.getInstance("MD5").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }

    internal val screenW: Int by lazy {
        ScreenUtils.screenWidth(activity)
    }

    internal val screenH: Int by lazy {
        ScreenUtils.screenHeight(activity)
    }

    /**
     * Once true, every later download skips the disk cache and decodes straight from the network
     * stream; nothing in this class resets it.
     */
    private var isWhiteCacheToDiskError = false

    /**
     * Runs on the executor; any exception, including a null cover hitting the !! below, is printed
     * and leaves the row without a cover.
     */
    private fun loadBitmapFromDisk(item: GmResponseRemoteSimulateClickPlanModel) {
        executor.submit {
            val key = item.cover
            try {
                val diskKey = hashKeyForDisk(key!!)
                // 检查硬盘缓存是否存在
                val snapshot = diskCache.get(diskKey)
                if (snapshot != null) {
                    val inputStream = snapshot.getInputStream(0)
                    val hardDiskBitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    memoryCache.put(key, hardDiskBitmap)
                    // Views may only be touched on the main thread, and the lookup by item.id
                    // skips rows that were recycled for another plan meanwhile.
                    Handler(Looper.getMainLooper()).post {
                        if (hardDiskBitmap != null) {
                            mListView?.findViewWithTag<ImageView>(item.id)?.setImageBitmap(hardDiskBitmap)
                        }
                    }
                } else {
                    // Runs on the same executor thread, so the download also stays off the main
                    // thread.
                    loadCoverFromNet(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Blocking call on the caller's thread, with 2-second connect and read timeouts.
     */
    private fun loadCoverFromNet(item: GmResponseRemoteSimulateClickPlanModel) {
        try {
            val url = URL(item.cover)
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            connection.requestMethod = "GET"
            connection.connect()

            val inputStream = connection.inputStream
            var bitmap: Bitmap? = null
            var snapshot: DiskLruCache.Snapshot? = null
            val key = item.cover
            val diskKey = hashKeyForDisk(key)
            // edit returns null while another edit of the same key is open, in which case the
            // image is decoded directly from the network instead.
            val editor = diskCache.edit(diskKey)
            // 硬盘缓存编辑器
            if (editor != null && !isWhiteCacheToDiskError) {
                val inputStream = BufferedInputStream(inputStream, 8 * 1024)
                inputStream.use {
                    try {
                        // 将数据写入硬盘缓存
                        val outputStream =
                            BufferedOutputStream(editor.newOutputStream(0), 8 * 1024)
                        var byte: Int

                        // Copies the response one byte at a time through the 8 KB buffers into the
                        // entry's stream 0.
                        while (true) {
                            byte = inputStream.read()
                            if (byte == -1) {
                                break
                            }
                            outputStream.write(byte)
                        }
                        outputStream.close()
                        // 提交硬盘缓存
                        editor.commit()
                        // 从硬盘缓存中获取快照，避免重新从网络下载
                        snapshot = diskCache.get(diskKey)
                        // A committed entry that cannot be read back marks the disk cache as
                        // failing for all later downloads.
                        if (snapshot == null) {
                            Log.d("dqs", ">>>>>>>>>>>写入硬盘缓存失败！snapshot == null")
                            isWhiteCacheToDiskError = true
                        } else {
                            // Decoding from the stored file means the response is read once but
                            // serves both the cache and the display.
                            snapshot!!.getInputStream(0).use { snapshotStream ->
                                bitmap = BitmapFactory.decodeStream(snapshotStream)
                            }
                        }
                    } catch (e: Exception) {
                        // The bitmap stays null here, so this row gets no cover from this attempt.
                        Log.d("dqs", ">>>>>>>>>>>写入硬盘缓存失败！" + e.message)
                        isWhiteCacheToDiskError = true
                    }
                }
            } else {
                // Fallback when no editor is available or disk writes failed earlier.
                bitmap = BitmapFactory.decodeStream(inputStream)
            }
            // On this path the memory cache is filled on the main thread, whereas the disk path
            // fills it on the executor.
            Handler(Looper.getMainLooper()).post {
                if (bitmap != null) {
                    memoryCache.put(key, bitmap)
                    mListView?.findViewWithTag<ImageView>(item.id)?.setImageBitmap(bitmap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the views found once per inflated row, so recycled rows skip the string-based lookups.
     */
    class ViewHolder {
        var cover: ImageView? = null
        var tag: ImageView? = null
        var title: TextView? = null
        var date: TextView? = null
        var desc: TextView? = null
        var resolution: TextView? = null
        var apply: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (mListView == null) {
            mListView = parent as ListView
        }
        val planModel = getItem(position)!!
        val itemView: View
        val viewHolder: ViewHolder
        // A null convertView means a new row to inflate; otherwise the holder is taken back from
        // the recycled view's tag.
        if (convertView == null) {
            itemView = ResourceHelper.inflate("gamehelper_simulate_click_remote_verify_plans_item", parent, false)
            viewHolder = ViewHolder()
            viewHolder.cover = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_cover", itemView) as ImageView

            viewHolder.title = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_title", itemView) as TextView
            viewHolder.desc = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_desc", itemView) as TextView
            viewHolder.apply = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_apply", itemView) as TextView
            viewHolder.resolution = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_resolution", itemView) as TextView
            viewHolder.tag = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_tag", itemView) as ImageView
            viewHolder.date = ResourceHelper.findView("gamehelper_simulate_click_remote_verify_item_date", itemView) as TextView

            itemView.tag = viewHolder
        } else {
            itemView = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        viewHolder.title?.text = planModel.title
        viewHolder.desc?.text = planModel.described
        // Audit result 0 styles the date green with the waiting-review icon, 2 styles it red with
        // the rejected icon; other values set nothing here.
        if (planModel.auditResult == 0) {
            viewHolder.date?.setTextColor(Color.parseColor("#48BB8E"))
            viewHolder.date?.background = ResourceHelper.getDrawable("gamehelper_bg_eef9ea_4")
            viewHolder.tag?.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_wait_review"))
        } else if (planModel.auditResult == 2) {
            viewHolder.date?.setTextColor(Color.parseColor("#FB503E"))
            viewHolder.date?.background = ResourceHelper.getDrawable("gamehelper_bg_ffe7df_4")
            viewHolder.tag?.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_defuse"))
        }
        var w = 0
        var h = 0
        // E.g. "1920*1080" gives gcd 120, shown as "1920*1080（16:9）"; if the second part does not
        // parse, w keeps its value, h stays 0 and the text is not updated.
        val arr = planModel.resolution.split("*")
        if (arr.size == 2) {
            try {
                w = arr[0].toInt()
                h = arr[1].toInt()
                val gcd = AspectRatio.gcd(w, h)
                viewHolder.resolution?.text = planModel.resolution + "（" + (w / gcd) + ":" + (h / gcd) + "）"
            } catch (e: Exception) {
                Log.d("dqs",">>>>>>>>>>>> 格式化错误")
            }
        }
        viewHolder.apply?.let {
            // w and h are wrapped as they stand, so the listener gets 0 for any part that did not
            // parse.
            ResourceHelper.onClick(it, ResolutionClickListener(Ref.IntRef().apply { element = w }, Ref.IntRef().apply { element = h }, this, planModel))
        }
        viewHolder.date?.text = planModel.publishAt
        // This tag is what the background loaders match against item.id to find the view.
        viewHolder.cover?.tag = planModel.id
        val bitmap = memoryCache.get(planModel.cover)
        if (bitmap != null) {
            viewHolder.cover?.setImageBitmap(bitmap)
        } else {
            // Clears the previous plan's cover from a recycled row while the new one loads.
            viewHolder.cover?.setImageDrawable(null)
            loadBitmapFromDisk(planModel)
        }

        // The plan is handed over through a static field, so it must be set before the dialog is
        // shown.
        ResourceHelper.onClick(itemView) { _ ->
            PlanDetailDialog.plan = planModel
            PlanDetailDialog().show(activity.fragmentManager, "gm_simulate_click_plan_detail_dialog")
        }
        return itemView
    }
}

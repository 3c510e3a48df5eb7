/*
 * Shows a list of remote simulate-click plans: each row gets a badge, title, description, counts
 * and a cover image, plus apply and detail actions. Covers are looked up first in an in-memory
 * LruCache keyed by URL, then in a DiskLruCache keyed by the MD5 hex of the URL, then downloaded
 * over HTTP and written to disk. Disk and network work runs on the injected executor, and results
 * are posted to the main looper, where the target ImageView is found inside the list by a tag
 * holding the plan id. Applying a plan is refused while recording or running, and a resolution
 * that differs from this screen shows a tip dialog instead of the confirm dialog.
 */
package com.cydator.sdk.feature.adapter

import android.app.Activity
import android.app.FragmentManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import com.cydator.dialog.ConfirmDialog
import com.cydator.dialog.PlanDetailDialog
import com.cydator.dialog.ResolutionTipDialog
import com.cydator.resource.ResourceHelper
import com.cydator.core2.ScreenUtils
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlanOperateModel
import com.cydator.feature.ActivityChecker
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref

/**
 * objects is handed to ArrayAdapter as its backing list, and executor runs every disk read and
 * network download for covers.
 */
class GmSimulateClickRemotePlansAdapter(
    val context: Activity,
    val resource: Int,
    var objects: ArrayList<GmResponseRemoteSimulateClickPlanModel>,
    internal val onDismissCallback: (() -> Unit)?,
    private val executor: ExecutorService
) : ArrayAdapter<GmResponseRemoteSimulateClickPlanModel>(context, resource, objects) {

    /**
     * Opened on first use, which in this file is the diskCache.get call inside an executor task,
     * so the directory creation and journal read happen off the main thread; one value per entry
     * (index 0) and a 50 MB cap.
     */
    private val diskCache: DiskLruCache by lazy {
        val cacheDir = File(context.externalCacheDir, "simulateClickPlanCovers")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        DiskLruCache.open(cacheDir, 1, 1, (50 * 1024 * 1024).toLong()) // 50 MB
    }

    /**
     * Heap limit in kilobytes; the memory cache gets an eighth, e.g. a 256 MB heap gives 262144 KB
     * and a 32768 KB cache.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize = maxMemory / 8
    private val memoryCache = object : LruCache<String, Bitmap>(cacheSize) {
        // sizes are counted in kilobytes, like cacheSize
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.byteCount / 1024
        }
    }

    /**
     * Once set, every later download in this adapter skips the disk cache and decodes straight
     * from the network stream; nothing shown resets it.
     */
    private var isWhiteCacheToDiskError = false

    internal val screenW by lazy {
        ScreenUtils.screenWidth(context)
    }
    internal val screenH by lazy {
        ScreenUtils.screenHeight(context)
    }

    /**
     * Taken from the first getView call's parent; cover results that arrive while it is null are
     * dropped because the lookup finds no view.
     */
    private var mListView: ListView? = null

    /**
     * Holds a row's child views so a recycled row is rebound without repeating the findView
     * lookups.
     */
    class ViewHolder {
        var tag: ImageView? = null
        var apply: TextView? = null
        var cover: ImageView? = null
        var title: TextView? = null
        var desc: TextView? = null
        var useCount: TextView? = null
        var goodCount: TextView? = null
        var badCount: TextView? = null
    }

    /**
     * Reports use of a plan (type 1) for the given id; success is ignored and failure only shows
     * the server message as a toast.
     */
    internal fun doApplySimulateClickPlan(model: GmResponseRemoteSimulateClickPlanModel) {
        val httpRequestModel = GmSimulateClickRemotePlanOperateModel.create(context)
        httpRequestModel.id = model.id
        httpRequestModel.type = 1 // 1使用方案
        HttpApi.doSimulateClickRemotePlanOperate(
            httpRequestModel,
            object : HttpApi.SimulateClickOperateCallback {
                override fun onSuccess() {
                }

                override fun onFail(code: Int, msg: String) {
                    ResourceHelper.showToast(msg)
                }

            })
    }

    /**
     * Turns any URL into a fixed 32-character lowercase hex name usable as a disk cache key;
     * "%02x" prints each signed byte as two unsigned digits, e.g. -1 becomes "ff".
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun hashKeyForDisk(key: String): String {
        val mDigest = MessageDigest.getInstance("MD5")
        mDigest.update(key.toByteArray())
        return mDigest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * On a disk hit the bitmap is decoded, stored in the memory cache and posted to the row; on a
     * miss the same executor thread goes on to download it. A null cover throws at the !! and is
     * swallowed by the catch, leaving the row blank.
     */
    private fun loadBitmapFromDisk(model: GmResponseRemoteSimulateClickPlanModel) {
        executor.submit {
            val coverUrl = model.cover
            try {
                val key = hashKeyForDisk(coverUrl!!)
                var snapshot: DiskLruCache.Snapshot? = diskCache.get(key)
                if (snapshot != null) {
                    val `in` = snapshot.getInputStream(0)
                    val bitmap = BitmapFactory.decodeStream(`in`)
                    `in`.close()
                    memoryCache.put(coverUrl, bitmap)

                    Handler(Looper.getMainLooper()).post {
                        if (bitmap != null) {
                            // Looking the view up by tag instead of keeping a reference means a
                            // row recycled for another plan, which getView has retagged, is not
                            // overwritten with this cover.
                            mListView?.findViewWithTag<ImageView>(model.id)?.setImageBitmap(bitmap)
                        }
                    }
                } else {
                    loadCoverFromNet(model)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the caller's executor thread with 2-second connect and read timeouts. When an editor
     * is available the bytes are copied into the cache entry and the bitmap is decoded from the
     * committed file; when edit returns null or disk writes have failed before, the response is
     * decoded directly.
     */
    private fun loadCoverFromNet(model: GmResponseRemoteSimulateClickPlanModel) {
        try {
            val url = URL(model.cover)
            val conn = url.openConnection() as HttpURLConnection
            conn.setConnectTimeout(2 * 1000)
            conn.setReadTimeout(2 * 1000)

            conn.setRequestMethod("GET")
            conn.connect()
            val inputStream = conn.getInputStream()

            val key = hashKeyForDisk(model.cover)
            val editor = diskCache.edit(key)
            var b: Bitmap? = null
            if (editor == null || isWhiteCacheToDiskError) {
                b = BitmapFactory.decodeStream(inputStream)
            } else {
                BufferedInputStream(inputStream, 8192).use { bis ->
                    var snapshot: DiskLruCache.Snapshot? = null
                    try {
                        val outputStream = editor.newOutputStream(0)
                        val bos = BufferedOutputStream(outputStream, 8192)
                        var byte = 0
                        // Copies one byte at a time, with both streams buffered at 8 KB so most
                        // reads and writes hit memory.
                        while ((bis.read().also { byte = it }) != -1) {
                            bos.write(byte)
                        }
                        bos.flush()
                        // Reading back a snapshot after commit confirms the entry is readable; a
                        // null snapshot marks disk caching as failed for all later loads.
                        editor.commit()
                        snapshot = diskCache.get(key)
                        if (snapshot == null) {
                            Log.d("dqs", ">>>>>>>>>>>写入硬盘缓存失败！snapshot == null")
                            //写入硬盘缓存失败，将直接进行图片解码来显示
                            isWhiteCacheToDiskError = true
                        }
                        snapshot?.let {
                            val `in` = it.getInputStream(0)
                            `in`.use {
                                b = BitmapFactory.decodeStream(`in`)
                            }
                        }
                    } catch (e: Exception) {
                        Log.d("dqs", ">>>>>>>>>>>写入硬盘缓存失败！${e.message}")
                        //写入硬盘缓存失败，将直接进行图片解码来显示
                        isWhiteCacheToDiskError = true
                    }
                }
            }
            // On this path the memory cache is filled on the main thread, and only when decoding
            // produced a bitmap.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                if (b != null) {
                    memoryCache.put(model.cover, b)
                    mListView?.findViewWithTag<ImageView?>(model.id)?.setImageBitmap(b)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rows are reused through convertView with a ViewHolder in its tag; every bind resets the
     * badge, apply and row click handlers, cover and texts, so nothing from the previous plan
     * stays visible.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (mListView == null) {
            mListView = parent as ListView
        }
        val model = getItem(position) as GmResponseRemoteSimulateClickPlanModel
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            view = ResourceHelper.inflate("gamehelper_simulate_click_remote_plans_item", parent, false)
            viewHolder = ViewHolder()
            viewHolder.tag = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_tag", view) as ImageView
            viewHolder.apply = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_apply", view) as TextView
            viewHolder.cover = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_cover", view) as ImageView
            viewHolder.title = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_title", view) as TextView
            viewHolder.desc = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_desc", view) as TextView
            viewHolder.useCount = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_use_count", view) as TextView
            viewHolder.goodCount = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_good_count", view) as TextView
            viewHolder.badCount = ResourceHelper.findView("gamehelper_simulate_click_remote_plans_item_bad_count", view) as TextView
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        // 赋值
        if (model.sort > 0) {
            viewHolder.tag?.visibility = View.VISIBLE
        } else {
            viewHolder.tag?.visibility = View.GONE
        }
        viewHolder.apply?.let {
            ResourceHelper.setOnClick(it) {
                val isRecording = ActivityChecker.isRecording(context)
                val isRunning = ActivityChecker.isRunning(context)
                if (isRecording || isRunning // 录制或运行尖刀时禁止切换
                ) {
                    ResourceHelper.showToast("请先退出录制/运行状态后重试~")
                } else {
                    val resolution = model.resolution
                    // A resolution such as "1080*2400" gives width 1080 and height 2400; any other
                    // shape leaves both at -1.
                    val array = resolution.split("*")
                    var width = -1
                    var height = -1
                    if (array.size == 2) {
                        width = ResourceHelper.parseSize(array[0])
                        height = ResourceHelper.parseSize(array[1])
                    }

                    // The plan counts as matching if either size is unknown or both equal this
                    // screen; e.g. "1080*2400" on a 1080x2340 screen takes the tip dialog branch.
                    val isWidthOrHeightEquals = (width == -1) || (height == -1) || (width == screenW && height == screenH)
                    if (isWidthOrHeightEquals) {
                        val fragmentManager: FragmentManager = context.fragmentManager
                        ConfirmDialog.show(fragmentManager, model.title, PlanSaveCallback(this, model))
                    } else {
                        // 分辨率不一致弹窗
                        val fragmentManager: FragmentManager = context.fragmentManager
                        // The plan is taken with its points scaled from its screen to this one.
                        ResolutionTipDialog.tipType = 1
                        ResolutionTipDialog.onConfirm = PlanRenameDialogAction(this, model,
                            Ref.IntRef().apply { element = width }, Ref.IntRef().apply { element = height })
                        ResolutionTipDialog().show(fragmentManager, "gm_simulate_click_resolution_tip_dialog")
                    }
                }
            }
        }

        // Tagged with the plan id before any load starts, so results posted later for this row can
        // find it.
        viewHolder.cover?.tag = model.id
        val bitmap = memoryCache.get(model.cover)
        if (bitmap != null) { // 内存中命中
            viewHolder.cover?.setImageBitmap(bitmap)
        } else {
            // Cleared so a recycled row does not show the previous plan's cover while this one
            // loads.
            viewHolder.cover?.setImageDrawable(null)
            loadBitmapFromDisk(model)
        }

        viewHolder.title?.text = model.title
        viewHolder.desc?.text = model.described
        viewHolder.useCount?.text = model.useNum
        viewHolder.goodCount?.text = model.downUpNum
        viewHolder.badCount?.text = model.downVoteNum
        // The plan reaches the detail dialog through a field on the class that is set just before
        // the dialog is shown.
        ResourceHelper.setOnClick(view) {
            val fragmentManager: FragmentManager = context.fragmentManager
            PlanDetailDialog.plan = model
            PlanDetailDialog().show(fragmentManager, "gm_simulate_click_plan_detail_dialog")
        }
        return view
    }
}

package com.cydator.dialog

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.cydator.app.sdk.GMTBOX
import com.cydator.box.ExcludedViewClasses
import com.cydator.core2.ScreenRecorder
import com.cydator.core2.RecordStorage
import com.cydator.dialog2.AccelerateDialog
import com.cydator.feature.ActivityChecker
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import com.cydator.sdk.feature.model.GmVideoModel
import com.cydator.sdkconfig.SdkHolder

/**
 * The screen-record panel: the resolution of the next recording, start, and the recordings made
 * so far (tap one to watch it, or copy it to the gallery).
 */
class ScreenRecordPanelDialog : AccelerateDialog() {
    override fun getLayoutName() = "gamehelper_screen_record_panel"

    private val levels = arrayOf("screen_record_resolution_normal", "screen_record_resolution_hd", "screen_record_resolution_clarity")

    override fun initViews() {
        levels.forEachIndexed { level, name ->
            ResourceHelper.findView(name, rootView).setOnClickListener {
                ActivityChecker.recordResolution = level
                RecordStorage.playbackSpeed = level
                showLevel()
            }
        }
        showLevel()
        val open = ResourceHelper.findView("screen_record_open", rootView) as TextView
        if (ScreenRecorder.active) open.text = "停止录屏"
        open.setOnClickListener {
            if (!GMTBOX.openGmRecordScreen(activity) && ScreenRecorder.active) ScreenRecorder.stop(activity)
            dismissAllowingStateLoss()
        }
        ResourceHelper.findView("screen_record_video", rootView).setOnClickListener { showVideos() }
        SdkHolder.sdk?.clicksIcon?.let {
            (ResourceHelper.findView("screen_record_brand", rootView) as ImageView).setImageBitmap(BitmapFactory.decodeFile(it.path))
        }
    }

    private fun showLevel() {
        levels.forEachIndexed { level, name ->
            (ResourceHelper.findView(name, rootView) as TextView)
                .setTextColor(Color.parseColor(if (level == RecordStorage.playbackSpeed) "#FF07ACB5" else "#FF708082"))
        }
    }

    /** The recordings as a list: a tap plays one, a long press copies it to the gallery. */
    private fun showVideos() {
        val videos = ExcludedViewClasses.loadRecordVideos()
        if (videos.isEmpty()) {
            ResourceHelper.showToast("暂无录屏视频~")
            return
        }
        android.app.AlertDialog.Builder(activity)
            .setItems(videos.map { it.fileName }.toTypedArray()) { _, which -> play(videos[which]) }
            .create().apply {
                listView.setOnItemLongClickListener { _, _, which, _ ->
                    ExcludedViewClasses.saveVideoToGallery(videos[which].filePath, SaveToast)
                    true
                }
            }.show()
    }

    private fun play(video: GmVideoModel) {
        SimulateVideoDialog.videoModel = video
        SimulateVideoDialog().show(activity.fragmentManager, "GmRecordVideoPlayDialogFragment")
    }

    private object SaveToast : com.cydator.sdk.feature.listener.GmScreenRecordSaveListener {
        override fun onSaveError(error: String?) = ResourceHelper.showToast(error)
        override fun onSaveFinish() = ResourceHelper.showToast("已保存到相册")
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        listener?.onPanelDismiss()
    }

    companion object {
        var listener: GmtBoxViewListener? = null
    }
}

/*
 * A stateless object apart from the recording-level field, which ScreenRecorder reads when a
 * recording starts. Every method finds the folder through dir, which creates it on demand. Listing
 * and renaming work on plain files, and gallery saves go through MediaStore.
 */
package com.cydator.core2

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.cydator.sdk.feature.listener.GmScreenRecordSaveListener
import com.cydator.sdk.feature.model.GmVideoModel
import java.io.File
import java.io.FileInputStream

/**
 * Where screen recordings are kept (the app's Movies folder, one .mp4 each), the resolution level
 * the next one is made at, and the file work on them: list, rename, copy to the gallery.
 */
object RecordStorage {
    /** Resolution level of the next recording: 0 normal, 1 high, 2 clarity. */
    @JvmField
    var playbackSpeed = 0

    /**
     * mkdirs runs on every call and does nothing when the folder already exists.
     */
    fun dir(context: Context): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "gm_record").apply { mkdirs() }

    /** The recordings, newest first. */
    fun loadVideos(context: Context): ArrayList<GmVideoModel> {
        // An unreadable folder makes listFiles return null, which becomes an empty list here; only
        // .mp4 files count.
        val files = dir(context).listFiles { f -> f.isFile && f.name.endsWith(".mp4") } ?: return arrayListOf()
        return files.sortedByDescending { it.lastModified() }.mapTo(ArrayList()) {
            GmVideoModel().apply {
                filePath = it.absolutePath
                // The shown name drops the .mp4 ending, and rename adds it back.
                fileName = it.name.removeSuffix(".mp4")
                createTime = it.lastModified()
            }
        }
    }

    /** Renames the recording's file in place; false for a blank or taken name. */
    fun rename(model: GmVideoModel?, newName: String?): Boolean {
        val path = model?.filePath ?: return false
        if (newName.isNullOrBlank()) return false
        val file = File(path)
        // The name is trimmed, so " clip " becomes clip.mp4 in the same folder as the old file.
        val target = File(file.parentFile, newName.trim() + ".mp4")
        // A taken name or a failed renameTo returns false and leaves the model unchanged.
        if (target.exists() || !file.renameTo(target)) return false
        model.filePath = target.absolutePath
        model.fileName = newName.trim()
        return true
    }

    /** Copies the recording into the shared Movies collection of the gallery. */
    fun saveToGallery(context: Context, path: String?, listener: GmScreenRecordSaveListener?) {
        val file = path?.let { File(it) }
        // A null path or a missing file is reported to the listener, not thrown.
        if (file == null || !file.isFile) {
            listener?.onSaveError("视频文件不存在")
            return
        }
        try {
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The RELATIVE_PATH column exists only from Android 10, so it is left out
                    // before that.
                    put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
            }
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IllegalStateException("无法写入相册")
            // Both streams are closed after the copy. Any failure along the way, including a null
            // insert, reaches onSaveError with its message.
            context.contentResolver.openOutputStream(uri)!!.use { out -> FileInputStream(file).use { it.copyTo(out) } }
            listener?.onSaveFinish()
        } catch (e: Exception) {
            listener?.onSaveError(e.message ?: "保存失败")
        }
    }
}

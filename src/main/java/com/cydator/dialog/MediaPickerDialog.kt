/*
 * Shows a grid of device images from MediaStore and reports the tapped item through the static
 * onMediaSelected callback before closing. Images are loaded in pages of 50, newest modified
 * first. onViewCreated builds the adapter over mediaList and adds a scroll listener, then calls
 * loadMedia for the first page once storage permissions are held, or waits for
 * onRequestPermissionsResult. Each loadMedia call queries the current page, converts each row
 * through readMedia, appends the results to mediaList and refreshes the adapter. An empty page
 * clears hasMore, so later scrolling asks for nothing more.
 */
package com.cydator.dialog

import android.Manifest
import android.app.DialogFragment
import android.content.ContentResolver
import android.content.ContentUris
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AbsListView
import android.widget.GridView
import android.widget.Toast
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.adapter.GmGalleryGridAdapter
import com.cydator.sdk.feature.model.GmLocalMedia
import java.io.File
import java.net.FileNameMap
import java.net.URLConnection

class MediaPickerDialog : DialogFragment() {

    /**
     * Set by the grid's onScroll: totalItemCount is the grid's item count and lastVisibleItem is
     * one past the last visible position, so the two are equal when the grid is scrolled to its
     * end.
     */
    var totalItemCount = 0
    var lastVisibleItem = 0
    /**
     * Passed to gridAdapter when it is built; loadMedia appends each page here and then calls
     * notifyDataSetChanged, so earlier pages keep their positions.
     */
    var mediaList = ArrayList<GmLocalMedia>()
    /**
     * Queries go to the general external Files table; the MEDIA_TYPE filter in loadMedia narrows
     * the results to images.
     */
    val contentUri = MediaStore.Files.getContentUri("external")
    val sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
    /**
     * readMedia looks up columns by position in this array, so the order of entries must match the
     * indices 0 to 11 used there.
     */
    val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT,
        MediaStore.MediaColumns.DURATION,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.DATE_ADDED,
        MediaStore.MediaColumns.ORIENTATION
    )

    /**
     * Rows per page; page 3 gives an offset of (3 - 1) * 50 = 100.
     */
    val pageSize = 50

    /**
     * Counts from 1. The scroll listener increments it before every loadMedia call after the
     * first.
     */
    var page = 1

    var hasMore = true

    /**
     * Assigned in onViewCreated. loadMedia calls it, so loadMedia must not run before the view
     * exists.
     */
    lateinit var gridAdapter: GmGalleryGridAdapter

    fun readMedia(data: Cursor): GmLocalMedia? {
        val idColumn = data.getColumnIndexOrThrow(projection[0])
        val dataColumn = data.getColumnIndexOrThrow(projection[1])
        val mimeTypeColumn = data.getColumnIndexOrThrow(projection[2])
        val widthColumn = data.getColumnIndexOrThrow(projection[3])
        val heightColumn = data.getColumnIndexOrThrow(projection[4])
        val durationColumn = data.getColumnIndexOrThrow(projection[5])
        val sizeColumn = data.getColumnIndexOrThrow(projection[6])
        val bucketDisplayNameColumn = data.getColumnIndexOrThrow(projection[7])
        val displayNameColumn = data.getColumnIndexOrThrow(projection[8])
        val bucketIdColumn = data.getColumnIndexOrThrow(projection[9])
        val dateAddedColumn = data.getColumnIndexOrThrow(projection[10])
        val orientationColumn = data.getColumnIndexOrThrow(projection[11])

        val id = data.getLong(idColumn)
        val dateAdd = data.getLong(dateAddedColumn)
        // A null MIME column becomes an empty string, so on API 29 and later it takes the Files
        // collection branch, and below it is replaced with image/jpeg.
        var mimeType: String? = data.getString(mimeTypeColumn) ?: ""
        val absolutePath: String? = data.getString(dataColumn)
        val availablePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var contentUri: Uri? = null
            when {
                mimeType!!.startsWith("image") -> {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                mimeType!!.startsWith("video") -> {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }
                mimeType!!.startsWith("audio") -> {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                else -> {
                    contentUri = MediaStore.Files.getContentUri("external")
                }
            }
            ContentUris.withAppendedId(contentUri!!, id).toString()
        } else {
            absolutePath
        }

        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg"
        }
        if (mimeType!!.endsWith("image/*")) {
            // 根据文件扩展名获取一下格式
            val extension = MimeTypeMap.getFileExtensionFromUrl(absolutePath)
            mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
            // When MimeTypeMap has no type for the extension, the JDK file-name map is tried on
            // the bare file name, and image/jpeg is the last resort.
            if (TextUtils.isEmpty(mimeType)) {
                val file = File(absolutePath)
                val mimeMap: FileNameMap = URLConnection.getFileNameMap()
                mimeType = mimeMap.getContentTypeFor(file.name)
            }
            if (TextUtils.isEmpty(mimeType))
                mimeType = "image/jpeg"
        }

        // loadMedia skips the null this returns, so such rows never reach the grid.
        if (mimeType!!.endsWith("image/*")) {
            return null
        }

        var width = data.getInt(widthColumn)
        var height = data.getInt(heightColumn)
        // 方向为90或270时宽高互换
        val orientation = data.getInt(orientationColumn)
        // For example, a row stored as 4000 by 3000 with orientation 90 comes out as width 3000
        // and height 4000.
        if (orientation == 90 || orientation == 270) {
            width = data.getInt(heightColumn)
            height = data.getInt(widthColumn)
        }
        val duration = data.getLong(durationColumn)
        val size = data.getLong(sizeColumn)
        val parentFolderName = data.getString(bucketDisplayNameColumn)
        var fileName = data.getString(displayNameColumn)
        val bucketId = data.getLong(bucketIdColumn)
        // With no display name, the part after the last slash of the file path is used, so
        // /sdcard/DCIM/a.jpg gives a.jpg. A path with no slash, or a null path (whose
        // NullPointerException is caught), gives an empty name.
        if (TextUtils.isEmpty(fileName)) {
            try {
                val lastIndexOf = absolutePath!!.lastIndexOf("/")
                fileName = if (lastIndexOf != -1) {
                    absolutePath.substring(lastIndexOf + 1)
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fileName = ""
            }
        }
        val media = GmLocalMedia.create()
        media.id = id
        media.bucketId = bucketId
        // path holds the URI or file path chosen above and is used for display, while realPath
        // always keeps the raw DATA column.
        media.path = availablePath
        media.realPath = absolutePath
        media.fileName = fileName
        media.parentFolderName = parentFolderName
        media.duration = duration
        media.mimeType = mimeType
        media.width = width
        media.height = height
        media.size = size
        media.dateAddedTime = dateAdd
        return media
    }

    /**
     * Queries one page of image rows for the current page value on the calling thread and appends
     * them. On API 30 and later, paging goes through Bundle query arguments. Below that, LIMIT and
     * OFFSET are appended to the sort-order string, so page 2 gives "date_modified DESC limit 50
     * offset 50".
     */
    fun loadMedia() {
        val media = ArrayList<GmLocalMedia>()
        val paths = ArrayList<String>()

        var cursor: Cursor? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            val selectionArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            val limit = pageSize
            val offset = (page - 1) * limit
            val order = sortOrder
            val queryArgs = Bundle()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 查询条件 MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" 相当于拼接 SQL 语句中的 WHERE 条件
                queryArgs.putString(
                    ContentResolver.QUERY_ARG_SQL_SELECTION,
                    selection
                )
                queryArgs.putStringArray(
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    selectionArgs
                )
                // 排序功能，按照修改时间倒序排列
                queryArgs.putString(
                    ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                    order
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 分页：limit + offset
                    queryArgs.putString(
                        ContentResolver.QUERY_ARG_SQL_LIMIT,
                        "$limit offset $offset"
                    )
                }
            }
            cursor = activity.contentResolver.query(
                contentUri,
                projection,
                queryArgs,
                null
            )
        } else {
            val order = "$sortOrder limit $pageSize offset ${(page - 1) * pageSize}"
            cursor = activity.contentResolver.query(
                contentUri,
                projection,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()),
                order
            )
        }
        // A null cursor counts as an empty page. If reading fails, the exception is logged and the
        // rows read before the failure are still appended. The cursor is closed in every case.
        if (cursor != null) {
            try {
                if (cursor.count > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            val gmLocalMedia = readMedia(cursor)
                            gmLocalMedia?.let {
                                media.add(gmLocalMedia)
                                paths.add(gmLocalMedia.availablePath)
                            }
                        } while (cursor.moveToNext())
                    }
                }
                Log.d("dqs", ">>>>>>>>>>> ${media.size}")
            } catch (e: Exception) {
                Log.d("dqs", ">>>>>>>>>>> ${e.message}")
            } finally {
                cursor.close()
            }
        }

        // An empty page, including a failed or null query, clears hasMore for good; page has
        // already been advanced by then.
        if (media.isEmpty()) {
            hasMore = false
        } else {
            mediaList.addAll(media)
            gridAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog theme is looked up by name in the plugin resources, not through R.style.
        val dialogStyle = ResourceHelper.getPluginResources().getStyleId("GameHelperRightDialogStyle")
        setStyle(STYLE_NO_TITLE, dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ResourceHelper.inflateLayout("gamehelper_fragment_gallery", container)
    }

    /**
     * Matched against requestCode in onRequestPermissionsResult, so results of other requests are
     * passed straight to super.
     */
    val permissionRequestCode = 586
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Loads the first page only if both storage permissions are held after the request.
        // Otherwise a toast is shown and the grid stays empty until the dialog is opened again.
        if (requestCode == permissionRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                ResourceHelper.showToast("存储权限未开启~", Toast.LENGTH_SHORT, 1)
            } else {
                loadMedia()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.let {
            val gridView = ResourceHelper.findViewByName(view, "gamehelper_grid_view") as GridView
            // Selecting an item passes the adapter's uri and path to onMediaSelected, if one is
            // set, and then closes the picker.
            gridAdapter = GmGalleryGridAdapter(activity, mediaList) { uri, realPath ->
                onMediaSelected?.invoke(uri, realPath)
                dismissAllowingStateLoss()
            }
            gridView.adapter = gridAdapter
            // Scroll position drives paging. onScroll records where the grid is, and when
            // scrolling stops with the last item visible, another page is loaded while hasMore
            // holds. For example, 50 items with 12 visible from position 38 give lastVisibleItem
            // 50, equal to totalItemCount, so page 2 is fetched.
            gridView.setOnScrollListener(object : AbsListView.OnScrollListener{
                override fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                    lastVisibleItem = firstVisibleItem + visibleItemCount
                    this@MediaPickerDialog.totalItemCount = totalItemCount
                }

                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    if (totalItemCount == lastVisibleItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (hasMore){
                            page++
                            loadMedia()
                        }
                    }
                }
            })
            // Below API 23 permissions are granted at install, so loading starts at once. On newer
            // versions, loading waits for onRequestPermissionsResult when either permission is
            // missing.
            var isPermissionGranted = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    isPermissionGranted = false
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), permissionRequestCode
                    )
                } else {
                    loadMedia()
                }
                Log.d("dqs", ">>>>>>>>>>>>>>> ${!isPermissionGranted}")
            }else{
                Log.d("dqs", ">>>>>>>>>>>>>>>SDK_INT ${Build.VERSION.SDK_INT}")
                loadMedia()
            }
        }
    }

    companion object {
        /**
         * Static, so the opener sets it before showing the dialog. It stays set after dismissal
         * until it is replaced.
         */
        var onMediaSelected: ((Uri, String) -> Unit)? = null
    }
}

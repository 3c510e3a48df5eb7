package com.cydator.sdk.feature.adapter

import android.graphics.Bitmap
import android.util.LruCache

class BitmapMemoryCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    //返回该条目的大小kb
    override fun sizeOf(key: String?, value: Bitmap): Int {
        // Sizes are in KB, so maxSize must be given in KB. Bitmaps under 1 KB count as zero.
        return value.byteCount / 1024
    }
}

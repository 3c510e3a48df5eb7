package com.cydator.sdk.feature.adapter

import android.graphics.Bitmap
import android.util.LruCache

/**
 * maxSize is in KB, to match sizeOf. Bitmaps under 1 KB count as 0.
 */
class BitmapMemoryCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    // 以 KB 计算大小
    override fun sizeOf(key: String?, value: Bitmap): Int {
        return value.byteCount / 1024
    }
}

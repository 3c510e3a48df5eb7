/*
 * Callback that hands a loaded Bitmap back to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import android.graphics.Bitmap;

/**
 *  获取图片的回调
 */
public interface BitmapCallBack {
    void getCallBack(Bitmap bitmap);
}

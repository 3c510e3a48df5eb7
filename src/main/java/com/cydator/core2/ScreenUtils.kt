package com.cydator.core2

import _gmid.app.DisplayUtils
import android.content.Context

/**
 * Screen sizes in pixels for the helper's panels and plan scaling; the maths is DisplayUtils'.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = DisplayUtils.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = DisplayUtils.getRealScreenHeight(context)

    fun screenWidth(context: Context): Int = getScreenWidth(context)

    fun screenHeight(context: Context): Int = getScreenHeight(context)

    /** The height the app's windows get, bars left out. */
    fun getUsableHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

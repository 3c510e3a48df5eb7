/*
 * Measures the device display in pixels for callers that need the full screen height, or a width
 * that leaves out a side navigation bar. getScreenWidth reads the real display metrics. In
 * landscape it asks hasNavigationBar whether the bar really takes up space before subtracting
 * getNavigationBarHeight. hasNavigationBar first checks vendor settings that hide or replace the
 * bar, then compares the real display size with the usable size. Every method is stateless and
 * reads the display and resources again on each call.
 */
package _gmid.app

import _gmid.device.DeviceChecker
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 获取屏幕显示区域相关的工具类
 *
 */
object DisplayUtils {
    /**
     * Uses getRealSize, so the height includes system decorations such as the status and
     * navigation bars.
     */
    fun getRealScreenHeight(context: Context): Int {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
            point
        )
        return point.y
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val i = context.resources.configuration.orientation
        var result = 0
        // Portrait returns the full real width. In landscape the bar is taken to sit at the side,
        // so a real width of 2400 and a bar dimension of 126 give 2274.
        if (i == Configuration.ORIENTATION_PORTRAIT) {
            result = displayMetrics.widthPixels
        } else {
            // 横屏
            result = displayMetrics.widthPixels
            // A zero bar dimension skips the vendor and metric checks entirely; otherwise the
            // dimension is read again for the subtraction.
            if (getNavigationBarHeight(context) != 0) {
                val hasNavigationBar = hasNavigationBar(context)
                result -= if (hasNavigationBar) getNavigationBarHeight(context) else 0
            }
        }
        return result
    }

    /**
     * Returns false at the first vendor setting that reports a hidden or gesture bar. The setting
     * name differs per vendor, and a missing setting reads as 0.
     */
    private fun hasNavigationBar(context: Context): Boolean {
        // 华为隐藏了导航栏
        if (DeviceChecker.isManufacturer("HUAWEI") &&
            Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) != 0
        ) {
            return false
        }
        // 小米开启了全面屏手势
        if (!TextUtils.isEmpty(getMiuiVersionName()) &&
            Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0
        ) {
            return false
        }
        // vivo开启了手势导航
        if ((DeviceChecker.isManufacturer("VIVO") || DeviceChecker.isManufacturer("vivo")) &&
            Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
        ) {
            return false
        }

        // 比较真实尺寸与可用尺寸
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        val realHeight = realMetrics.heightPixels
        val realWidth = realMetrics.widthPixels
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val height = metrics.heightPixels
        val width = metrics.widthPixels
        // False when usable height plus the bar height overshoots the real height, or when neither
        // dimension loses any pixels. With real height 2400, usable 2274 and bar 126, the sum 2400
        // is not greater and 126 pixels are lost, so the result is true.
        return !(getNavigationBarHeight(context) + height > realHeight ||
                realWidth - width <= 0 && realHeight - height <= 0)
    }

    /**
     * Runs getprop in a child process and returns its first output line. Any exception is logged
     * and yields null, and hasNavigationBar treats null or an empty line as not MIUI.
     */
    private fun getMiuiVersionName(): String? {
        var reader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val line: String = reader.readLine()
            reader.close()
            return line
        } catch (e: Exception) {
            Log.e("RomUtils--->", "Unable to read sysprop ro.miui.ui.version.name", e)
            return null
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    Log.e("RomUtils--->", "Exception while closing InputStream", e)
                }
            }
        }
    }

    /**
     * Reads the framework's navigation_bar_height dimension, which is its configured size whether
     * or not a bar is shown. Returns 0 when the resource id is not found.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

}

package com.cydator.resource

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.cydator.log.Logger
import com.cydator.plugin.PluginResources

/**
 * The helper's views and art by name (through PluginResources), sizes and its log.
 */
object ResourceHelper {
    @JvmField
    val instance: ResourceHelper = this

    /** The simulated-click guide page (setting gm.guide.url). */
    @JvmField
    var guideUrl: String = System.getProperty("gm.guide.url", "http://127.0.0.1:8080/gamehelper/click_guide.html")

    @JvmStatic
    fun findViewByName(root: View, name: String): View =
        PluginResources.getInstance(root.context).findViewByName(root, name)

    @JvmStatic
    fun getLayoutId(name: String): Int = PluginResources.getInstance(null).getLayoutId(name)

    @JvmStatic
    fun getDrawable(name: String): Drawable = PluginResources.getInstance(null).getDrawable2(name)

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun setClickListener(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }

    fun log(message: String) {
        if (Logger.debugEnabled) {
            Log.d("gamehelper", message)
        }
    }
}

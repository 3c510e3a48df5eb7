/*
 * A static front over PluginResources for finding views, inflating, loading drawables, setting
 * clicks, showing toasts, parsing numbers and debug logging, plus many aliases that behave the
 * same. findViewByName stores the root view's context in PluginResources. The name-only calls pass
 * null and reuse whatever context was stored last. Inflation and toasts also use that stored
 * context, so a context-taking call must have run first.
 */
package com.cydator.resource

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.cydator.log.Logger
import com.cydator.plugin.PluginResources

/**
 * The helper's views and art by name (through PluginResources), sizes and its log.
 */
object ResourceHelper {
    /**
     * Lets Java callers reach the object as a static field.
     */
    @JvmField
    val instance: ResourceHelper = this

    /** The same object, for the callers that name it so. */
    val INSTANCE: ResourceHelper get() = this

    /** The simulated-click guide page (setting gm.guide.url). */
    @JvmField
    var guideUrl: String = System.getProperty("gm.guide.url", "http://127.0.0.1:8080/gamehelper/click_guide.html")

    /**
     * Also makes the root's context the one later name-only lookups use.
     */
    @JvmStatic
    fun findViewByName(root: View, name: String): View =
        PluginResources.getInstance(root.context).findViewByName(root, name)

    @JvmStatic
    fun getLayoutId(name: String): Int = PluginResources.getInstance(null).getLayoutId(name)

    @JvmStatic
    fun getDrawable(name: String): Drawable = PluginResources.getInstance(null).getDrawable2(name)

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun setClickListener(view: View, action: (View) -> Unit) {
        // Wraps the Kotlin function in a listener; a later call on the same view replaces the
        // earlier one.
        view.setOnClickListener { action(it) }
    }

    /**
     * Writes only when Logger.debugEnabled is true, which GameSpeederSdk.enableLog sets.
     */
    fun log(message: String) {
        if (Logger.debugEnabled) {
            Log.d("gamehelper", message)
        }
    }

    /**
     * root must not be null; the !! throws NullPointerException when it is.
     */
    @JvmStatic
    fun findView(name: String, root: View?): View = findViewByName(root!!, name)

    @JvmStatic
    fun findChildView(name: String, root: View?): View = findViewByName(root!!, name)

    @JvmStatic
    fun getPluginResources(): PluginResources = PluginResources.getInstance(null)

    @JvmStatic
    fun getViewId(name: String): Int = getPluginResources().getViewId(name)

    @JvmStatic
    fun getDrawable2(name: String): Drawable = getDrawable(name)

    /**
     * With a container and attach false, the container supplies layout params for the root, but
     * the view is not added to it, which is what adapter rows need.
     */
    @JvmStatic
    @JvmOverloads
    fun inflateLayout(name: String, container: ViewGroup? = null, attach: Boolean = false): View =
        LayoutInflater.from(PluginResources.pluginContext).inflate(getLayoutId(name), container, attach)

    @JvmStatic
    fun inflate(name: String, container: ViewGroup?, attach: Boolean): View = inflateLayout(name, container, attach)

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE; show undoes it.
        view.visibility = View.GONE
    }

    @JvmStatic
    fun inflateView(name: String): View = inflateLayout(name)

    @JvmStatic
    fun setClickHandler(view: View, action: (View) -> Unit) = setClickListener(view, action)

    @JvmStatic
    fun onClick(view: View, action: (View) -> Unit) = setClickListener(view, action)

    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Unit) = setClickListener(view, action)

    /** Shows a toast; position 1 puts it in the middle of the screen. */
    @JvmStatic
    @JvmOverloads
    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT, position: Int = 0) {
        // A null message shows as an empty toast rather than failing.
        val toast = Toast.makeText(PluginResources.pluginContext, message ?: "", duration)
        // Only position 1 changes the placement; any other value keeps the toast's default
        // gravity.
        if (position == 1) toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @JvmStatic
    fun toast(message: String?) = showToast(message)

    /** The number in the text, or 0 when it holds none. */
    @JvmStatic
    fun parseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    /** A size in pixels from the text, or -1 when it holds none. */
    @JvmStatic
    fun parseSize(text: String?): Int = text?.trim()?.toIntOrNull() ?: -1

    @JvmStatic
    fun logInfo(message: String) = log(message)

    fun logMessage(message: String) = log(message)
}

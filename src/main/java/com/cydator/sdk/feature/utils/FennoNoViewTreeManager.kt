/*
 * Breadth-first walks over an Android view hierarchy to pick a view. findTargetView first tries
 * findMatchingView, then falls back to the first leaf in breadth-first order. findMatchingView
 * accepts an exact class name from PipConfigHolder. Without one, it accepts a GLSurfaceView,
 * WebView or Tencent WebView whose parent class is not excluded, and otherwise keeps the last
 * SurfaceView it saw. The remaining helpers find a WebView downward, walk ancestors upward for a
 * class name, and call a WebView method by name through reflection.
 */
package com.cydator.sdk.feature.utils

import android.opengl.GLSurfaceView
import android.os.Build
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.cydator.box.ExcludedViewClasses
import com.cydator.core2.PipConfigHolder
import java.lang.reflect.Method
import java.util.LinkedList
import java.util.Queue

object FennoNoViewTreeManager {

    /**
     * 通过配置查找目标视图
     */
    private fun findMatchingView(view: View): View? {
        // The FIFO queue makes shallower views win over deeper ones.
        val queue = LinkedList<View>()
        queue.add(view)

        val config = PipConfigHolder.instance
        val targetClassName = config.targetClassName()

        // Excluded parent class names come from config entries whose targetVersion equals the
        // current SDK_INT as text or is empty, plus the fixed ExcludedViewClasses list.
        val pipItemExclude = ArrayList<String>()
        config.pipConfig?.excludeViewParent?.forEach {
            if (Build.VERSION.SDK_INT.toString() == it.targetVersion || it.targetVersion.isEmpty()) {
                pipItemExclude.add(it.excludeViewParentClassName)
            }
        }
        pipItemExclude.addAll(ExcludedViewClasses.excludedViewClasses)

        var result: View? = null
        while (queue.isNotEmpty()) {
            val currentView = queue.poll() ?: continue

            // The !! throws if the config returns null. A non-blank name switches to exact
            // class-name matching only, and every other rule is skipped.
            if (targetClassName!!.isNotBlank()) {
                val className = currentView.javaClass.name
                if (className == targetClassName) {
                    result = currentView
                    return result
                }
            } else {
                // 检查是否是 GLSurfaceView 或 WebView
                when {
                    currentView is GLSurfaceView || currentView is WebView || isTxWebView(
                        currentView
                    ) -> {
                        // When the parent's class is excluded, this view is skipped and one
                        // occurrence of that class name is removed. The next candidate under a
                        // parent of the same class is therefore accepted.
                        if (currentView.parent is ViewGroup) {
                            val s = (currentView.parent as ViewGroup).javaClass.name
                            if (!pipItemExclude.contains(s)) {
                                result = currentView
                                return result
                            } else {
                                pipItemExclude.remove(s)
                            }
                        } else {
                            result = currentView
                            return result
                        }
                    }

                    // A SurfaceView does not end the search: a later SurfaceView overwrites it,
                    // and a later GL or web view returns at once. GLSurfaceView never reaches this
                    // case because the earlier branch catches it first.
                    currentView is SurfaceView -> {
                        result = currentView
                    }
                }
            }

            if (currentView is ViewGroup) {
                val childCount = currentView.childCount
                for (i in 0 until childCount) {
                    queue.add(currentView.getChildAt(i))
                }
            }
        }

        return result
    }

    /**
     * Returns the target-class match if one is met first, otherwise the first view that is not a
     * ViewGroup. A non-ViewGroup root is returned as is.
     */
    private fun findFirstNonViewGroup(view: View): View? {
        val queue = LinkedList<View>()
        queue.add(view)

        val config = PipConfigHolder.instance
        val targetClassName = config.targetClassName()

        while (queue.isNotEmpty()) {
            val currentView = queue.poll()

            // Like findMatchingView, this throws when the configured name is null.
            if (targetClassName!!.isNotBlank()) {
                val className = currentView.javaClass.name
                if (className == targetClassName) {
                    return currentView
                }
            }
            if (currentView !is ViewGroup) {
                return currentView
            }

            if (currentView is ViewGroup) {
                val childCount = currentView.childCount
                for (i in 0 until childCount) {
                    queue.add(currentView.getChildAt(i))
                }
            }
        }

        return null
    }

    /**
     * 循环查找 WebView对象以及腾讯自己的 WebView
     */
    @JvmStatic
    fun findWebView(root: View): View? {
        val queue: Queue<View> = LinkedList()
        queue.add(root)

        while (!queue.isEmpty()) {
            val current: View? = queue.poll()
            // Covers both the platform WebView and the Tencent class checked by isTxWebView; null
            // entries are skipped.
            if (current is WebView || (current != null && isTxWebView(current))) {
                return current // 找到 WebView
            }
            if (current is ViewGroup) {
                for (i in 0 until current.childCount) {
                    queue.add(current.getChildAt(i))
                }
            }
        }
        return null // 未找到 WebView
    }

    /**
     * getMethod finds only public methods with no parameters, including inherited ones. Any lookup
     * or invocation failure is printed and ignored.
     */
    fun invokeWebViewMethod(webView: WebView, methodName: String) {
        try {
            val onResumeMethod: Method = WebView::class.java.getMethod(methodName)
            onResumeMethod.isAccessible = true
            onResumeMethod.invoke(webView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The class is looked up through the view's own class loader without initializing it. If it
     * cannot be loaded, the check falls back to matching the view's class name text.
     */
    fun isTxWebView(view: View): Boolean {
        try {
            val tencentClass =
                Class.forName(
                    "com.tencent.smtt.sdk.WebView",
                    false,
                    view.javaClass.classLoader
                )
            return tencentClass.isAssignableFrom(view.javaClass)
        } catch (_: Exception) {
            // 作为备选方案，检查类名是否包含腾讯的关键字
            return view.javaClass.name.contains("com.tencent.smtt.sdk.WebView")
        }
    }

    fun findTargetView(root: View): View? {
        val matchingView = findMatchingView(root)
        if (matchingView != null) {
            return matchingView
        }

        return findFirstNonViewGroup(root)
    }

    /**
     * Each step queues at most the current view's parent, so this walks the ancestor chain
     * starting at child itself. If no ancestor's class name matches exactly, it returns child.
     */
    fun findInvokeMatchingView(child: View, targetClassName: String): View {
        val queue = LinkedList<View>()
        queue.add(child)

        while (queue.isNotEmpty()) {
            val currentView = queue.poll()
            val className = currentView.javaClass.name
            if (className == targetClassName) {
                return currentView
            }
            val parent = currentView.parent
            if (parent is View) {
                queue.add(parent)
            }
        }

        return child
    }
}

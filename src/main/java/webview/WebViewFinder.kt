/*
 * Holds shared SDK state (two tokens, the application and an initialized flag) and searches a view
 * tree for a web view. findWebView walks the tree breadth first from the given root.
 */
package webview

import com.cydator.sdk.feature.utils.FennoNoViewTreeManager
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.util.LinkedList

internal object WebViewFinder {
    @JvmField
    var token = "YOUR_TOKEN"
    @JvmField
    var backupToken = "YOUR_BACKUP_TOKEN"
    @JvmField
    var application: Application? = null
    @JvmField
    var initialized = false

    /**
     * Returns the primary token only; backupToken is not read here.
     */
    fun getToken() = token

    // 查找WebView
    @JvmStatic
    fun findWebView(root: View): View? {
        // 使用一个LinkedList来进行广度优先搜索
        val queue = LinkedList<View>()
        queue.add(root)

        while (!queue.isEmpty()) {
            // 从队列头部取出一个元素
            val currentView = queue.poll()

            // FennoNoViewTreeManager.isTxWebView gets a second say for views that are not WebView instances.
            if (currentView != null && (currentView is WebView || FennoNoViewTreeManager.isTxWebView(currentView))) {
                // The first match in level order wins, so a web view nearer the root is found
                // before a deeper one. Null is returned when nothing matches.
                return currentView
            }

            // 如果当前view是ViewGroup，则将其子view放入队列中
            if (currentView is ViewGroup) {
                for (i in 0 until currentView.childCount) {
                    queue.add(currentView.getChildAt(i))
                }
            }
        }

        // 如果没有找到WebView，返回null
        return null
    }

}

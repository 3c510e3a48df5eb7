/*
 * Shows the guide page from ResourceHelper.guideUrl full screen in a WebView with JavaScript and
 * zoom enabled. The window is transparent and dims what lies behind it, and a back button
 * dismisses the dialog.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.cydator.resource.ResourceHelper
import com.cydator.plugin.PluginResources

class WebViewDialog : DialogFragment() {
    private var rootView: View? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity

        // If the plugin resources or the layout are unavailable, rootView stays null and the
        // dialog gets no content view.
        rootView =PluginResources.getInstance(activity)?.inflateLayout("gamehelper_click_guide")
        rootView?.apply {
            // 顶部标题栏
            val appbar: View = ResourceHelper.findViewByName(this, "appbar")
            // 12 dp start padding, 10 dp top and bottom, none at the end.
            appbar.setPadding(ResourceHelper.dpToPx(12f, appbar.context), ResourceHelper.dpToPx(10f, appbar.context), 0, ResourceHelper.dpToPx(10f, appbar.context))

            // 返回
            ResourceHelper.setClickListener(ResourceHelper.findViewByName(this, "back"), DismissDialogClickListener(this@WebViewDialog))

            (ResourceHelper.findViewByName(this, "webview") as WebView).apply {
                val settings: WebSettings = this.settings

                settings.javaScriptEnabled = true
                settings.setSupportZoom(true) // 支持缩放
                settings.setUseWideViewPort(true) // 将图片调整到适合WebView的大小
                settings.setBuiltInZoomControls(true) // 设置是否出现缩放控件
                settings.displayZoomControls = false // 设置是否隐藏原生的缩放控件

                settings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) // 缩小可以浏览

                loadUrl(ResourceHelper.guideUrl)
            }
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before super.onActivityCreated, where
        // DialogFragment sets the dialog's content view; requesting it afterwards throws.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            val params = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0.5f
            }
            // Setting the layout and reassigning attributes both apply the full-screen size, and a
            // dimAmount of 0.5 half-darkens what lies behind.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            attributes = params
            // A transparent background removes the default dialog frame, so only the inflated
            // layout is visible.
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }
}

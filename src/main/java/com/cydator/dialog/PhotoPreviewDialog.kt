/*
 * Shows one bitmap full screen in a PhotoView, and tapping the image dismisses the dialog. The
 * bitmap comes from the static cachedBitmap, which the caller sets before showing. Because it is a
 * WeakReference, a bitmap that has been collected leaves the view empty. onCreateView inflates the
 * layout and configures the dialog. onStart, which runs once the window is shown, stretches the
 * window over the screen, makes it transparent and hides the status and navigation bars.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.photoview.PhotoView
import java.lang.ref.WeakReference

class PhotoPreviewDialog: DialogFragment() {

    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = ResourceHelper.inflateView("gamehelper_fragment_gallery_preview").apply {
            (ResourceHelper.findViewByName(this,"gamehelper_gallery_photoView") as PhotoView).run {
                cachedBitmap?.get()?.let {
                    setImageBitmap(it)
                }
                setOnClickListener {
                    dismissAllowingStateLoss()
                }
            }
        }
        // The title feature is removed here, before the view is returned and the dialog's content
        // is set.
        dialog.run {
            setCanceledOnTouchOutside(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            }
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The transparent background drops the default dialog frame.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // API 30 and later hide both bars through WindowInsetsController and let a swipe show them
        // briefly. Older versions use systemUiVisibility flags, where IMMERSIVE_STICKY gives the
        // same swipe behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//30
            dialog.window?.run {
                decorView.windowInsetsController
            }?.run {
                hide(WindowInsets.Type.statusBars())
                hide(WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            dialog.window?.decorView?.run {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }

    companion object{

        var cachedBitmap: WeakReference<Bitmap>? = null
    }
}

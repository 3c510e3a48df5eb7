/*
 * Shows one remote click plan, held in the companion field plan, as a bottom sheet in portrait or
 * a side panel in landscape: title, author, description, resolution, a cover image and good/bad
 * rating buttons. onCreate picks the style by orientation, onCreateView inflates and binds the
 * layout, and onStart sizes the window. The cover is downloaded on a worker thread into
 * coverBitmap and then posted to the main looper for display. Tapping the cover hands that bitmap
 * to the preview dialog, and rating taps go through submitRating, which either shows a toast or
 * sends the operate request.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cydator.core2.AspectRatio
import com.cydator.core2.ScreenUtils
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlanOperateModel
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class PlanDetailDialog : DialogFragment () {
    /**
     * Written by the download thread and read on the main thread by showCover and the preview
     * click; it stays null until a download decodes successfully.
     */
    private var coverBitmap: Bitmap? = null
    /**
     * These four views are assigned only in bindViews, so calling updateRating before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var goodIv: ImageView
    private lateinit var goodTv: TextView
    private lateinit var badIv: ImageView
    private lateinit var badTv: TextView

    fun isPortrait() : Boolean {
        // 1 is Configuration.ORIENTATION_PORTRAIT, so any other orientation value takes the
        // landscape branch in onCreate and onStart.
        return this.getResources().getConfiguration().orientation == 1
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Style 1 is DialogFragment.STYLE_NO_TITLE; the theme is looked up by name in the plugin
        // resources at runtime.
        if (this.isPortrait()) {
            this.setStyle(1, ResourceHelper.getPluginResources().getStyleId("GameHelperBottomDialogStyle"))
        } else {
            this.setStyle(1, ResourceHelper.getPluginResources().getStyleId("GameHelperRightDialogStyle"))
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        dialog.setCanceledOnTouchOutside(true)
        val inflateLayout = ResourceHelper.inflateLayout("gamehelper_simulate_click_plan_detail_dialog")
        bindViews(inflateLayout)
        return inflateLayout
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val attributes = window.attributes
            // Portrait fills the width and landscape takes 45% of it: on a 2400 px wide screen
            // that is 1080 px.
            attributes.width = if (isPortrait()) WindowManager.LayoutParams.MATCH_PARENT else (this.getResources().getDisplayMetrics().widthPixels * 0.45).toInt()
            // Portrait takes 52% of the height, for example 1248 px of 2400, and landscape fills
            // it; gravity then pins the window to the bottom or the end edge.
            attributes.height = if (isPortrait()) (this.getResources().getDisplayMetrics().heightPixels * 0.52).toInt() else WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = if (isPortrait()) Gravity.BOTTOM else Gravity.END
            window.attributes = attributes
        }
    }

    private fun bindViews(view: View) {
        val instance: ResourceHelper = ResourceHelper
        val findView: View = instance.findView("gamehelper_simulate_click_plan_detail_back", view)
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw
        // after the activity has saved its state.
        findView.setOnClickListener { view ->
            this@PlanDetailDialog.dismissAllowingStateLoss()
        }
        val resolutionTip: View = instance.findView("gamehelper_simulate_click_plan_detail_resolution_tip", view)
        val authorView: TextView = instance.findView("gamehelper_simulate_click_plan_detail_author", view) as TextView
        // plan is read once here, so a plan assigned after the view is built does not reach these
        // texts.
        authorView.text = plan?.author ?: ""
        val titleView: TextView = instance.findView("gamehelper_simulate_click_plan_detail_title", view) as TextView
        titleView.text = plan?.title ?: ""
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        val resolution = plan?.resolution ?: ""
        Log.d("dqs", ">>>>>>>>>> resolution " + plan?.resolution)
        // Expects "width*height"; a value that does not split into exactly two parts leaves the
        // resolution label and tip as inflated.
        if (resolution.length > 0) {
            val split = resolution.split("*")
            if (split.size == 2) {
                try {
                    // A non-numeric part throws NumberFormatException, which the catch below logs,
                    // leaving the tip and label unchanged.
                    val planWidth = split[0].toInt()
                    val planHeight = split[1].toInt()
                    // The check below cross-multiplies in Long to avoid Int overflow: a 2400*1080
                    // plan on a 1920x1080 screen gives 2,592,000 against 2,073,600, so the tip is
                    // shown.
                    val gcd = AspectRatio.gcd(planWidth, planHeight)
                    // warn when the plan was recorded with another aspect ratio than this screen
                    if (planWidth.toLong() * screenHeight != planHeight.toLong() * screenWidth) {
                        resolutionTip.visibility = View.VISIBLE
                    }
                    val resolutionView = instance.findView("gamehelper_simulate_click_plan_detail_resolution", view) as TextView
                    val sb = StringBuilder()
                    // If gcd returns 120 for 2400 and 1080, the label reads 2400*1080（20:9）.
                    val ratioWidth = planWidth / gcd
                    val ratioHeight = planHeight / gcd
                    sb.append(resolution)
                    sb.append("（")
                    sb.append(ratioWidth)
                    sb.append(":")
                    sb.append(ratioHeight)
                    sb.append("）")
                    resolutionView.text = sb.toString()
                } catch (e: Exception) {
                    Log.d("dqs", ">>>>>>>>>>>> 格式化错误")
                }
            }
        }
        val descView: TextView = instance.findView("gamehelper_simulate_click_plan_detail_desc", view) as TextView
        descView.text = plan?.described ?: ""
        val imageView: ImageView = instance.findView("gamehelper_simulate_click_plan_detail_cover", view) as ImageView
        // Posted so it runs after layout, when the measured width is known.
        imageView.post(Runnable { fitCoverHeight(imageView) })
        instance.setClickListener(imageView) { view ->
            val fragmentManager = activity.getFragmentManager()
            // coverBitmap may still be null if the download has not finished or failed; the
            // preview receives the bitmap only through this static weak reference.
            PhotoPreviewDialog.cachedBitmap = WeakReference<Bitmap>(coverBitmap)
            PhotoPreviewDialog().show(fragmentManager, "gm_gallery_preview")
        }
        goodIv = instance.findView("gamehelper_simulate_click_plan_detail_good_iv", view) as ImageView
        goodTv = instance.findView("gamehelper_simulate_click_plan_detail_good_tv", view) as TextView
        badIv = instance.findView("gamehelper_simulate_click_plan_detail_bad_iv", view) as ImageView
        badTv = instance.findView("gamehelper_simulate_click_plan_detail_bad_tv", view) as TextView
        // A null plan is treated as status 0.
        updateRating(if (plan != null) plan!!.useStatus else 0)
        instance.setClickListener(instance.findView("gamehelper_simulate_click_plan_detail_good", view)) { view ->
            val useStatus = if (plan != null) plan!!.useStatus else 0
            this@PlanDetailDialog.submitRating(useStatus, 0)
        }
        instance.setClickListener(instance.findView("gamehelper_simulate_click_plan_detail_bad", view)) { view ->
            val useStatus = if (plan != null) plan!!.useStatus else 0
            this@PlanDetailDialog.submitRating(useStatus, 1)
        }
        Log.d("dqs", ">>>>>>>>>>>>>>>详情封面 " + plan?.cover)
        val cover = plan?.cover
        // Without a cover URL no thread starts, and the image keeps its inflated content.
        if (cover != null && cover.length > 0) {
            // Runs off the main thread because Android forbids network I/O there.
            Thread(Runnable {
                loadCover(imageView)
            }).start()
        }
    }

    private fun loadCover(imageView: ImageView) {
        try {
            val httpURLConnection = URL(plan?.cover).openConnection() as HttpURLConnection
            // Two-second connect and read limits; a timeout throws, is caught below and leaves the
            // cover empty.
            httpURLConnection.setConnectTimeout(2000)
            httpURLConnection.setReadTimeout(2000)
            httpURLConnection.setRequestMethod("GET")
            httpURLConnection.connect()
            val inputStream = httpURLConnection.getInputStream()
            // decodeStream returns null for data it cannot decode; showCover then does nothing.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            coverBitmap = bitmap
            // Views may only be touched on the main thread, so the display step is posted to the
            // main looper.
            Handler(Looper.getMainLooper()).post(Runnable { showCover(imageView) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showCover(imageView: ImageView) {
        if (coverBitmap != null) {
            imageView.setImageBitmap(coverBitmap)
        }
    }

    private fun fitCoverHeight(imageView: ImageView) {
        val measuredWidth = imageView.getMeasuredWidth()
        val measuredHeight = imageView.getMeasuredHeight()
        Log.d("dqs", ">>>>>>>>>> $measuredWidth $measuredHeight")
        val layoutParams = imageView.getLayoutParams()
        // Forces a 2:1 cover: a 1000 px wide image view becomes 500 px tall. The measured height
        // is only logged.
        layoutParams.height = measuredWidth / 2
        imageView.setLayoutParams(layoutParams)
    }

    /**
     * Statuses 0 and 1 both show both buttons unselected, 2 highlights good, 3 highlights bad, and
     * any other value leaves the views as they are.
     */
    fun updateRating(i: Int) {
        if (i == 0) {
            goodIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_good_unselect"))
            goodTv.setTextColor(Color.parseColor("#FF708082"))
            badIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_bad_unselect"))
            badTv.setTextColor(Color.parseColor("#FF708082"))
        } else if (i == 1) {
            goodIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_good_unselect"))
            goodTv.setTextColor(Color.parseColor("#FF708082"))
            badIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_bad_unselect"))
            badTv.setTextColor(Color.parseColor("#FF708082"))
        } else if (i == 2) {
            goodIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_good_select"))
            goodTv.setTextColor(Color.parseColor("#FF07ACB5"))
            badIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_bad_unselect"))
            badTv.setTextColor(Color.parseColor("#FF708082"))
        } else {
            if (i != 3) {
                return
            }
            goodIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_good_unselect"))
            goodTv.setTextColor(Color.parseColor("#FF708082"))
            badIv.setImageDrawable(ResourceHelper.getDrawable("gamehelper_icon_remote_plan_bad_select"))
            badTv.setTextColor(Color.parseColor("#FF07ACB5"))
        }
    }


    /**
     * Status 0 shows a toast asking the user to use the plan first. Status 1 sends the request and
     * returns true. Any other status shows an already-rated toast and returns false.
     */
    private fun submitRating(useStatus: Int, type: Int): Boolean {
        val message: String
        if (useStatus == 0) {
            message = "使用过该方案后才可点击~"
        } else {
            if (useStatus == 1) {
                val remoteModel = GmSimulateClickRemotePlanOperateModel.create(activity)
                remoteModel.id = plan?.id
                // The good button (type 0) sends 2 and the bad one sends 3, the same values
                // updateRating uses to highlight each button.
                remoteModel.type = if (type == 0) 2 else 3
                HttpApi.doSimulateClickRemotePlanOperate(remoteModel, RatingCallback(this, type))
                return true
            }
            message = "您已经点过好用或不好用了~"
        }
        ResourceHelper.showToast(message, 0, 1)
        return false

    }

    companion object {
        /**
         * Nothing in this class assigns it, so it must be set before the view is built; being
         * static, it stays referenced after the dialog closes.
         */
        var plan: GmResponseRemoteSimulateClickPlanModel? = null
    }
}

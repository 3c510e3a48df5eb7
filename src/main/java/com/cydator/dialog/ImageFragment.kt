package com.cydator.dialog

import android.app.FragmentManager
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.cydator.base.NetCallback
import com.cydator.box.PublishPlanCallbackAdapter
import com.cydator.core2.ScreenUtils
import com.cydator.dialog2.AccelerateDialog
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.common.base.inerface.GmNetCallback
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel
import java.io.File

/**
 * The page that publishes a plan to the cloud: title, author, description and a cover picked
 * from the gallery; the server's publish id goes to onPublished. The cover is sent inline as a
 * base64 JPEG data URI.
 */
class ImageFragment : AccelerateDialog() {
    var fileName = ""
    var coverFile: File? = null
    private var content = ""
    private var publishId = ""
    private var onPublished: ((String) -> Unit)? = null

    override fun getLayoutName(): String = "gamehelper_simulate_click_plan_publish_dialog"

    override fun initViews() {
        val title = ResourceHelper.findView("gamehelper_simulate_click_plan_publish_et_title", rootView) as EditText
        val author = ResourceHelper.findView("gamehelper_simulate_click_plan_publish_et_author", rootView) as EditText
        val desc = ResourceHelper.findView("gamehelper_simulate_click_plan_publish_et_desc", rootView) as EditText
        val coverFl = ResourceHelper.findView("gamehelper_simulate_click_plan_publish_cover_fl", rootView)
        val cover = ResourceHelper.findView("gamehelper_simulate_click_plan_publish_cover", rootView) as ImageView
        ResourceHelper.findView("gamehelper_simulate_click_plan_publish_chooice_cover", rootView).setOnClickListener {
            MediaPickerDialog.onMediaSelected = BrandImageLoader(this, coverFl, cover)
            MediaPickerDialog().show(activity.fragmentManager, "gm_gallery")
        }
        ResourceHelper.findView("gamehelper_simulate_click_plan_publish_cover_remove", rootView).setOnClickListener {
            coverFile = null
            fileName = ""
            cover.setImageDrawable(null)
            coverFl.visibility = View.GONE
        }
        ResourceHelper.findView("gamehelper_simulate_click_plan_publish_cancel", rootView).setOnClickListener { dismissAllowingStateLoss() }
        ResourceHelper.findView("gamehelper_simulate_click_plan_publish_confirm", rootView).setOnClickListener {
            if (title.text.isBlank() || author.text.isBlank()) {
                ResourceHelper.showToast("请填写方案名称和作者~")
                return@setOnClickListener
            }
            val model = GmSimulateClickPlanPublishModel.create(activity)
            model.title = title.text.toString().trim()
            model.author = author.text.toString().trim()
            model.described = desc.text.toString().trim()
            model.content = content
            model.publishId = publishId
            model.cover = coverFile?.let { "data:image/jpeg;base64," + Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } ?: ""
            model.resolution = "${ScreenUtils.getScreenWidth(activity)}*${ScreenUtils.getScreenHeight(activity)}"
            HttpApi.doSimulateClickPlanPublish(model, PublishPlanCallbackAdapter(object : GmNetCallback<String> {
                override fun onSuccess(result: String) {
                    onPublished?.invoke(result)
                    ResourceHelper.showToast("已提交审核~")
                    dismissAllowingStateLoss()
                }

                override fun onError(message: String) {
                    ResourceHelper.showToast(if (message.isEmpty()) "发布失败~" else message)
                }
            }))
        }
    }

    /** Opens the publish page for a plan's JSON; a known publishId resubmits that plan. */
    object Uploader {
        fun submit(fragmentManager: FragmentManager, content: String, publishId: String, onPublished: (String) -> Unit) {
            ImageFragment().apply {
                this.content = content
                this.publishId = publishId
                this.onPublished = onPublished
            }.show(fragmentManager, "gm_simulate_click_plan_publish_dialog")
        }
    }

    companion object {
        @JvmField
        val uploader = Uploader
    }
}

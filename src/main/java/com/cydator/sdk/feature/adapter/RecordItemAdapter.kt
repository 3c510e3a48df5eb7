/*
 * Binds saved plans, both click plans and path plans under the shared base model, into list rows.
 * Each getView sets the name, the row tap that loads the plan, the "..." menu, and a status label
 * chosen from verifyStatus. The listener classes get this adapter and reach context, objects,
 * config and callBack through it. updateItem2Sp picks the store that matches the plan type.
 */
package com.cydator.sdk.feature.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.cydator.callback.ClickTypeCallback
import com.cydator.dialog.ImageFragment
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.model.FennoNoLinkerConfig
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils
import com.google.gson.Gson

/**
 * The saved plans: a tap loads one (clicks into the config, paths into the path bar), "..."
 * renames or deletes it, and its cloud state (publish / in review / published / rejected) is
 * shown and acted on.
 */
class RecordItemAdapter(
    val context: Activity,
    val objects: ArrayList<GmSimulateClickRecordBaseModel>,
    val config: FennoNoLinkerConfig,
    val callBack: ClickTypeCallback?
) : BaseAdapter() {
    override fun getCount(): Int = objects.size

    override fun getItem(position: Int): Any = objects[position]

    /**
     * The row position is the id, so ids shift when plans are removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /** Keeps the plan's changed state in its store. */
    fun updateItem2Sp(item: GmSimulateClickRecordBaseModel) {
        // Any other model subtype is not written anywhere.
        when (item) {
            is GmNormalRecordList -> FennoNoRuleSpUtils.updateById(item)
            is GmPathRecordList -> FennoNoRuleSpUtils.updatePathRecordById(item)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: ResourceHelper.inflate("gamehelper_click_record_item", parent, false)
        val item = objects[position]
        (ResourceHelper.findView("tv_text", view) as TextView).text = item.name
        ResourceHelper.onClick(view, RecordItemSelectAction(item, this))
        val menu = ResourceHelper.findView("gamehelper_simulate_click_item_collapse_menu", view) as ImageView
        ResourceHelper.onClick(menu, CollapseMenuClickListener(menu, this, item, position))
        val status = ResourceHelper.findView("gamehelper_simulate_click_item_publish_status", view) as TextView
        // Made visible first on every bind, because a reused row may have been hidden for a remote
        // plan.
        status.visibility = View.VISIBLE
        // Values 0, 1 and 2 give the in-review, published and rejected labels, each with its own
        // colour and tip; any other value falls to the publish branch.
        when (item.verifyStatus) {
            0 -> status.show("审核中", "#FF1890FF", ReviewTipClickListener(status, this))
            1 -> status.show("已发布", "#FF07ACB5", PublishedTipClickListener(status, this))
            2 -> status.show("已拒绝", "#FFFF3141", RejectTipClickListener(status, item, this))
            else -> if (item.isFromRemote && !item.isModified) {
                status.visibility = View.GONE
            } else {
                status.show("发布", "#FF283847") {
                    // The plan is sent as Gson JSON with its publishId, and PublishIdCallback gets
                    // the plan, this adapter and the label for the answer.
                    ImageFragment.uploader.submit(context.fragmentManager, Gson().toJson(item), item.publishId,
                        PublishIdCallback(item, this, status))
                }
            }
        }
        return view
    }

    /**
     * Sets the word, colour and tap action together, so every branch sets all three on a reused
     * label.
     */
    private fun TextView.show(word: String, color: String, onClick: (View) -> Unit) {
        text = word
        setTextColor(Color.parseColor(color))
        ResourceHelper.onClick(this, onClick)
    }
}

/*
 * Fills a grid with one image cell per GmLocalMedia, loading each picture from its availablePath
 * through Glide with a centre crop. Cells are reused through convertView. The click listener is
 * set again on every bind, so a reused cell reports its new picture.
 */
package com.cydator.sdk.feature.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cydator.resource.ResourceHelper
import com.cydator.sdk.feature.model.GmLocalMedia

/**
 * The gallery's pictures in a grid; a tap hands the picture's uri and file path to onSelect.
 */
class GmGalleryGridAdapter(
    private val activity: Activity,
    private val mediaList: ArrayList<GmLocalMedia>,
    private val onSelect: (Uri, String) -> Unit
) : BaseAdapter() {
    override fun getCount(): Int = mediaList.size

    override fun getItem(position: Int): Any = mediaList[position]

    /**
     * Uses the media's own id, so an id stays with its picture rather than with its row.
     */
    override fun getItemId(position: Int): Long = mediaList[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: ResourceHelper.inflate("gamehelper_gallery_item", parent, false)
        val media = mediaList[position]
        val uri = Uri.parse(media.availablePath)
        val image = ResourceHelper.findView("gamehelper_gallery_item_img", view) as ImageView
        Glide.with(activity).load(uri).centerCrop().into(image)
        // A null realPath is passed on as an empty string.
        view.setOnClickListener { onSelect(uri, media.realPath ?: "") }
        return view
    }
}

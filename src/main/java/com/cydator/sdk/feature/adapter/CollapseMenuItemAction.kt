/*
 * The rename entry of a saved plan's menu. It opens ConfirmDialog with the current name and writes
 * the new name to the store that matches the plan type. Only when the store reports success does
 * it update the adapter's list, redraw it and tell the adapter's callback.
 */
package com.cydator.sdk.feature.adapter

import com.cydator.dialog.BubbleDialog
import com.cydator.dialog.ConfirmDialog
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils

/**
 * The menu's rename: asks the new name and keeps it in the plan's store and the list.
 */
internal class CollapseMenuItemAction(
    private val dialog: BubbleDialog,
    private val adapter: RecordItemAdapter,
    private val item: GmSimulateClickRecordBaseModel,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // A plan with no name starts the dialog empty.
        ConfirmDialog.show(adapter.context.fragmentManager, item.name ?: "") { name ->
            val renamed = if (item is GmNormalRecordList) {
                FennoNoRuleSpUtils.updateName(item.id, name)
            } else {
                FennoNoRuleSpUtils.updatePathRecordNameById(item.id, name)
            }
            // position is the row captured when the menu opened. The bounds check skips the list
            // update if the list has shrunk since then, though the store already holds the new
            // name.
            if (renamed && position < adapter.objects.size) {
                adapter.objects[position].name = name
                adapter.notifyDataSetChanged()
                adapter.callBack?.onRecordsChanged(adapter.objects)
            }
        }
    }
}

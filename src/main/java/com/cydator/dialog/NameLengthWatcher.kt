/*
 * Mirrors an edit field's text into a counter shown as "length/30". On every text change it also
 * copies the current text into the name of the shared PathRecordHolder record.
 */
package com.cydator.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.cydator.core2.PathRecordHolder
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel

internal class NameLengthWatcher(private val textView: TextView) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        val length = if(charSequence == null) 0 else charSequence.length
        textView.text = "$length/30"
        val records : GmSimulateClickRecordBaseModel? = PathRecordHolder.pathRecords
        val name = charSequence?.toString() ?: ""
        // With no record in the holder, only the counter is updated.
        if (records != null) {
            records.name = name
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}

/*
 * Every method has an empty default body, so each dialog or list implements only the notices it
 * actually sends.
 */
package com.cydator.callback

import com.cydator.sdk.feature.model.FennoNoLinkerConfig
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel

/**
 * What the simulated-click bar is told by its dialogs and plan list: the clicks were replaced,
 * the list should close, or the saved plans changed.
 */
interface ClickTypeCallback {
    fun requestRefresh(config: FennoNoLinkerConfig) {}

    fun dismiss() {}

    fun onRecordsChanged(records: ArrayList<GmSimulateClickRecordBaseModel>) {}
}

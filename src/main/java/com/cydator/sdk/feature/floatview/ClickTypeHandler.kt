package com.cydator.sdk.feature.floatview

import android.content.Context
import com.cydator.callback.ClickTypeCallback
import com.cydator.sdk.feature.model.FennoNoLinkerConfig

/**
 * The activity and its click config that a new click is added to.
 */
class ClickTypeHandler(val config: FennoNoLinkerConfig, val context: Context) : ClickTypeCallback

package com.cydator.touch

import com.cydator.core2.WindowHook
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar

/**
 * Hands the touches of the hooked window to the path-plan bar that records them.
 */
class TouchRecordBridge(val host: GmSimulateClickRecordFloatBar) : WindowHook.TouchListener

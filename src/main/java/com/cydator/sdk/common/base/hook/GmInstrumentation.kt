/*
 * Every activity resume passes through callActivityOnResume here. When isEnterPip is set and the
 * resumed activity's local class name equals inPipActivity, the pending action runs and is
 * dropped. handlerPip asks GMTBOX for pip only when automatic pip is on and pip is not already
 * marked entered. One shared instance lives in the companion.
 */
package com.cydator.sdk.common.base.hook

import android.app.Activity
import android.app.Instrumentation
import com.cydator.app.sdk.GMTBOX

/**
 * The Instrumentation InstrumentationHook puts in the app's place. When the app goes to the
 * background it may move the game into picture-in-picture (automatic pip, behind the licence
 * gate); once the game's activity resumes, the action left for it (showing the game view again)
 * runs once.
 */
class GmInstrumentation : Instrumentation() {
    @JvmField
    var isEnterPip = false

    @JvmField
    var inPipActivity: String? = null

    @JvmField
    var onLifeCycleCall: Runnable? = null

    override fun callActivityOnResume(activity: Activity) {
        // super runs first, so the activity has resumed before the pending action touches it.
        super.callActivityOnResume(activity)
        if (isEnterPip && activity.localClassName == inPipActivity) {
            // The flag is cleared before the action runs, and the action is dropped after it, so
            // each pending action runs at most once.
            isEnterPip = false
            onLifeCycleCall?.run()
            onLifeCycleCall = null
        }
    }

    fun handlerPip(activity: Activity) {
        // Does nothing while isEnterPip is still set, so pip is not requested twice.
        if (enableAutomaticPip && !isEnterPip) {
            GMTBOX.enterGmPip(activity)
        }
    }

    companion object {
        private val instance = GmInstrumentation()

        @JvmField
        var isInitSuccess = true

        @JvmField
        var enableAutomaticPip = false

        /** Activities (local class names) left out of simulated-click recording. */
        @JvmField
        var excludeActivityLocalClassNames: ArrayList<String> = ArrayList()

        fun getInstance(): GmInstrumentation = instance
    }
}

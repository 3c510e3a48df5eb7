/*
 * A thin static entry point. enableLog switches Logger's debug output on for the whole process.
 * businessCheckToken passes its arguments straight to GmtTool. The two service switches forward to
 * the GameSpeedHelper singleton.
 */
package com.cydator.sdk.api

import android.content.Context
import com.cydator.log.Logger
import com.cydator.sdk.gamehelper.GameSpeedHelper
import com.fennono.gminputdetection.GmtTool
import com.fennono.gminputdetection.model.CheckTokenResultDto

/**
 * The helper's service switch and its token check against the licence server.
 */
object GameSpeederSdk {
    @JvmStatic
    fun enableLog() {
        Logger.debugEnabled = true
    }

    /** Calls back with (result, answered, code, message). */
    @JvmStatic
    fun businessCheckToken(
        context: Context?,
        token: String?,
        callback: (CheckTokenResultDto?, Boolean, Int, String?) -> Unit
    ) {
        // The callback is handed over as is, and GmtTool decides when and on which thread it runs.
        GmtTool.INSTANCE.businessCheckToken(context, token, callback)
    }

    @JvmStatic
    fun enableService() {
        GameSpeedHelper.getInstance().enableService()
    }

    @JvmStatic
    fun disableService() {
        GameSpeedHelper.getInstance().disableService()
    }
}

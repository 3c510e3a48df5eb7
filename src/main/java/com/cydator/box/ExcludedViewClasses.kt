/*
 * A Kotlin object whose members let Java callers reach picture-in-picture, screen recording,
 * recording storage and plan replay. Plans go by type to ActionDispatcher for clicks or to
 * ActionRunner for paths. Screen sizes come from the plugin context, and recording files from the
 * application.
 */
package com.cydator.box

import android.app.Activity
import android.content.Context
import com.cydator.action.ActionDispatcher
import com.cydator.action.ActionRunner
import com.cydator.app.sdk.GMTBOX
import com.cydator.core2.PipController
import com.cydator.core2.RecordStorage
import com.cydator.core2.ScreenRecorder
import com.cydator.core2.ScreenUtils
import com.cydator.feature.ActivityChecker
import com.cydator.plugin.PluginResources
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel
import com.cydator.sdk.feature.model.GmVideoModel
import com.cydator.sdk.feature.listener.GmScreenRecordSaveListener

/**
 * Picture-in-picture's exclusions (parent view classes whose game view is not taken), and the
 * entry points the facade runs plans through.
 */
object ExcludedViewClasses {
    @JvmField
    var excludedViewClasses: ArrayList<String> = ArrayList()

    /** The one controller that moves the game view into picture-in-picture and back. */
    @JvmField
    val pipController = PipController()

    /** Takes the activity's game view into picture-in-picture (system or floating window). */
    @JvmStatic
    fun enterPip(activity: Activity?) {
        // A null activity does nothing.
        activity?.let { pipController.enterPip(it) }
    }

    /** The panel's "open": picture-in-picture behind the licence gate. */
    @JvmStatic
    fun openPip(activity: Activity?) = GMTBOX.enterGmPip(activity)

    /** Starts recording the screen (the user is asked first); false while one runs. */
    fun openRecordScreen(activity: Activity?): Boolean = activity != null && ScreenRecorder.start(activity)

    /**
     * The listing reads the app's recording folder through the application context, so it works
     * without an activity.
     */
    fun loadRecordVideos(): ArrayList<GmVideoModel> = RecordStorage.loadVideos(GmLifecycleUtils.application)

    fun renameRecordVideo(model: GmVideoModel?, newName: String?): Boolean = RecordStorage.rename(model, newName)

    fun saveVideoToGallery(path: String?, listener: GmScreenRecordSaveListener?) =
        RecordStorage.saveToGallery(GmLifecycleUtils.application, path, listener)

    /**
     * Sizes are measured on the plugin's context.
     */
    fun screenWidth(): Int = ScreenUtils.getScreenWidth(PluginResources.pluginContext)

    fun screenHeight(): Int = ScreenUtils.getScreenHeight(PluginResources.pluginContext)

    /** Runs the plan on the activity unless a plan is being recorded or run; false then. */
    fun canRun(context: Context, plan: GmSimulateClickRecordBaseModel): Boolean {
        // Busy covers a plan being recorded or run. A non-Activity context cannot take the
        // touches, so it is refused as well.
        if (ActivityChecker.isBusy(context) || context !is Activity) return false
        loadPlan(context, plan)
        return true
    }

    /** Replays a saved plan (clicks or paths) on the activity. */
    fun loadPlan(activity: Activity?, plan: GmSimulateClickRecordBaseModel?) {
        // A null activity returns at once.
        activity ?: return
        // Plan types other than these two are ignored without notice.
        when (plan) {
            is GmNormalRecordList -> ActionDispatcher.play(activity, plan)
            is GmPathRecordList -> ActionRunner.play(activity, plan)
        }
    }
}

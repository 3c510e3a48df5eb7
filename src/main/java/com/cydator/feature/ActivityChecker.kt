/*
 * Holds the flags the helper's bars and panels share, and opens each panel on a given activity.
 * The recording and running flags are plain fields, and the isX methods return them as they stand.
 * Every show/open method returns false and shows nothing when the activity is null. Otherwise it
 * sets the dialog's static fields (listener or tab) before calling show, so only the listener
 * given last is kept. currentTab is copied into RemotePlanDialog at each open, so the tab survives
 * the panel being closed.
 */
package com.cydator.feature

import android.app.Activity
import android.content.Context
import com.cydator.app.sdk.GMTBOX
import com.cydator.dialog.PipBoxDialog
import com.cydator.dialog.RemotePlanDialog
import com.cydator.dialog.ScreenRecordPanelDialog
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import com.cydator.sdk.feature.floatview.GmFloatBar
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar

/**
 * The helper's panels and the state they share: whether a simulated-click plan is being recorded
 * or run, the tab the cloud-plans panel was left on, the screen-record resolution, and the
 * activities where no click bar is shown.
 */
object ActivityChecker {
    /**
     * GmSimulateClickRecordFloatBar.toggleRecording writes this flag, so it turns false again when
     * that bar stops recording, plays, opens its settings or closes.
     */
    @JvmField
    var recording = false

    /**
     * Read by isRunning and isBusy; no method shown here sets it.
     */
    @JvmField
    var running = false

    /** Tab the cloud-plans panel was left on (0 published plans, 1 plans in review). */
    @JvmField
    var currentTab = 0

    /** Screen-record resolution: 0 normal, 1 high, 2 clarity. */
    @JvmField
    var recordResolution = 0

    /** Told when the cloud-plans panel closes. */
    @JvmField
    var remotePlanTarget: GmtBoxViewListener? = null

    /** Activities (class names) where the click bars are not shown, besides the game's excluded ones. */
    @JvmField
    val skippedActivities = HashMap<String, Boolean>()

    @JvmStatic
    fun isRecording(context: Context?): Boolean = recording

    /**
     * Another name for isRecording; both give the same flag.
     */
    @JvmStatic
    fun isRecordingActive(context: Context?): Boolean = isRecording(context)

    @JvmStatic
    fun isRunning(context: Context?): Boolean = running

    @JvmStatic
    fun isAppRunning(context: Context?): Boolean = isRunning(context)

    /** True while a plan is recorded or run, when no other plan may start. */
    @JvmStatic
    fun isBusy(context: Context?): Boolean = recording || running

    /** The picture-in-picture panel (guide, open switch); false without an activity. */
    @JvmStatic
    fun showPipPanel(activity: Activity?, listener: GmtBoxViewListener?): Boolean {
        // Setting the static listener before show lets the dialog read it; a second call replaces
        // the first listener.
        activity ?: return false
        PipBoxDialog.listener = listener
        PipBoxDialog().show(activity.fragmentManager, "gm_pip_box_dialog")
        return true
    }

    @JvmStatic
    fun openPip(activity: Activity?, listener: GmtBoxViewListener?): Boolean = showPipPanel(activity, listener)

    /** The screen-record panel (resolution, start, recordings). */
    @JvmStatic
    fun showScreenRecordPanel(activity: Activity?, listener: GmtBoxViewListener?): Boolean {
        activity ?: return false
        ScreenRecordPanelDialog.listener = listener
        ScreenRecordPanelDialog().show(activity.fragmentManager, "gm_screen_record_panel")
        return true
    }

    @JvmStatic
    fun openScreenRecord(activity: Activity?, listener: GmtBoxViewListener?): Boolean = showScreenRecordPanel(activity, listener)

    /**
     * The simulated-click bar (saved plans, stop, recording); needFreeze opens the path recorder
     * already recording instead; false without an activity or the licence.
     */
    @JvmStatic
    fun showSimulateClickPanel(activity: Activity?, needFreeze: Boolean, listener: GmtBoxViewListener?): Boolean {
        // Without GMTBOX.checkPermission(1) passing, no bar is shown and false is returned, as for
        // a missing activity.
        if (activity == null || !GMTBOX.checkPermission(1)) return false
        if (needFreeze) {
            // The path recorder gets true for needFreeze, so it starts recording as soon as it is
            // built.
            GmSimulateClickRecordFloatBar.launch(activity, true)
        } else {
            // GmFloatBar.close tells this listener and then clears it, so it is called at most
            // once per launch.
            GmFloatBar.listener = listener
            GmFloatBar.launch(activity, false)
        }
        return true
    }

    @JvmStatic
    fun resetState(activity: Activity?, needFreeze: Boolean, listener: GmtBoxViewListener?): Boolean =
        showSimulateClickPanel(activity, needFreeze, listener)

    /** The cloud-plans panel, on the tab it was left on. */
    @JvmStatic
    fun openRemotePlan(activity: Activity?, listener: GmtBoxViewListener?): Boolean {
        activity ?: return false
        // The stored tab is handed over before show so the panel opens on it.
        RemotePlanDialog.selectedTab = currentTab
        RemotePlanDialog().show(activity.fragmentManager, "gm_remote_plans_dialog")
        return true
    }
}

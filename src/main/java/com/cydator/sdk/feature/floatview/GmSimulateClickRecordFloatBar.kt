/*
 * Records touch paths on a game activity, and plays or saves them, from a floating bar of four
 * buttons. The constructor puts a wrapper over the activity's window callback whose touch listener
 * is a TouchRecordBridge built on this bar; close puts the wrapped callback back and removes the
 * bar. While recording, PathRecordSpotView turns each press-to-release into a PathModel and
 * appends it to the plan held in PathRecordHolder, which play hands to ActionRunner. Play,
 * settings and close each end a running recording first, so isEnable, ActivityChecker.recording
 * and the button text stay in step.
 */
package com.cydator.sdk.feature.floatview

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.cydator.action.ActionRunner
import com.cydator.core2.PathRecordHolder
import com.cydator.core2.WindowHook
import com.cydator.dialog.SimulateClickSettingDialog
import com.cydator.feature.ActivityChecker
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.touch.TouchRecordBridge

/**
 * The path-plan bar: records the finger's paths on the game (each press to release is one path,
 * with the pause before it), plays them back, and opens the settings that name and save the plan.
 */
class GmSimulateClickRecordFloatBar private constructor(private val activity: Activity, needFreeze: Boolean) {
    val pathRecordSpotView = PathRecordSpotView()
    private val recordButton: TextView
    private val bar = GmFloatBar.buttons(activity, true,
        "录制" to { toggleRecording() },
        "播放" to { play() },
        "设置" to { settings() },
        "关闭" to { close() })
    private val wrapper: WindowHook.CallbackWrapper

    init {
        // Takes the bar's first child as the button whose text toggleRecording switches, so the
        // record pair is listed first above.
        recordButton = bar.getChildAt(0) as TextView
        // Keeps a plan already held, since Launcher opens the bar over a loaded plan, and fills in
        // an empty list only when none is held.
        if (PathRecordHolder.getPathRecords() == null) PathRecordHolder.setPathRecords(GmPathRecordList())
        // From here every touch the window dispatches reaches the wrapper, since it is now the
        // window's callback.
        wrapper = WindowHook.CallbackWrapper(activity.window.callback).apply { touchListener = TouchRecordBridge(this@GmSimulateClickRecordFloatBar) }
        activity.window.callback = wrapper
        // needFreeze: the bar opens already recording.
        if (needFreeze) toggleRecording()
    }

    /** Collects the touches that reach the game while isEnable is 0 (recording). */
    inner class PathRecordSpotView {
        /** Starting a recording (0) starts its pauses afresh: its first path waits for none. */
        var isEnable = 1
            set(value) { field = value; if (value == 0) lastUpAt = 0L }
        /**
         * The press in progress; null between presses and after a press that began on the bar, so
         * that press's moves and release add nothing.
         */
        private var current: GmPathRecordList.PathModel? = null
        /**
         * Uptimes in milliseconds of the current DOWN and of the last recorded release; lastUpAt 0
         * means no path yet in this recording.
         */
        private var downAt = 0L
        private var lastUpAt = 0L

        /**
         * Works on raw screen coordinates and the masked action: extra fingers' pointer-down and
         * pointer-up and ACTION_CANCEL match no branch. It does not read isEnable itself.
         */
        fun recordTouch(event: MotionEvent) {
            val point = GmPathRecordList.Coordinate(event.rawX, event.rawY)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val r = Rect()
                    bar.getGlobalVisibleRect(r)
                    // A press inside the bar's visible rectangle is dropped whole: returning
                    // before current is set leaves its MOVE and UP nothing to add to.
                    if (r.contains(event.rawX.toInt(), event.rawY.toInt())) return
                    downAt = SystemClock.uptimeMillis()
                    current = GmPathRecordList.PathModel().apply {
                        // The pause before this path: last release at 1000 ms uptime and this
                        // press at 1400 give a delay of 400; a recording's first path gets 0.
                        delay = if (lastUpAt == 0L) 0 else downAt - lastUpAt
                        coordinates.add(point)
                    }
                }
                MotionEvent.ACTION_MOVE -> current?.coordinates?.add(point)
                // A path is kept only on release, so a gesture that never reports ACTION_UP is not
                // stored and the next DOWN replaces it; DOWN at 2000 and UP at 2120 give a
                // duration of 120.
                MotionEvent.ACTION_UP -> current?.let {
                    it.coordinates.add(point)
                    lastUpAt = SystemClock.uptimeMillis()
                    it.duration = lastUpAt - downAt
                    // Appends to whatever plan PathRecordHolder holds at release time; with none
                    // held the path is dropped.
                    PathRecordHolder.getPathRecords()?.recordModelList?.add(it)
                    current = null
                }
            }
        }
    }

    private fun toggleRecording() {
        // True means recording is about to start: any isEnable other than 0 starts it (sets 0),
        // and 0 stops it (sets 1).
        val recording = pathRecordSpotView.isEnable != 0
        pathRecordSpotView.isEnable = if (recording) 0 else 1
        ActivityChecker.recording = recording
        recordButton.text = if (recording) "停止录制" else "录制"
    }

    private fun play() {
        // Ends a running recording before handing the held plan to ActionRunner; with no plan held
        // nothing plays.
        if (pathRecordSpotView.isEnable == 0) toggleRecording()
        PathRecordHolder.getPathRecords()?.let { ActionRunner.play(activity, it) }
    }

    private fun settings() {
        if (pathRecordSpotView.isEnable == 0) toggleRecording()
        // saveCallback is one static slot, so a save closes the bar that opened the dialog last.
        SimulateClickSettingDialog.saveCallback = { close() }
        SimulateClickSettingDialog().show(activity.fragmentManager, "gm_simulate_click_setting")
    }

    /**
     * Each step checks first, so a second call finds nothing to undo: recording is off, the
     * callback is no longer the wrapper and the bar has no parent.
     */
    fun close() {
        if (pathRecordSpotView.isEnable == 0) toggleRecording()
        // A callback that has replaced the wrapper since is left in place.
        if (activity.window.callback === wrapper) activity.window.callback = wrapper.wrappedCallback
        (bar.parent as? ViewGroup)?.removeView(bar)
    }

    /** Opens the bar for the plan in PathRecordHolder; play starts it at once. */
    object Launcher {
        /**
         * A context that isn't an Activity opens nothing; otherwise the bar opens not recording,
         * over the plan PathRecordHolder already holds.
         */
        fun start(context: Context, play: Boolean) {
            val activity = context as? Activity ?: return
            val bar = GmSimulateClickRecordFloatBar(activity, false)
            if (play) bar.play()
        }
    }

    companion object {
        /**
         * Exposes the Launcher object to Java as a static field.
         */
        @JvmField
        val launcher = Launcher

        @JvmStatic
        fun launch(activity: Activity, needFreeze: Boolean): GmSimulateClickRecordFloatBar {
            // Replaces any held plan with an empty one first, so a new bar records from nothing;
            // init then keeps that list.
            PathRecordHolder.setPathRecords(GmPathRecordList())
            return GmSimulateClickRecordFloatBar(activity, needFreeze)
        }
    }
}

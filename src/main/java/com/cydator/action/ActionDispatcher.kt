/*
 * Turns a plan of recorded clicks into timed gestures through ActionRunner, and places new click
 * markers on screen for editing through TouchSpotRegistry. play lays out all gestures at once as
 * delays from now, each one after the previous one ends. It leaves ActivityChecker.running true
 * until the final touch is through.
 */
package com.cydator.action

import android.app.Activity
import com.cydator.core2.TouchSpotRegistry
import com.cydator.feature.ActivityChecker
import com.cydator.sdk.feature.model.FennoNoLinkerConfig
import com.cydator.sdk.feature.model.GmNormalRecordList
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel

/**
 * Replays a plan of single clicks on an activity, one after the other with each one's
 * intervalTime before it: type 1 a tap, 2 a double tap, 3 a press held longTime ms, 4 a swipe
 * from (x, y) to (x2, y2) over longTime ms.
 */
object ActionDispatcher {
    /**
     * Each tap holds the finger down for this many ms.
     */
    private const val TAP_MS = 50L

    /**
     * Puts a click of the type (1 tap, 2 double, 3 long press) on the screen to be set up: the
     * given one of a loaded plan, or a new one in the middle of the screen added to the config.
     */
    fun start(config: FennoNoLinkerConfig, context: Activity, type: Int, model: GmNormalSimulateClickRecordModel? = null) {
        // Without a model, a new click is centred on the screen, e.g. (540, 1200) on 1080×2400,
        // and appended to the config's list.
        val click = model ?: GmNormalSimulateClickRecordModel().apply {
            this.type = type
            x = context.resources.displayMetrics.widthPixels / 2f
            y = context.resources.displayMetrics.heightPixels / 2f
            config.recordBeanList.add(this)
        }
        // A tag is made from nanoTime when missing, so each marker gets a distinct key.
        if (click.tag.isNullOrEmpty()) click.tag = "gm_spot_" + System.nanoTime()
        config.tagList.add(click.tag)
        // The spot's number is the click's 1-based place in recordBeanList; a model not in the
        // list gets 0.
        TouchSpotRegistry.addSpot(context, click.tag, click, config.recordBeanList.indexOf(click) + 1)
    }

    /** A new tap (count 1) or double tap (count 2). */
    fun startClick(config: FennoNoLinkerConfig, activity: Activity, count: Int) = start(config, activity, count)

    fun play(activity: Activity, record: GmNormalRecordList) {
        // First clears any path plan and queued touches on the shared handler, then marks the run.
        ActionRunner.stop()
        ActivityChecker.running = true
        var at = 0L
        record.list.forEach {
            // Example: taps with intervals 100 and 200 start at 100 and 351 (the first ends at
            // 151), and running ends at 403.
            at += it.intervalTime
            at = click(activity, it, at)
        }
        ActionRunner.endRunAfter(at + 1)
    }

    /** Sends one record's touches starting at atMs; returns when they end. */
    private fun click(activity: Activity, model: GmNormalSimulateClickRecordModel, atMs: Long): Long {
        val start = floatArrayOf(model.x, model.y)
        return when (model.type) {
            2 -> {
                ActionRunner.gesture(activity, listOf(start), TAP_MS, atMs)
                // Double tap: two 50 ms presses, starting at atMs and atMs+100, so there is a 50
                // ms gap between them and the pair ends at atMs+150.
                ActionRunner.gesture(activity, listOf(start), TAP_MS, atMs + TAP_MS * 2)
                atMs + TAP_MS * 3
            }
            3 -> {
                ActionRunner.gesture(activity, listOf(start), model.longTime, atMs)
                // The extra ms keeps the next gesture from starting before this one's UP.
                atMs + model.longTime + 1
            }
            4 -> {
                ActionRunner.gesture(activity, listOf(start, floatArrayOf(model.x2, model.y2)), model.longTime, atMs)
                atMs + model.longTime + 1
            }
            else -> {
                // Any type other than 2, 3 or 4 plays as a single tap.
                ActionRunner.gesture(activity, listOf(start), TAP_MS, atMs)
                atMs + TAP_MS + 1
            }
        }
    }
}

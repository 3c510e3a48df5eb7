/*
 * Drives all replay from one main-thread Handler. gesture schedules DOWN, MOVE and UP events by
 * uptime, and play and playRound queue the rounds of a path plan. stop clears every pending
 * callback at once, which also cancels clicks queued by ActionDispatcher. The plan field marks
 * which plan is current, so callbacks of a replaced plan do nothing.
 */
package com.cydator.action

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.cydator.feature.ActivityChecker
import com.cydator.sdk.feature.model.FennoNoLinkerConfig
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel
import com.cydator.sdk.feature.model.GmPathRecordList
import java.util.TimeZone

/**
 * Replays gestures on an activity: each is a finger put down at its first point, moved through
 * the others over its duration and lifted at the last, sent as MotionEvents to the activity's
 * window. A path plan plays its gestures in turn, without end (loopType 0) or loopCount times
 * (loopType 1), gapTime ms apart, until stop(); it starts at once (runType 0), at the time
 * hour:minute:second (1) or after the countdown (2).
 */
object ActionRunner {
    /**
     * Shared by every replay here and in ActionDispatcher; removing its callbacks stops them all.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The plan now running; playRound compares against it by identity.
     */
    private var plan: GmPathRecordList? = null

    /** Puts a swipe on the screen to be set up: the given one, or a new one added to the config. */
    fun start(config: FennoNoLinkerConfig, activity: Activity, model: GmNormalSimulateClickRecordModel? = null) {
        // Default swipe: left to right at mid height, from a third to two thirds of the width
        // (e.g. 360 to 720 on a 1080-wide screen), over 300 ms.
        val swipe = model ?: GmNormalSimulateClickRecordModel().apply {
            type = 4
            x = activity.resources.displayMetrics.widthPixels / 3f
            y = activity.resources.displayMetrics.heightPixels / 2f
            x2 = x * 2
            y2 = y
            longTime = 300
            config.recordBeanList.add(this)
        }
        ActionDispatcher.start(config, activity, 4, swipe)
    }

    /** Sends one gesture through (x, y) points over durationMs, starting after delayMs. */
    fun gesture(activity: Activity, points: List<FloatArray>, durationMs: Long, delayMs: Long) {
        // An empty point list sends nothing.
        if (points.isEmpty()) return
        handler.postDelayed({
            // The time is taken when the delay ends, and every event of this gesture shares this
            // down time.
            val downTime = SystemClock.uptimeMillis()
            send(activity, downTime, downTime, MotionEvent.ACTION_DOWN, points[0])
            // Example: three points over 300 ms give step 150, so MOVEs come at +150 and +300 and
            // UP at +300. The last MOVE is posted first, so it runs before the UP at the same
            // time.
            val step = if (points.size > 1) durationMs / (points.size - 1) else durationMs
            for (i in 1 until points.size) {
                val at = downTime + step * i
                // postAtTime counts on the uptime clock, the same clock as downTime.
                handler.postAtTime({ send(activity, downTime, at, MotionEvent.ACTION_MOVE, points[i]) }, at)
            }
            // UP comes at least 1 ms after DOWN, so a zero duration still lifts after it.
            val upAt = downTime + maxOf(durationMs, 1L)
            handler.postAtTime({ send(activity, downTime, upAt, MotionEvent.ACTION_UP, points.last()) }, upAt)
        }, delayMs)
    }

    private fun send(activity: Activity, downTime: Long, time: Long, action: Int, point: FloatArray) {
        // Touches for a finishing activity are dropped.
        if (activity.isFinishing) return
        val event = MotionEvent.obtain(downTime, time, action, point[0], point[1], 0)
        activity.window.decorView.dispatchTouchEvent(event)
        // The event is recycled right after dispatch, back to MotionEvent's pool.
        event.recycle()
    }

    /** Plays a path plan; the run shows in ActivityChecker until it ends or stop() is called. */
    fun play(activity: Activity, record: GmPathRecordList) {
        // stop() clears the previous plan and any pending touches before this plan is set.
        stop()
        plan = record
        ActivityChecker.running = true
        // The first round is numbered 1, the number that is compared against loopCount.
        handler.postDelayed({ playRound(activity, record, 1) }, startDelay(record))
    }

    /** Ms before the first round: none (runType 0), until hour:minute:second next comes (1), the countdown (2). */
    private fun startDelay(record: GmPathRecordList): Long {
        fun ms(h: String, m: String, s: String) =
            (((h.toIntOrNull() ?: 0) * 60L + (m.toIntOrNull() ?: 0)) * 60 + (s.toIntOrNull() ?: 0)) * 1000
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        // Local time of day in ms: the default time zone's offset, daylight saving included, is
        // added before taking the remainder of the day.
        val sinceMidnight = (now + TimeZone.getDefault().getOffset(now)) % day
        return when (record.runType) {
            // Example: a target of 08:00:00 at 09:00 local time gives (28,800,000 − 32,400,000 +
            // 86,400,000) % 86,400,000 = 82,800,000 ms, which is 23 hours. A target equal to the
            // current moment gives 0.
            1 -> (ms(record.hour, record.minute, record.second) - sinceMidnight + day) % day
            2 -> ms(record.countDownHour, record.countDownMinute, record.countDownSecond)
            else -> 0L
        }
    }

    private fun playRound(activity: Activity, record: GmPathRecordList, round: Int) {
        // A round queued for a plan that was stopped or replaced does nothing.
        if (plan !== record) return
        var at = 0L
        record.recordModelList.forEach { path ->
            at += path.delay
            gesture(activity, path.coordinates.map { floatArrayOf(it.x, it.y) }, path.duration, at)
            at += path.duration + 1
        }
        // The decision comes 1 ms after the round's last touch. With loopCount 3, rounds 1 and 2
        // each queue another round after gapTime, and round 3 ends the run.
        handler.postDelayed({
            if (record.loopType == 0 || round < record.loopCount) {
                handler.postDelayed({ playRound(activity, record, round + 1) }, record.gapTime)
            } else if (plan === record) {
                // Stops only if this plan is still the current one.
                stop()
            }
        }, at + 1)
    }

    /** Marks the run ended once the touches sent so far are through. */
    fun endRunAfter(delayMs: Long) {
        // Used by ActionDispatcher.play; this callback is itself removed if stop() runs first.
        handler.postDelayed({ ActivityChecker.running = false }, delayMs)
    }

    fun stop() {
        plan = null
        // Removes every pending gesture and round, of either kind of plan.
        handler.removeCallbacksAndMessages(null)
        ActivityChecker.running = false
    }
}

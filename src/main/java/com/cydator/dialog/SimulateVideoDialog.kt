/*
 * Plays the video file named by the shared videoModel in a full-screen dialog with a seek bar,
 * elapsed and total times, a mute toggle, play and pause, and a replay overlay. onCreateView
 * inflates the layout through PluginResources, and initViews wires every control and loads the
 * file; playback begins in the prepared listener. Two main-looper handlers drive the UI: one
 * refreshes the seek bar and time once a second while playing, and the other hides the control
 * strip three seconds after the last interaction. onPause saves the position, onResume restores
 * it, and onDestroyView stops playback and clears both handlers.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.cydator.resource.ResourceHelper
import com.cydator.resource.ResourceHelper.findViewByName
import com.cydator.plugin.PluginResources
import com.cydator.sdk.feature.model.GmVideoModel
import java.util.Formatter
import java.util.Locale

class SimulateVideoDialog : DialogFragment() {

    /**
     * Stays null if the plugin resources cannot inflate the layout, and then initViews returns
     * without wiring anything.
     */
    var rootView: View? = null

    private var videoView: VideoView? = null
    private var seekBar: SeekBar? = null
    private var curTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var audioStatusView: ImageView? = null

    private lateinit var progressHandler: Handler
    private lateinit var stateHandler: Handler

    /**
     * Captured in the prepared listener so the mute toggle can change the volume; it is null until
     * the file is prepared.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var audioMuted = false
    /**
     * Position in milliseconds, recorded in onPause and sought to in onResume.
     */
    private var savedPosition = 0

    private val MSG_PROGRESS = 1
    private val MSG_HIDE_STATUS = 2

    /**
     * Buffer behind formatter; formatTime clears it before each call because Formatter appends to
     * it.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    /**
     * The first onResume is skipped because the prepared listener starts playback at that point.
     */
    private var firstResume = true

    /**
     * 65000 ms gives "01:05"; 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds,
     * so "1:02:05".
     */
    private fun formatTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        else formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    companion object {
        /**
         * Video to play, shared by all instances and read once in initViews, so it must be set
         * before the dialog is shown.
         */
        @JvmStatic var videoModel: GmVideoModel? = null
    }

    private fun initViews() {
        val root = rootView ?: return

        // Each MSG_PROGRESS copies the position in milliseconds to the seek bar and time label,
        // then queues the next tick a second later; the loop runs until pausePlayback or
        // onDestroyView removes its messages.
        progressHandler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == MSG_PROGRESS) {
                val pos = videoView?.currentPosition ?: 0
                seekBar?.progress = pos
                curTimeView?.text = formatTime(pos)
                progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000)
            }
            true
        }

        val audioStatus = findViewByName(root, "float_video_record_play_audio_status") as ImageView
        // Mutes by zeroing the player volume and restores it at full; before preparation
        // mediaPlayer is null, so only the flag and icon change and the prepared listener applies
        // the mute.
        audioStatus.setOnClickListener {
            if (audioMuted) {
                audioStatus.setImageDrawable(ResourceHelper.getDrawable2("gamehelper_icon_open_audio"))
                mediaPlayer?.setVolume(1f, 1f)
                audioMuted = false
            } else {
                audioStatus.setImageDrawable(ResourceHelper.getDrawable2("gamehelper_icon_close_audio"))
                mediaPlayer?.setVolume(0f, 0f)
                audioMuted = true
            }
        }

        val progressFl =
            findViewByName(root, "float_video_record_play_progress_fl") as FrameLayout
        // Hides the control strip; every interaction removes pending messages first, so only the
        // latest three-second timer fires.
        stateHandler = Handler(Looper.getMainLooper()) {
            if (it.what == MSG_HIDE_STATUS) {
                progressFl.visibility = View.INVISIBLE
            }
            true
        }

        val replayLl = findViewByName(root, "float_video_record_play_replay") as LinearLayout
        val playerStatusLlParent = findViewByName(root, "float_video_record_play_replay_fl") as FrameLayout
        val progressStatus = findViewByName(root, "float_video_record_play_progress_status") as ImageView
        progressStatus.setOnClickListener {
            if (videoView?.isPlaying == true) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
        // pausePlayback and startPlayback swap the icon of the view stored here.
        this@SimulateVideoDialog.audioStatusView = progressStatus
        // Hides the end or error overlay and starts playback again.
        replayLl.setOnClickListener {
            playerStatusLlParent.visibility = View.GONE
            startPlayback()
        }

        curTimeView = findViewByName(root, "float_video_record_play_progress_curTime") as TextView
        totalTimeView = findViewByName(root, "float_video_record_play_progress_totalTime") as TextView

        val sb = findViewByName(root, "float_video_record_play_progress_seekbar") as SeekBar
        sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(pbar: SeekBar?, progress: Int, fromUser: Boolean) {}
            // Dragging pauses playback and cancels the pending hide, so the strip stays visible
            // while the user seeks.
            override fun onStartTrackingTouch(pbar: SeekBar?) {
                pausePlayback()
                stateHandler.removeCallbacksAndMessages(null)
            }
            override fun onStopTrackingTouch(pbar: SeekBar?) {
                // Progress is in milliseconds because the bar maximum is the duration, so it
                // passes straight to seekTo; playback then resumes and the hide timer is armed
                // again.
                videoView?.seekTo(pbar?.progress ?: 0)
                startPlayback()
                stateHandler.sendEmptyMessageDelayed(MSG_HIDE_STATUS, 3000)
            }
        })
        seekBar = sb

        (findViewByName(root, "float_video_record_play_replay_back") as LinearLayout).setOnClickListener {
            dismissAllowingStateLoss()
        }
        (findViewByName(root, "float_video_record_play_replay_back_") as LinearLayout).setOnClickListener {
            dismissAllowingStateLoss()
        }

        videoView = findViewByName(root, "float_video_record_play_videoview") as VideoView
        // Tapping the video shows the control strip and restarts its three-second hide timer.
        videoView?.setOnClickListener {
            stateHandler.removeCallbacksAndMessages(null)
            progressFl.visibility = View.VISIBLE
            stateHandler.sendEmptyMessageDelayed(MSG_HIDE_STATUS, 3000)
        }

        // Without a model the controls are wired but no file is loaded.
        val model = videoModel ?: return

        videoView?.apply {
            setOnCompletionListener {
                // Pins the bar and time at the full duration, stops the progress loop and shows
                // the replay overlay.
                this@SimulateVideoDialog.seekBar?.progress = duration
                this@SimulateVideoDialog.curTimeView?.text = formatTime(duration)
                pausePlayback()
                playerStatusLlParent.visibility = View.VISIBLE
                progressFl.visibility = View.INVISIBLE
            }
            setOnErrorListener { _, what, extra ->
                pausePlayback()
                progressFl.visibility = View.INVISIBLE
                playerStatusLlParent.visibility = View.VISIBLE
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener.
                true
            }
            setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Clears the view's background once the first frame renders and starts the
                    // progress loop.
                    setBackgroundColor(Color.TRANSPARENT)
                    progressHandler.sendEmptyMessage(MSG_PROGRESS)
                }
                true
            }
            setVideoPath(model.filePath)
            setOnPreparedListener { player ->
                mediaPlayer = player
                // Applies a mute chosen before preparation, because the toggle could not reach a
                // player then.
                if (audioMuted) player.setVolume(0f, 0f)
                // The bar maximum equals the duration in milliseconds, so bar progress and seekTo
                // share units.
                this@SimulateVideoDialog.seekBar?.max = player.duration
                this@SimulateVideoDialog.totalTimeView?.text = formatTime(player.duration)
                requestFocus()
                start()
                stateHandler.sendEmptyMessageDelayed(MSG_HIDE_STATUS, 3000)
            }
        }
    }

    private fun pausePlayback() {
        // Removing pending ticks stops the progress loop, so the bar freezes while paused.
        progressHandler.removeCallbacksAndMessages(null)
        videoView?.pause()
        audioStatusView?.setImageDrawable(ResourceHelper.getDrawable2("gamehelper_icon_start"))
    }

    private fun startPlayback() {
        videoView?.start()
        // Restarts the one-second progress loop that pausePlayback stopped.
        progressHandler.sendEmptyMessage(MSG_PROGRESS)

        audioStatusView?.setImageDrawable(ResourceHelper.getDrawable2("gamehelper_icon_stop"))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The title feature has to be requested before the super call, which sets the dialog's
        // content view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        getActivity()
        rootView = PluginResources.getInstance(getActivity())?.inflateLayout("gamehelper_float_video_record_play")
        initViews()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoView?.stopPlayback()
        // Clearing the queues stops the self-rescheduling progress loop and any pending hide from
        // touching views after destruction.
        progressHandler.removeCallbacksAndMessages(null)
        stateHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
        // The position is read after pausing, so resuming seeks back to where playback stopped.
        savedPosition = videoView?.currentPosition ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Every resume after the first restarts playback and then seeks to the saved position.
        if (!firstResume) {
            startPlayback()
            videoView?.seekTo(savedPosition)
        }
        firstResume = false
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes

            // Stretches the window to fill the screen, with a transparent background and a 50
            // percent dim behind it.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.dimAmount = 0.5f
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.attributes = params

            window.setBackgroundDrawable(ColorDrawable(0))
        }
        val point = Point()
        val display: Display? = (getActivity()?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.getDefaultDisplay()

        display?.getSize(point)

        // On API 30 and later the insets controller hides the status and navigation bars and lets
        // a swipe show them briefly; older versions set the matching immersive system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog.window?.decorView?.windowInsetsController?.also { windowInsetsController ->
                windowInsetsController.hide(WindowInsets.Type.statusBars())
                windowInsetsController.hide(WindowInsets.Type.navigationBars())
                windowInsetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            dialog.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }
}

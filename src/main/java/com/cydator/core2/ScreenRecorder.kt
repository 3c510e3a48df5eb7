/*
 * Recording runs in two steps. start posts ConsentFragment, whose result starts this service with
 * the consent's code and data intent. onStartCommand then builds a MediaRecorder, a
 * MediaProjection and a virtual display that mirrors the screen onto the recorder's surface. The
 * companion's active flag is the shared state, set once recording begins and cleared in onDestroy.
 * stop, a projection ended by the system, or a setup failure all lead to onDestroy, which releases
 * everything.
 */
package com.cydator.core2

import android.app.Activity
import android.app.Fragment
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import com.cydator.resource.ResourceHelper
import java.io.File

/**
 * Records the screen to an .mp4 in RecordStorage's folder: the user's consent is asked through
 * a fragment on the activity, then this service (foreground, as Android asks of screen capture)
 * records until stop(). The size follows RecordStorage.playbackSpeed: 0 half, 1 three quarters,
 * 2 the full screen.
 */
class ScreenRecorder : Service() {
    /**
     * These three are made in onStartCommand and released in onDestroy.
     */
    private var projection: MediaProjection? = null
    private var recorder: MediaRecorder? = null
    private var display: VirtualDisplay? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without consent data nothing is recorded; START_NOT_STICKY keeps the system from
        // restarting the service.
        val data = intent?.getParcelableExtra<Intent>(EXTRA_DATA) ?: return START_NOT_STICKY
        // Foreground comes first. Android requires a running media-projection foreground service
        // before getMediaProjection, and a service started with startForegroundService must call
        // startForeground soon.
        goForeground()
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val metrics = resources.displayMetrics
        val factor = when (RecordStorage.playbackSpeed) { 0 -> 0.5f; 1 -> 0.75f; else -> 1f }
        // Sizes are rounded down to even numbers for the H.264 encoder: 1080×2400 at level 1 gives
        // 810×1800, and a width of 1081 at level 0 gives 540.
        val width = (metrics.widthPixels * factor).toInt() / 2 * 2
        val height = (metrics.heightPixels * factor).toInt() / 2 * 2
        val file = File(RecordStorage.dir(this), "${System.currentTimeMillis()}.mp4")
        try {
            recorder = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()).apply {
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoSize(width, height)
                setVideoFrameRate(30)
                // The bit rate is width × height × 4 bits per second; 810×1800 gives 5,832,000.
                setVideoEncodingBitRate(width * height * 4)
                setOutputFile(file.absolutePath)
                // prepare must come after all the settings and before the surface is read for the
                // virtual display.
                prepare()
            }
            projection = manager.getMediaProjection(intent.getIntExtra(EXTRA_CODE, 0), data)?.apply {
                // The callback is registered before the virtual display is made, as newer Android
                // requires. When the user or the system ends the projection, the service stops.
                registerCallback(object : MediaProjection.Callback() {
                    override fun onStop() = stopSelf()
                }, null)
                display = createVirtualDisplay("gm_record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder!!.surface, null, null)
            }
            recorder!!.start()
            // active becomes true only once the recorder has started.
            active = true
        } catch (e: Exception) {
            ResourceHelper.log("screen record failed: ${e.message}")
            // On any setup failure the partial file is deleted and the service stops, which
            // releases whatever was made.
            file.delete()
            stopSelf()
        }
        return START_NOT_STICKY
    }

    private fun goForeground() {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            // Creating an existing channel again has no effect, so this can run on every start.
            nm?.createNotificationChannel(NotificationChannel("gm_record", "录屏", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, "gm_record")
        } else {
            Notification.Builder(this)
        }
        val notification = builder.setContentTitle("正在录屏").setSmallIcon(android.R.drawable.presence_video_online).build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the foreground type must name media projection.
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(1, notification)
        }
    }

    override fun onDestroy() {
        try {
            // stop throws when nothing was recorded; the exception is caught so the releases below
            // still run.
            recorder?.stop()
        } catch (e: Exception) {
            ResourceHelper.log("screen record stop: ${e.message}")
        }
        recorder?.release()
        display?.release()
        projection?.stop()
        // active is cleared on every teardown, whether or not recording started.
        active = false
        super.onDestroy()
    }

    /** Asks the user's consent, then starts the service with it. */
    class ConsentFragment : Fragment() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // The consent request starts as soon as the fragment is added to the activity.
            val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Only an OK result with data starts the service; a cancel shows a toast instead.
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && data != null) {
                val intent = Intent(activity, ScreenRecorder::class.java)
                    .putExtra(EXTRA_CODE, resultCode).putExtra(EXTRA_DATA, data)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity.startForegroundService(intent) else activity.startService(intent)
            } else {
                ResourceHelper.showToast("未获得录屏权限~")
            }
            // The fragment removes itself either way. Allowing state loss covers results that
            // arrive after the activity has saved its state.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Request code that matches the consent result to this fragment.
         */
        private const val REQUEST = 7301
        private const val EXTRA_CODE = "code"
        private const val EXTRA_DATA = "data"

        /** True while a recording runs. */
        @Volatile
        var active = false

        /** Starts a recording of the screen; false when one runs already. */
        fun start(activity: Activity): Boolean {
            // True means the consent request was posted, not that recording began; active is set
            // only later, in the service.
            if (active) return false
            activity.fragmentManager.beginTransaction().add(ConsentFragment(), "gm_record_consent").commitAllowingStateLoss()
            return true
        }

        fun stop(context: Context) {
            // Stopping the service runs onDestroy, which finishes the file.
            context.stopService(Intent(context, ScreenRecorder::class.java))
        }
    }
}

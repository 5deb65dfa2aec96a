/*
 * Runs one screen recording at a time as a small state machine. startRecording moves from IDLE to
 * STARTING and starts DemoRecorderService, whose call to begin builds the MediaProjection,
 * MediaRecorder and VirtualDisplay and moves to RECORDING. stopRecording tears these down and
 * hands a non-empty clip to a single background thread, which uploads it and returns to IDLE. The
 * three capture objects sit in private fields that release clears together. The failure paths in
 * begin, stopRecording and upload each end in IDLE with a message in uploadStatus.
 */
package com.dortatra.tv.demo

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.dortatra.tv.data.Servers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The developer screen recorder: records the screen through MediaProjection into an MP4 in the app's
 * external Movies folder while [DemoRecorderService] keeps the app in the foreground, then uploads the clip.
 * [phase], [outputPath] and [uploadStatus] feed the settings' SCREEN RECORDER row and the recording overlay.
 */
object DemoController {
    private const val TAG = "DemoController"
    /**
     * Upper bound on the recorded width; begin scales both sides by the same factor when the
     * screen is wider, and never scales up.
     */
    private const val MAX_WIDTH = 1280

    /**
     * IDLE to STARTING to RECORDING to UPLOADING and back to IDLE; a failed begin returns STARTING
     * to IDLE, and an empty file returns RECORDING to IDLE.
     */
    enum class Phase { IDLE, STARTING, RECORDING, UPLOADING }

    private val _phase = MutableStateFlow(Phase.IDLE)
    val phase: StateFlow<Phase> = _phase

    /** The file of the last recording. */
    private val _outputPath = MutableStateFlow<String?>(null)
    val outputPath: StateFlow<String?> = _outputPath

    /** What happened to the last recording's upload (or why recording failed); null before any. */
    private val _uploadStatus = MutableStateFlow<String?>(null)
    val uploadStatus: StateFlow<String?> = _uploadStatus

    /**
     * Set by begin and cleared together by release; non-null only while a capture is set up.
     */
    private var projection: MediaProjection? = null
    private var recorder: MediaRecorder? = null
    private var display: VirtualDisplay? = null

    /**
     * One thread, so uploads run one after another off the caller's thread; as a daemon it does
     * not keep the process alive.
     */
    private val uploader = Executors.newSingleThreadExecutor { r -> Thread(r, "dortatra-demo-upload").apply { isDaemon = true } }
    /**
     * The write timeout is long because the whole MP4 is sent as a single request body.
     */
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).build()

    /** Starts recording with the screen-capture grant ([resultCode], [data]) the user just gave. */
    fun startRecording(ctx: Context, resultCode: Int, data: Intent) {
        // Ignores a new request while one is starting, recording or uploading.
        if (_phase.value != Phase.IDLE) return
        _phase.value = Phase.STARTING
        // Clears the previous run's result so the new run starts with no status.
        _uploadStatus.value = null
        ContextCompat.startForegroundService(
            ctx,
            Intent(ctx, DemoRecorderService::class.java)
                .putExtra(DemoRecorderService.EXTRA_RESULT_CODE, resultCode)
                .putExtra(DemoRecorderService.EXTRA_DATA, data),
        )
    }

    /** Called by [DemoRecorderService] once it runs in the foreground, which Android requires before capture. */
    internal fun begin(service: Service, resultCode: Int, data: Intent) {
        try {
            val mp = service.getSystemService(MediaProjectionManager::class.java)?.getMediaProjection(resultCode, data)
                ?: throw IllegalStateException("screen capture was not granted")
            val metrics = service.resources.displayMetrics
            val scale = minOf(1f, MAX_WIDTH.toFloat() / metrics.widthPixels)
            // Clearing the low bit makes each size even, which H.264's subsampled frames need; a
            // 1366x768 screen scales by about 0.937, giving a height of 719 that becomes 718.
            val w = (metrics.widthPixels * scale).toInt() and 1.inv()
            val h = (metrics.heightPixels * scale).toInt() and 1.inv()
            val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
            // getExternalFilesDir returns null when external storage is unavailable, and the file
            // then goes to internal storage.
            val file = File(service.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: service.filesDir, "demo-$stamp.mp4")
            @Suppress("DEPRECATION")
            val rec = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(service) else MediaRecorder()).apply {
                // MediaRecorder needs this order: source before output format, encoder and size
                // after it, and prepare last, before its input surface is used.
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoSize(w, h)
                setVideoFrameRate(30)
                setVideoEncodingBitRate(6_000_000)
                setOutputFile(file.path)
                prepare()
            }
            // Stored before the display is created, so that a failure there or in start still lets
            // release free the recorder and the projection.
            projection = mp
            recorder = rec
            // The user can end the capture from the system too.
            mp.registerCallback(object : MediaProjection.Callback() {
                // Posted to the main looper; the phase guard in stopRecording ignores the call
                // unless a recording is running.
                override fun onStop() = stopRecording(service)
            }, Handler(Looper.getMainLooper()))
            // AUTO_MIRROR copies the screen's content into the recorder's surface at the scaled
            // size.
            display = mp.createVirtualDisplay(
                "dortatra-demo", w, h, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, rec.surface, null, null,
            )
            // The path and RECORDING are published only after start succeeds, so observers see
            // them only for a running capture.
            rec.start()
            _outputPath.value = file.path
            _phase.value = Phase.RECORDING
        } catch (e: Exception) {
            Log.w(TAG, "recording failed to start: ${e.message}")
            // Frees whatever was built before the failure, then stops the service, since no
            // capture will run.
            release()
            _uploadStatus.value = "Recording failed: ${e.message}"
            _phase.value = Phase.IDLE
            service.stopSelf()
        }
    }

    /** Ends the running recording and uploads the clip. */
    fun stopRecording(ctx: Context) {
        if (_phase.value != Phase.RECORDING) return
        // stop can throw, for example when no frame was written; teardown still goes ahead, and
        // the file is checked below.
        runCatching { recorder?.stop() }.onFailure { Log.w(TAG, "stop failed: ${it.message}") }
        release()
        ctx.stopService(Intent(ctx, DemoRecorderService::class.java))
        // A missing or zero-length file means nothing usable was recorded, so no upload is
        // attempted.
        val clip = _outputPath.value?.let(::File)?.takeIf { it.length() > 0L }
        if (clip == null) {
            _uploadStatus.value = "Nothing was recorded"
            _phase.value = Phase.IDLE
            return
        }
        // UPLOADING is set before the hand-off so observers switch away from RECORDING at once.
        _phase.value = Phase.UPLOADING
        _uploadStatus.value = "Uploading ${clip.name}…"
        uploader.execute { upload(clip) }
    }

    private fun upload(clip: File) {
        // Both outcomes become the status text, and the phase returns to IDLE either way.
        _uploadStatus.value = try {
            val req = Request.Builder().url(Servers.demoUpload)
                .header("X-File-Name", clip.name)
                .post(clip.asRequestBody("video/mp4".toMediaType()))
                .build()
            // use closes the response; an answer that is not 2xx is reported with its code, not
            // thrown.
            client.newCall(req).execute().use { if (it.isSuccessful) "Uploaded ${clip.name}" else "Upload failed: HTTP ${it.code}" }
        } catch (e: Exception) {
            "Upload failed: ${e.message}"
        }
        _phase.value = Phase.IDLE
    }

    /**
     * Each step runs in runCatching so one throwing does not skip the rest; the display goes first
     * because it draws into the recorder's surface.
     */
    private fun release() {
        runCatching { display?.release() }
        runCatching { recorder?.release() }
        runCatching { projection?.stop() }
        display = null
        recorder = null
        projection = null
    }
}

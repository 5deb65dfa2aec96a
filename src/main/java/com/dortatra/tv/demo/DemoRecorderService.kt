/*
 * Puts the app in the foreground while the screen is captured: a plain start shows an ongoing
 * notification and hands the capture result to DemoController.begin, and the notification's Stop
 * button restarts this same service with ACTION_STOP, which calls DemoController.stopRecording
 * instead.
 */
package com.dortatra.tv.demo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.IntentCompat

/**
 * Foreground service (type mediaProjection) that Android requires while the screen is captured. Its
 * notification's Stop action ends the recording.
 */
class DemoRecorderService : Service() {

    /**
     * The service is only started, never bound, so it returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The Stop action's PendingIntent targets this service, so a stop request arrives here as
        // a start command.
        if (intent?.action == ACTION_STOP) {
            DemoController.stopRecording(this)
            return START_NOT_STICKY
        }
        // Goes to the foreground before the extras are checked, so the service is already in the
        // foreground when DemoController.begin runs.
        startInForeground()
        val data = intent?.let { IntentCompat.getParcelableExtra(it, EXTRA_DATA, Intent::class.java) }
        // Without the capture data there is nothing to record, so the service stops itself.
        if (data == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // The result code falls back to 0 when the extra is missing; START_NOT_STICKY keeps the
        // system from restarting the service with a null intent after it is killed.
        DemoController.begin(this, intent.getIntExtra(EXTRA_RESULT_CODE, 0), data)
        return START_NOT_STICKY
    }

    private fun startInForeground() {
        // Notification channels exist only from API 26 on; below that the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL, "Screen recorder", NotificationManager.IMPORTANCE_LOW),
            )
        }
        val stop = PendingIntent.getService(
            this, 0, Intent(this, DemoRecorderService::class.java).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle("Recording the screen")
            .setOngoing(true)
            .addAction(0, "Stop", stop)
            .build()
        // Foreground service types exist only from API 29 on, so 0 is passed on older releases.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION else 0
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)
    }

    companion object {
        const val EXTRA_RESULT_CODE = "result_code"
        const val EXTRA_DATA = "data"
        private const val ACTION_STOP = "com.dortatra.tv.demo.STOP"
        private const val CHANNEL = "demo_recorder"
        private const val NOTIFICATION_ID = 4711
    }
}

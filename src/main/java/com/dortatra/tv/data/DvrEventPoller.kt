package com.dortatra.tv.data

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * While the app runs, asks the DVR server for the events of every saved account (recordings started,
 * finished or failed, scheduled ones skipped) and tells the user with a toast. Each account keeps the
 * server's cursor, starting from the moment the poller started.
 */
object DvrEventPoller {
    private const val POLL_MS = 10_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val cursors = ConcurrentHashMap<String, Long>()
    private var job: Job? = null

    @Synchronized
    fun start(ctx: Context) {
        if (job?.isActive == true) return
        val app = ctx.applicationContext
        // Events stamped in the second the poller starts count too.
        val startedAt = System.currentTimeMillis() / 1000 - 1
        job = scope.launch {
            while (isActive) {
                PlaylistStore.getAll(app).map { DvrApi.userIdFor(it) }.distinct().forEach { userId ->
                    val (events, now) = DvrApi.events(userId, cursors[userId] ?: startedAt)
                    cursors[userId] = now
                    events.mapNotNull { message(it) }.forEach { text ->
                        withContext(Dispatchers.Main) { Toast.makeText(app, text, Toast.LENGTH_LONG).show() }
                    }
                }
                delay(POLL_MS)
            }
        }
    }

    /** What the user is told of [event]; null for kinds they need not hear about. */
    internal fun message(event: DvrApi.Event): String? {
        val title = event.show_title.ifBlank { event.channel_name }
        return when (event.kind) {
            "started" -> "Recording started: $title"
            "completed" -> "Recording ready: $title — find it in My Recordings."
            "failed" -> "Recording failed: $title" + event.fail_reason.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()
            "skipped" -> "Scheduled recording skipped: $title" + event.reason.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()
            else -> null
        }
    }
}

/*
 * Records startup stages as timestamped lines in an app-private file and, on a later launch,
 * uploads a trace whose last stage is not the UI-alive marker. mark writes on the caller's thread,
 * while collectAndRotate and rotateOnAlive queue work on one shared worker, so those two run one
 * after another in the order they were submitted. A volatile flag that mark sets stops all further
 * writes once the alive phase is logged. Collection picks the prev file before the current one,
 * builds a JSON body with device, memory and playlist details plus the raw trace, posts it, and
 * then deletes both logs.
 */
package com.dortatra.tv.data

import android.content.Context
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Boot-phase trace for detecting deaths that happen early in startup.
 *
 * Each `mark(phase)` call appends one `timestamp|phase` line to
 * `filesDir/boot_phase.log`.
 *
 * Rotation rules:
 *  - On successful boot (UI alive) → rename `boot_phase.log` to
 *    `boot_phase_prev.log`. Old prev file gets deleted.
 *  - On the next launch, the prev log (or, failing that, the current
 *    one) is read. If its last recorded stage is not `ui_alive_5s`,
 *    the trace is POSTed as `kind="boot_died"`. Both logs are then
 *    deleted.
 *
 * Marking after `ui_alive_5s` is a no-op so the file stays small and
 * shows exactly the trace of a failed boot.
 */
object BootPhaseTracker {
    private const val TAG = "BootPhaseTracker"
    private const val FILE_CURR = "boot_phase.log"
    private const val FILE_PREV = "boot_phase_prev.log"
    /**
     * A custom getter, so the address is read again on every access instead of being fixed when
     * the object first loads.
     */
    private val ENDPOINT get() = Servers.crashReports

    /**
     * Written by mark and read by later mark calls on any thread; volatile makes the change
     * visible to them. It is never reset, so it lasts for the rest of the process.
     */
    @Volatile private var reachedAlive = false

    /**
     * A single thread makes rotation and collection run in sequence. Being a daemon, it does not
     * keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "dortatra-boot-phase").apply { isDaemon = true }
    }

    /**
     * Record a boot stage. No-op after the UI reaches `ui_alive_5s`.
     */
    fun mark(ctx: Context, phase: String) {
        if (reachedAlive) return
        runCatching {
            val ts = System.currentTimeMillis()
            val line = "$ts|$phase\n"
            // appendText creates the file if it is missing and opens and closes it on every call.
            // For example, ts 1000 and phase "x" append the line "1000|x".
            File(ctx.filesDir, FILE_CURR).appendText(line)
            // The flag is set only after the alive line is written. The log therefore ends with
            // REACHED_ALIVE, which collectInner treats as a boot that completed.
            if (phase == REACHED_ALIVE) {
                reachedAlive = true
            }
        }.onFailure { Log.w(TAG, "mark($phase) failed: ${it.message}") }
    }

    /**
     * If a leftover boot log exists from a boot that didn't reach UI
     * alive, upload it as `kind="boot_died"`, then delete both logs.
     */
    fun collectAndRotate(ctx: Context) {
        // Returns at once. Failures are only logged, and the caller gets no result.
        executor.execute {
            runCatching {
                collectInner(ctx)
            }.onFailure { Log.w(TAG, "collect failed: ${it.message}") }
        }
    }

    private fun collectInner(ctx: Context) {
        val current = File(ctx.filesDir, FILE_CURR)
        val prev = File(ctx.filesDir, FILE_PREV)
        // An empty file counts as absent. After a crash before rotation, prev is empty or missing
        // and the partial current log is chosen. After rotateOnAlive, prev ends with the alive
        // stage and nothing is sent.
        val toCollect = when {
            prev.exists() && prev.length() > 0 -> prev
            current.exists() && current.length() > 0 -> current
            else -> null
        }
        if (toCollect != null) {
            // A read error gives an empty string, which skips the upload but still reaches
            // cleanup.
            val traceText = runCatching { toCollect.readText() }.getOrDefault("")
            if (!traceText.isBlank()) {
                val lastLine = traceText.lines().lastOrNull { it.isNotBlank() }
                // For example, the last line "1000|db_open" splits into ["1000", "db_open"],
                // giving stage "db_open". A line without '|' gives an empty stage, so nothing is
                // sent.
                val lastStage = lastLine?.split('|')?.getOrNull(1)?.trim().orEmpty()
                if (!lastStage.isBlank() && lastStage != REACHED_ALIVE) {
                    val payload = buildPayload(ctx, traceText, lastStage)
                    postJson(ENDPOINT, payload)
                }
            }
        }
        // Runs whether or not an upload was attempted or succeeded, so a failed post is not
        // retried on the next launch.
        cleanup(ctx)
    }

    /**
     * Rotates the current log into `boot_phase_prev.log`, replacing any
     * older one.
     */
    fun rotateOnAlive(ctx: Context) {
        // Goes onto the same queue, so it runs after any pending collectAndRotate has finished.
        executor.execute {
            runCatching {
                val src = File(ctx.filesDir, FILE_CURR)
                val dst = File(ctx.filesDir, FILE_PREV)
                if (src.exists()) {
                    // File.renameTo is platform-dependent when the target already exists, so the
                    // old prev file is removed first.
                    if (dst.exists()) dst.delete()
                    src.renameTo(dst)
                }
            }.onFailure { Log.w(TAG, "rotateOnAlive failed: ${it.message}") }
        }
    }

    private fun cleanup(ctx: Context) {
        runCatching {
            File(ctx.filesDir, FILE_PREV).takeIf { it.exists() }?.delete()
            File(ctx.filesDir, FILE_CURR).takeIf { it.exists() }?.delete()
        }
    }

    private fun buildPayload(ctx: Context, traceText: String, lastStage: String): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The Z
        // is a literal suffix that matches the UTC zone.
        val tsFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // Keeps only the first 8 characters of ANDROID_ID, or uses "unknown" if the value is null
        // or the lookup throws.
        val androidId = runCatching {
            android.provider.Settings.Secure.getString(
                ctx.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID,
            )?.take(8)
        }.getOrNull() ?: "unknown"
        // For example, manufacturer "Maker", model "Box 2" and id "abcd1234" become
        // "Maker-Box-2-abcd1234", cut to at most 60 characters.
        val deviceClass = "${android.os.Build.MANUFACTURER}-${android.os.Build.MODEL}-$androidId"
            .replace(' ', '-')
            .take(60)
        val capturedAt = tsFmt.format(Date())
        val trace = StringBuilder().apply {
            appendLine("===== DortaTra $capturedAt v1.44.184-debug#584 thread=boot-died =====")
            appendLine("BOOT-DIED last_stage=$lastStage")
            appendLine("device_class_low_ram=${DeviceClass.isLowRam(ctx)}")
            // Best effort. If any call throws, only the lines appended before the failure remain.
            runCatching {
                val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                val info = android.app.ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
                appendLine("memory_class_mb=${am.memoryClass}")
                appendLine("is_low_ram_device=${am.isLowRamDevice}")
                // Bytes are converted to MiB by integer division, so 3221225472 becomes 3072.
                appendLine("avail_mem_mb=${info.availMem / (1024L * 1024L)}")
                appendLine("total_mem_mb=${info.totalMem / (1024L * 1024L)}")
                appendLine("low_mem_threshold_mb=${info.threshold / (1024L * 1024L)}")
                appendLine("low_memory_flag=${info.lowMemory}")
            }
            appendLine()
            appendLine("─── Boot phase trace ───")
            append(traceText)
        }.toString()

        // Every value, counts included, is sent as a JSON string.
        val sb = JsonBuilder().apply {
            put("device", deviceClass)
            put("android_sdk", android.os.Build.VERSION.SDK_INT.toString())
            put("app_version", "1.44.184-debug")
            put("version_code", "584")
            put("captured_at", capturedAt)
            put("installed_version", "1.44.184-debug")
            put("kind", "boot_died")
            put("last_stage", lastStage)
            put("app_channel", "dev")
            // Uses the first stored playlist. If getAll throws, the playlist keys and
            // playlist_count are all left out.
            runCatching {
                val all = PlaylistStore.getAll(ctx)
                val active = all.firstOrNull()
                if (active != null) {
                    put("xtream_username", active.username)
                    put("xtream_host", active.host)
                    put("playlist_id", active.id)
                }
                put("playlist_count", all.size.toString())
            }
            put("trace", trace)
        }
        return sb.toString()
    }

    /**
     * Returns true only for HTTP 200; collectInner ignores the result.
     */
    private fun postJson(url: String, body: String): Boolean {
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 10_000
                readTimeout = 15_000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("User-Agent", "DortaTra/1.44.184-debug")
            }
            // use closes the stream. Reading responseCode then completes the request and waits for
            // the status.
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            Log.i(TAG, "boot-died upload → HTTP $code")
            code == 200
        } catch (e: Exception) {
            Log.w(TAG, "boot-died upload failed: ${e.message}")
            false
        } finally {
            // Runs on both the success and the failure path, so the connection is always released.
            conn?.disconnect()
        }
    }

    /**
     * Runs the body on a fresh builder and returns the closed object text.
     */
    private inline fun buildJson(body: JsonBuilder.() -> Unit): String {
        val jb = JsonBuilder()
        jb.body()
        return jb.toString()
    }

    /**
     * Builds a flat object with string values only. Since toString appends the closing brace each
     * time it is called, it must be called exactly once.
     */
    private class JsonBuilder {
        private val sb = StringBuilder().append('{')
        private var first = true
        fun put(key: String, value: String) {
            // A comma goes before every pair except the first.
            if (!first) sb.append(',') else first = false
            sb.append('"').append(key).append("\":").append('"').append(escape(value)).append('"')
        }
        override fun toString(): String = sb.append('}').toString()
        private fun escape(s: String): String {
            val out = StringBuilder(s.length + 16)
            for (ch in s) {
                when (ch) {
                    '\\' -> out.append("\\\\")
                    '"' -> out.append("\\\"")
                    '\n' -> out.append("\\n")
                    '\r' -> out.append("\\r")
                    '\t' -> out.append("\\t")
                    '\b' -> out.append("\\b")
                    '\u000C' -> out.append("\\f")
                    else -> if (ch.code < 0x20) out.append("\\u%04x".format(ch.code)) else out.append(ch)
                }
            }
            return out.toString()
        }
    }

    /** Phase that marks the UI as alive; later marks are ignored. */
    const val REACHED_ALIVE = "ui_alive_5s"
}

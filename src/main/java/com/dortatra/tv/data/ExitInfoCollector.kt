package com.dortatra.tv.data

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.annotation.RequiresApi
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

/**
 * Polls `ActivityManager.getHistoricalProcessExitReasons` for newly-observed
 * exits of our own process and uploads them as "exit_info" reports.
 *
 * Native crashes and kernel-level kills leave no trace the JVM can capture.
 * Android keeps them in the ActivityManager history for our own UID, so we
 * read them back after the next start.
 *
 * Requires API 30 (Android 11); on older devices only the pending-file
 * retry runs.
 *
 * Work runs on a dedicated single-thread background executor; records are
 * deduplicated against the last-seen timestamp persisted in SharedPreferences.
 */
object ExitInfoCollector {

    private const val TAG = "ExitInfoCollector"
    private const val PREFS = "exit_info_collector"
    private const val KEY_LAST_TS = "last_exit_ts_ms"
    private val ENDPOINT get() = Servers.crashReports
    // Upper bound on records requested per poll.
    private const val MAX_HISTORICAL = 20

    // Pending JSON payloads that haven't been acknowledged yet (HTTP 200)
    // live here, one file per exit record. On restart we walk the
    // directory and try to upload each; on 200 the file is deleted, on
    // failure it stays for the next attempt. MAX_PENDING_FILES protects
    // against runaway growth while uploads keep failing.
    private const val PENDING_DIR = "exit_info_pending"
    private const val MAX_PENDING_FILES = 32

    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "dortatra-exit-info").apply { isDaemon = true }
    }

    /**
     * Asynchronously scan for new exit records and upload them. Safe to call
     * on every cold start — anything we've already reported is filtered out
     * by comparing against the persisted last-seen timestamp.
     */
    fun collect(ctx: Context) {
        executor.execute {
            // Always retry pending uploads first — independent of API level
            // and independent of whether there are new exit records. A report
            // from the previous session may have landed in our pending dir
            // without ever being delivered (network down, process killed
            // mid-upload).
            runCatching { uploadPending(ctx) }
                .onFailure { Log.w(TAG, "pending upload failed: ${it.message}") }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return@execute
            runCatching { collectInner(ctx) }
                .onFailure { Log.w(TAG, "exit-info collect failed: ${it.message}") }
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun collectInner(ctx: Context) {
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // null package name → records of our own package.
        val infos = am.getHistoricalProcessExitReasons(null, 0, MAX_HISTORICAL)
        if (infos.isEmpty()) return

        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val lastSeen = prefs.getLong(KEY_LAST_TS, 0L)

        // Process them oldest-first so the dashboard shows them in causal order.
        val fresh = infos.filter { it.timestamp > lastSeen }.sortedBy { it.timestamp }
        if (fresh.isEmpty()) return

        val pendingDir = File(ctx.filesDir, PENDING_DIR).apply { mkdirs() }

        fresh.forEach { info ->
            // Skip noise reasons that aren't bugs:
            //   USER_STOPPED        = swipe-away in Recents
            //   USER_REQUESTED      = explicit app-stop by user
            //   DEPENDENCY_DIED     = a dependency of ours died
            //   EXIT_SELF           = we called System.exit()
            //   PACKAGE_UPDATED     = the app was updated
            // Everything else is uploaded: CRASH, CRASH_NATIVE, ANR,
            // LOW_MEMORY, SIGNALED, INITIALIZATION_FAILURE, EXCESSIVE_*, ...
            if (isNoiseReason(info.reason)) {
                // Still mark as seen so we don't re-process on the next boot.
                prefs.edit().putLong(KEY_LAST_TS, info.timestamp).apply()
                return@forEach
            }
            val payload = buildPayload(ctx, info)
            // Persist first so the record survives process death;
            // uploadPending() below ships it.
            val pendingFile = File(pendingDir, "${info.timestamp}.json")
            runCatching { pendingFile.writeText(payload) }
                .onFailure { Log.w(TAG, "persist failed: ${it.message}") }
            prefs.edit().putLong(KEY_LAST_TS, info.timestamp).apply()
        }
        // Upload the files written above together with any older ones.
        uploadPending(ctx)
    }

    /**
     * Walk [PENDING_DIR] and attempt to POST each queued JSON.
     * Successful uploads (HTTP 200) delete the file; failures leave
     * it for the next attempt. Respects [MAX_PENDING_FILES] cap by dropping
     * the oldest entries if the queue grew too large.
     */
    private fun uploadPending(ctx: Context) {
        val pendingDir = File(ctx.filesDir, PENDING_DIR)
        if (!pendingDir.isDirectory) return
        val files = pendingDir.listFiles() ?: return
        val sorted = files.sortedBy { it.lastModified() }
        if (sorted.isEmpty()) return
        // Cap the queue — drop oldest entries if we've accumulated too many.
        if (sorted.size > MAX_PENDING_FILES) {
            sorted.dropLast(MAX_PENDING_FILES).forEach { runCatching { it.delete() } }
        }
        val remaining = sorted.takeLast(MAX_PENDING_FILES)
        for (f in remaining) {
            val body = runCatching { f.readText() }.getOrNull() ?: continue
            if (body.isBlank()) { runCatching { f.delete() }; continue }
            if (postJson(ENDPOINT, body)) {
                runCatching { f.delete() }
            } else {
                // Network/server still not accepting — bail out, try again next time.
                return
            }
        }
    }

    private fun buildPayload(ctx: Context, info: ApplicationExitInfo): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // Device label: manufacturer + model + first 8 chars of ANDROID_ID.
        val deviceId = runCatching {
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)?.take(8)
        }.getOrNull() ?: "unknown"
        val device = "${Build.MANUFACTURER}-${Build.MODEL}-$deviceId".replace(' ', '-').take(60)
        val ts = fmt.format(Date(info.timestamp))
        val reasonName = reasonName(info.reason)
        val importanceName = importanceName(info.importance)
        val sb = StringBuilder()
        sb.append("===== DortaTra ").append(ts)
            .append(" v1.44.184-debug#584 thread=exit-info =====\n")
            .append("EXIT-INFO reason=").append(reasonName).append('\n')
            .append("status=").append(info.status)
            .append(" (").append(signalName(info.status)).append(")\n")
            .append("importance=").append(importanceName).append('\n')
            .append("pss=").append(info.pss).append(" KB\n")
            .append("rss=").append(info.rss).append(" KB\n")
            .append("description=").append(info.description ?: "(none)").append('\n')
            .append("processName=").append(info.processName).append('\n')
            .append("pid=").append(info.pid).append('\n')
        // Current ActivityManager memory state alongside the exit record:
        // compares the device's global RAM situation with the app's limits,
        // which helps tell why the OS killed us for LOW_MEMORY. Best-effort.
        try {
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            sb.append("memory_class_mb=").append(am.memoryClass).append('\n')
                .append("is_low_ram_device=").append(am.isLowRamDevice).append('\n')
                .append("avail_mem_mb=").append(mi.availMem / (1024L * 1024L)).append('\n')
                .append("low_mem_threshold_mb=").append(mi.threshold / (1024L * 1024L)).append('\n')
                .append("total_mem_mb=").append(mi.totalMem / (1024L * 1024L)).append('\n')
                .append("low_memory_flag=").append(mi.lowMemory).append('\n')
        } catch (_: Throwable) { /* keep crash report alive */ }

        // Best-effort tap of the trace stream, wrapped in its own
        // runCatching so the report still ships if reading it fails.
        // Only the last 64 KB are kept.
        val trace = runCatching {
            info.traceInputStream?.use { stream ->
                String(stream.readBytes(), Charsets.UTF_8)
                    .let { text -> if (text.length > 65_536) text.takeLast(65_536) else text }
            }
        }.getOrNull().orEmpty()
        if (trace.isNotBlank()) {
            sb.append("\n─── Tombstone / trace ───\n").append(trace).append('\n')
        }

        // Version and playlist context so exit reports can be filtered
        // like regular crash reports.
        return JsonBuilder().apply {
            put("device", device)
            put("android_sdk", Build.VERSION.SDK_INT.toString())
            put("app_version", "1.44.184-debug")
            put("version_code", "584")
            // When the exit actually happened, as opposed to when it was uploaded.
            put("captured_at", ts)
            put("installed_version", "1.44.184-debug")
            put("kind", "exit_info")
            put("exit_reason", reasonName)
            put("exit_status", info.status.toString())
            put("exit_pss_kb", info.pss.toString())
            put("exit_rss_kb", info.rss.toString())
            put("exit_importance", importanceName)
            put("app_channel", "dev")
            runCatching {
                val all = PlaylistStore.getAll(ctx)
                val p = all.firstOrNull()
                if (p != null) {
                    put("xtream_username", p.username)
                    put("xtream_host", p.host)
                    put("playlist_id", p.id)
                }
                put("playlist_count", all.size.toString())
            }
            put("trace", sb.toString())
        }.toString()
    }

    private fun reasonName(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_ANR -> "ANR"
        ApplicationExitInfo.REASON_CRASH -> "CRASH"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
        ApplicationExitInfo.REASON_OTHER -> "OTHER"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        16 /* REASON_PACKAGE_UPDATED */ -> "PACKAGE_UPDATED"
        0 /* REASON_UNKNOWN */ -> "UNKNOWN"
        else -> "REASON_$reason"
    }

    /**
     * Reasons we don't bother uploading. Anything not listed here goes up.
     * Conservative: as long as the reason isn't USER_*, EXIT_SELF,
     * DEPENDENCY_DIED or PACKAGE_UPDATED, the exit is plausibly a bug we'd
     * want to investigate.
     */
    private fun isNoiseReason(reason: Int): Boolean = when (reason) {
        ApplicationExitInfo.REASON_EXIT_SELF,
        ApplicationExitInfo.REASON_USER_REQUESTED,
        ApplicationExitInfo.REASON_USER_STOPPED,
        ApplicationExitInfo.REASON_DEPENDENCY_DIED,
        16 -> true // PACKAGE_UPDATED
        else -> false
    }

    // Values of ActivityManager.RunningAppProcessInfo.IMPORTANCE_*.
    private fun importanceName(importance: Int): String = when (importance) {
        1000 -> "GONE"
        100 -> "FOREGROUND"
        125 -> "FOREGROUND_SERVICE"
        325 -> "TOP_SLEEPING"
        200 -> "VISIBLE"
        230 -> "PERCEPTIBLE"
        300 -> "SERVICE"
        400 -> "CACHED"
        else -> "IMPORTANCE_$importance"
    }

    private fun signalName(sig: Int): String = when (sig) {
        1 -> "SIGHUP"
        2 -> "SIGINT"
        3 -> "SIGQUIT"
        4 -> "SIGILL"
        6 -> "SIGABRT"
        7 -> "SIGBUS"
        8 -> "SIGFPE"
        9 -> "SIGKILL"
        11 -> "SIGSEGV"
        13 -> "SIGPIPE"
        15 -> "SIGTERM"
        24 -> "SIGXCPU"
        25 -> "SIGXFSZ"
        else -> "signal-$sig"
    }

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
            conn.outputStream.use { os -> os.write(body.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            Log.i(TAG, "exit-info upload → HTTP $code")
            // Only HTTP 200 counts as delivered; anything else leaves the
            // pending file in place for a retry.
            code == 200
        } catch (e: Exception) {
            Log.w(TAG, "exit-info upload failed: ${e.message}")
            false
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Build a flat JSON object of string fields without a JSON library.
     */
    private inline fun buildJson(crossinline body: JsonBuilder.() -> Unit): String =
        JsonBuilder().apply(body).toString()

    private class JsonBuilder {
        private val sb = StringBuilder("{")
        private var first = true
        fun put(key: String, value: String) {
            if (!first) sb.append(',')
            first = false
            sb.append('"').append(key).append("\":")
            sb.append('"').append(escape(value)).append('"')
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
                    else -> if (ch.code < 0x20) {
                        out.append("\\u%04x".format(ch.code))
                    } else {
                        out.append(ch)
                    }
                }
            }
            return out.toString()
        }
    }
}

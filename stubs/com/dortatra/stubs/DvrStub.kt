// Stand-in for the real cloud DVR server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * A cloud DVR under /api/dvr that keeps, per user and in memory, recordings, scheduled programmes, season
 * passes and status events, and answers from them: record-now, schedule, cancel, delete, season pass create
 * and delete, mark watched, the lists, the quota (20 hours a user, spent by the recordings' planned length)
 * and the events since a time. Nothing is recorded: the clock alone moves a scheduled programme to a running
 * recording at its start and a running recording to completed at its end. Times are epoch seconds.
 */
class DvrStub(private val quotaS: Long = 20 * 3600L) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val users = HashMap<String, User>()
    private var nextId = 1

    private class User(val id: String) {
        val recordings = mutableListOf<MutableMap<String, Any?>>()
        val scheduled = mutableListOf<MutableMap<String, Any?>>()
        val passes = mutableListOf<MutableMap<String, Any?>>()
        val events = mutableListOf<Map<String, Any?>>()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): DvrStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "dvr-stub").apply { isDaemon = true } }
        server.createContext("/api/dvr/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/dvr/").split('/')
        val q = query(ex.requestURI.rawQuery)
        val body = if (ex.requestMethod == "POST") read(ex) else emptyMap()
        val userId = (q["user_id"] ?: body["user_id"] as? String).orEmpty()
        if (userId.isBlank()) return reply(ex, 400, mapOf("error" to "user_id is required"))
        val user = users.getOrPut(userId) { User(userId) }
        advance(user)
        val (status, answer) = when (ex.requestMethod to path) {
            "GET" to listOf("recordings") -> 200 to mapOf("recordings" to user.recordings)
            "POST" to listOf("recordings") -> recordNow(user, body)
            "GET" to listOf("scheduled") -> 200 to mapOf("scheduled" to user.scheduled)
            "POST" to listOf("scheduled") -> schedule(user, body, passId = "")
            "GET" to listOf("season-passes") -> 200 to mapOf("season_passes" to user.passes)
            "POST" to listOf("season-passes") -> seasonPass(user, body)
            "GET" to listOf("quota") -> 200 to mapOf("user_id" to userId, "quota_s" to quotaS, "used_s" to used(user), "available_s" to quotaS - used(user))
            "GET" to listOf("events") -> {
                // Events of the current second wait for the next poll, so a cursor never skips one.
                val now = nowSec() - 1
                val since = q["since"]?.toLongOrNull() ?: 0L
                200 to mapOf("events" to user.events.filter { (it["ts"] as Long) in (since + 1)..now }, "now" to now)
            }
            else -> other(ex.requestMethod, path, user, q)
        }
        reply(ex, status, answer)
    }

    /** Deletes, the watched flag and the stream of one item. */
    private fun other(method: String, path: List<String>, user: User, q: Map<String, String>): Pair<Int, Any> {
        val rec = user.recordings.firstOrNull { it["rec_id"] == path.getOrNull(1) }
        return when {
            method == "DELETE" && path.size == 2 && path[0] == "recordings" -> removed(user.recordings.remove(rec))
            method == "DELETE" && path.size == 2 && path[0] == "scheduled" -> removed(user.scheduled.removeIf { it["sched_id"] == path[1] })
            method == "DELETE" && path.size == 2 && path[0] == "season-passes" -> {
                user.scheduled.removeIf { it["season_pass_id"] == path[1] && it["status"] == "pending" }
                removed(user.passes.removeIf { it["pass_id"] == path[1] })
            }
            method == "POST" && path.size == 3 && path[2] == "watched" && rec != null -> {
                val watched = q["watched"] == "true"
                rec["watched"] = watched
                rec["watched_at_epoch"] = if (watched) nowSec() else 0L
                200 to mapOf("ok" to true)
            }
            method == "GET" && path.size == 3 && path[2] == "stream" && rec != null -> 200 to MpegTs.stream(rec["duration_s"] as Long, listOf("eng", "fra"))
            else -> 404 to mapOf("error" to "Not found")
        }
    }

    private fun recordNow(user: User, b: Map<String, Any?>): Pair<Int, Any> {
        val now = nowSec()
        val ends = num(b, "show_ends_at_epoch").takeIf { it > now } ?: (now + num(b, "fallback_duration_s"))
        if (str(b, "channel_url").isBlank()) return 400 to mapOf("error" to "channel_url is required")
        if (ends - now > quotaS - used(user)) return 409 to mapOf("error" to spaceLeft(user))
        return 200 to startRecording(user, str(b, "channel_name"), str(b, "show_title"), now, ends, "now")
    }

    private fun schedule(user: User, b: Map<String, Any?>, passId: String): Pair<Int, Any> {
        val epgId = str(b, "epg_id")
        if (num(b, "end_at_epoch") <= nowSec()) return 409 to mapOf("error" to "That programme has already ended.")
        if (user.scheduled.any { it["epg_id"] == epgId && it["status"] == "pending" }) {
            return 409 to mapOf("error" to "That programme is already scheduled.")
        }
        val item = mutableMapOf<String, Any?>(
            "sched_id" to "sch-${nextId++}", "user_id" to str(b, "user_id"), "channel_name" to str(b, "channel_name"),
            "channel_url" to str(b, "channel_url"), "show_title" to str(b, "show_title"), "poster" to str(b, "poster"),
            "start_at_epoch" to num(b, "start_at_epoch"), "end_at_epoch" to num(b, "end_at_epoch"), "epg_id" to epgId,
            "season_pass_id" to passId, "status" to "pending", "skip_reason" to "", "rec_id" to "",
        )
        user.scheduled += item
        return 200 to item
    }

    @Suppress("UNCHECKED_CAST")
    private fun seasonPass(user: User, b: Map<String, Any?>): Pair<Int, Any> {
        if (str(b, "series_title").isBlank()) return 400 to mapOf("error" to "series_title is required")
        val passId = "pass-${nextId++}"
        val results = (b["upcoming_programs"] as? List<Map<String, Any?>>).orEmpty()
            .map { program -> schedule(user, b + program + ("show_title" to program["title"]), passId).first }
        val pass = mutableMapOf<String, Any?>(
            "pass_id" to passId, "user_id" to str(b, "user_id"), "series_title" to str(b, "series_title"), "poster" to str(b, "poster"),
            "channel_id" to num(b, "channel_id"), "channel_name" to str(b, "channel_name"), "channel_url" to str(b, "channel_url"),
            "created_at_epoch" to nowSec(), "last_refresh_epoch" to nowSec(),
            "scheduled_count" to results.count { it == 200 }, "skipped_count" to results.count { it != 200 },
        )
        user.passes += pass
        return 200 to pass
    }

    /** Moves scheduled programmes and running recordings along with the clock. */
    private fun advance(user: User) {
        val now = nowSec()
        user.scheduled.filter { it["status"] == "pending" && (it["start_at_epoch"] as Long) <= now }.forEach { s ->
            val end = s["end_at_epoch"] as Long
            val skip = when {
                end <= now -> "The programme ended before it could be recorded."
                end - now > quotaS - used(user) -> spaceLeft(user)
                else -> null
            }
            if (skip != null) {
                s["status"] = "skipped"; s["skip_reason"] = skip
                event(user, "skipped", s, "reason" to skip)
            } else {
                val rec = startRecording(user, s["channel_name"] as String, s["show_title"] as String, now, end, "scheduled")
                s["status"] = "recording"; s["rec_id"] = rec["rec_id"]
            }
        }
        user.recordings.filter { it["status"] == "recording" && (it["ended_at_epoch"] as Long) <= now }.forEach { r ->
            r["status"] = "completed"
            r["size_bytes"] = (r["duration_s"] as Long) * 500_000L
            event(user, "completed", r)
        }
    }

    private fun startRecording(user: User, channel: String, title: String, from: Long, to: Long, kind: String): Map<String, Any?> {
        val rec = mutableMapOf<String, Any?>(
            "rec_id" to "rec-${nextId++}", "user_id" to user.id, "channel_name" to channel, "show_title" to title,
            "started_at_epoch" to from, "ended_at_epoch" to to, "duration_s" to to - from, "status" to "recording",
            "exit_code" to 0, "size_bytes" to 0L, "kind" to kind, "fail_reason" to "", "watched" to false, "watched_at_epoch" to 0L,
        )
        user.recordings += rec
        event(user, "started", rec)
        return rec
    }

    private fun event(user: User, kind: String, item: Map<String, Any?>, vararg extra: Pair<String, Any?>) {
        user.events += mapOf(
            "kind" to kind, "rec_id" to (item["rec_id"] ?: ""), "sched_id" to (item["sched_id"] ?: ""),
            "show_title" to item["show_title"], "channel_name" to item["channel_name"], "reason" to "", "fail_reason" to "",
            "ts" to nowSec(),
        ) + extra
    }

    private fun used(user: User): Long = user.recordings.sumOf { it["duration_s"] as Long }

    private fun spaceLeft(user: User) = "Not enough recording space: ${(quotaS - used(user)) / 60} min left of ${quotaS / 3600} hours."

    private fun removed(done: Boolean) = if (done) 200 to mapOf("ok" to true) else 404 to mapOf("error" to "Not found")

    private fun reply(ex: HttpExchange, status: Int, answer: Any) {
        val bytes = answer as? ByteArray ?: json.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", if (answer is ByteArray) "video/mp2t" else "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    @Suppress("UNCHECKED_CAST")
    private fun read(ex: HttpExchange): Map<String, Any?> =
        runCatching { json.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8)) as? Map<String, Any?> }.getOrNull() ?: emptyMap()

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { kv -> kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it.getOrElse(1) { "" } } }

    private fun str(m: Map<String, Any?>, key: String): String = m[key] as? String ?: ""

    private fun num(m: Map<String, Any?>, key: String): Long = (m[key] as? Number)?.toLong() ?: 0L

    private fun nowSec() = System.currentTimeMillis() / 1000
}

// Stand-in for the real Xtream Codes provider, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

/**
 * A small Xtream Codes panel on 127.0.0.1: player_api.php (sign-in, categories, streams, series info, short EPG)
 * and the stream URLs under /live, /movie and /series. Every answer is computed from the request and [dataFile]
 * (accounts, catalogue, and EPG programmes placed in minutes from the start of the current hour).
 */
class XtreamStub(dataFile: File) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val data = json.fromJson(dataFile.readText()) as Map<String, Any?>
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): XtreamStub {
        server.executor = Executors.newFixedThreadPool(4) { Thread(it, "xtream-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val (status, type, body) = try {
            // Only player_api.php is answered as an API here. Every other path goes to media and
            // gets a 404 unless it is a stream URL, including the get.php playlist and xmltv.php
            // guide that real Xtream Codes panels serve.
            if (ex.requestURI.path == "/player_api.php") {
                Triple(200, "application/json", json.toJson(api(query(ex.requestURI.rawQuery))).toByteArray())
            } else {
                media(ex.requestURI.path)
            }
        } catch (e: Exception) {
            Triple(500, "text/plain", e.toString().toByteArray())
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { kv -> kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it.getOrElse(1) { "" } } }

    // --- the data file

    @Suppress("UNCHECKED_CAST")
    private fun list(key: String, from: Map<String, Any?> = data): List<Map<String, Any?>> =
        from[key] as? List<Map<String, Any?>> ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun obj(key: String, from: Map<String, Any?> = data): Map<String, Any?> =
        from[key] as? Map<String, Any?> ?: emptyMap()

    /** A value of the data file as text; JSON numbers are read as doubles, so 101.0 becomes "101". */
    private fun str(m: Map<String, Any?>, key: String): String = when (val v = m[key]) {
        null -> ""
        is Double -> if (v % 1 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }

    private fun num(m: Map<String, Any?>, key: String): Long = (m[key] as? Number)?.toLong() ?: 0L

    private fun nowSec() = System.currentTimeMillis() / 1000

    /**
     * exp_date, created_at, added and last_modified are worked out again on each call from the
     * start of today in UTC, so they move with the clock. A real panel keeps them as fixed stored
     * timestamps.
     */
    private fun daysFromToday(days: Long): String = nowSec().let { it - it % DAY + days * DAY }.toString()

    private fun utc(sec: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(sec * 1000))

    private fun account(user: String?, pass: String?) =
        list("accounts").firstOrNull { it["username"] == user && it["password"] == pass }

    // --- player_api.php

    private fun api(q: Map<String, String>): Any {
        // A real panel refuses wrong credentials this way, whatever the action.
        val account = account(q["username"], q["password"]) ?: return mapOf("user_info" to mapOf("auth" to 0))
        val category = q["category_id"]?.takeIf { it.isNotBlank() }
        return when (q["action"]) {
            null, "" -> signIn(account)
            "get_live_categories" -> categories("live")
            "get_vod_categories" -> categories("vod")
            "get_series_categories" -> categories("series")
            "get_live_streams" -> items("live", category, ::liveStream)
            "get_vod_streams" -> items("vod", category, ::vod)
            "get_series" -> items("series", category, ::series)
            "get_series_info" -> seriesInfo(q["series_id"])
            "get_short_epg" -> shortEpg(q["stream_id"].orEmpty(), q["limit"]?.toIntOrNull() ?: 4)
            else -> emptyList<Any>()
        }
    }

    private fun signIn(a: Map<String, Any?>): Map<String, Any?> {
        val now = nowSec()
        val port = server.address.port.toString()
        return mapOf(
            "user_info" to mapOf(
                "username" to a["username"], "password" to a["password"], "message" to a["message"], "auth" to 1,
                "status" to a["status"], "exp_date" to daysFromToday(num(a, "valid_days")), "is_trial" to a["is_trial"],
                "active_cons" to "0", "created_at" to daysFromToday(-num(a, "created_days_ago")),
                "max_connections" to a["max_connections"], "allowed_output_formats" to listOf("m3u8", "ts"),
            ),
            "server_info" to mapOf(
                "url" to "127.0.0.1", "port" to port, "https_port" to port, "server_protocol" to "http",
                "rtmp_port" to "0", "timezone" to "UTC", "timestamp_now" to now, "time_now" to utc(now),
            ),
        )
    }

    private fun categories(type: String) = list(type, obj("categories")).map {
        mapOf("category_id" to str(it, "id"), "category_name" to it["name"], "parent_id" to 0)
    }

    /** The items of [type], of [category] only when given; `num` is the position in the whole list, as panels give it. */
    private fun items(type: String, category: String?, card: (Int, Map<String, Any?>) -> Map<String, Any?>) =
        list(type).mapIndexed { i, m -> m to card(i + 1, m) }
            .filter { (m, _) -> category == null || str(m, "category") == category }.map { it.second }

    private fun liveStream(n: Int, s: Map<String, Any?>) = mapOf(
        "num" to n, "name" to s["name"], "stream_type" to "live", "stream_id" to num(s, "id"), "stream_icon" to "",
        "epg_channel_id" to s["epg_channel_id"], "added" to daysFromToday(-30), "category_id" to str(s, "category"),
        "tv_archive" to if (num(s, "archive_days") > 0) 1 else 0, "direct_source" to "",
        "tv_archive_duration" to str(s, "archive_days"),
    )

    private fun vod(n: Int, v: Map<String, Any?>) = mapOf(
        "num" to n, "name" to v["name"], "stream_type" to "movie", "stream_id" to num(v, "id"), "stream_icon" to "",
        "rating" to v["rating"], "rating_5based" to fiveBased(v), "added" to daysFromToday(-num(v, "added_days_ago")),
        "category_id" to str(v, "category"), "container_extension" to v["ext"], "direct_source" to "",
    )

    private fun series(n: Int, s: Map<String, Any?>) = mapOf(
        "num" to n, "name" to s["name"], "series_id" to num(s, "id"), "cover" to "", "plot" to s["plot"],
        "cast" to s["cast"], "director" to s["director"], "genre" to s["genre"], "releaseDate" to s["release"],
        "last_modified" to daysFromToday(-num(s, "modified_days_ago")), "rating" to s["rating"],
        "rating_5based" to fiveBased(s), "category_id" to str(s, "category"),
    )

    private fun fiveBased(m: Map<String, Any?>) = (str(m, "rating").toDoubleOrNull() ?: 0.0) / 2

    private fun seriesInfo(id: String?): Map<String, Any?> {
        val s = list("series").firstOrNull { str(it, "id") == id } ?: return emptyMap()
        val seasons = obj("seasons", s)
        @Suppress("UNCHECKED_CAST")
        val episodes = seasons.mapValues { (season, eps) ->
            (eps as List<Map<String, Any?>>).mapIndexed { i, e -> episode(s, season.toInt(), i + 1, e) }
        }
        return mapOf(
            "seasons" to seasons.map { (n, eps) ->
                mapOf("season_number" to n.toInt(), "name" to "Season $n", "episode_count" to (eps as List<*>).size)
            },
            "info" to series(0, s) - "num" - "series_id",
            "episodes" to episodes,
        )
    }

    private fun episode(s: Map<String, Any?>, season: Int, n: Int, e: Map<String, Any?>): Map<String, Any?> {
        val secs = num(e, "minutes") * 60
        return mapOf(
            "id" to str(e, "id"), "episode_num" to n, "season" to season, "container_extension" to e["ext"],
            "title" to "%s - S%02dE%02d - %s".format(s["name"], season, n, e["title"]),
            "info" to mapOf(
                "movie_image" to "", "plot" to e["plot"], "duration_secs" to secs,
                "duration" to "%02d:%02d:00".format(secs / 3600, secs / 60 % 60), "rating" to s["rating"],
            ),
        )
    }

    /** The programme running now and those after it, at most [limit], with times computed from the current hour. */
    private fun shortEpg(streamId: String, limit: Int): Map<String, Any?> {
        val now = nowSec()
        val hour = now - now % 3600
        val b64 = Base64.getEncoder()
        // Listings are rebuilt on each request from minute offsets to the start of the current
        // hour, so the same programmes repeat every hour. A real panel's guide follows an actual
        // broadcast schedule instead.
        val listings = list(streamId, obj("epg")).mapIndexed { i, p ->
            val start = hour + num(p, "offset") * 60
            Triple(i, p, start to start + num(p, "minutes") * 60)
        }.filter { it.third.second > now }.sortedBy { it.third.first }.take(limit).map { (i, p, times) ->
            val (start, stop) = times
            mapOf(
                "id" to "$streamId${i + 1}", "lang" to "en",
                "title" to b64.encodeToString(str(p, "title").toByteArray()),
                "description" to b64.encodeToString(str(p, "description").toByteArray()),
                "start" to utc(start), "end" to utc(stop), "start_timestamp" to "$start", "stop_timestamp" to "$stop",
                "now_playing" to if (now in start until stop) 1 else 0,
            )
        }
        return mapOf("epg_listings" to listings)
    }

    // --- stream URLs: /live/{u}/{p}/{id}.ts|.m3u8, /movie/{u}/{p}/{id}.{ext}, /series/{u}/{p}/{id}.{ext}

    private fun media(path: String): Triple<Int, String, ByteArray> {
        val parts = path.trim('/').split('/')
        val notFound = Triple(404, "text/plain", ByteArray(0))
        // A stream is served whenever the user name and password match an account. The status,
        // expiry and max_connections reported at sign-in are never checked here.
        if (parts.size != 4 || account(parts[1], parts[2]) == null) return notFound
        val id = parts[3].substringBeforeLast('.')
        val ext = parts[3].substringAfterLast('.', "")
        val known = when (parts[0]) {
            "live" -> ext in setOf("ts", "m3u8") && list("live").any { str(it, "id") == id }
            "movie" -> list("vod").any { str(it, "id") == id && it["ext"] == ext }
            "series" -> list("series").flatMap { s -> obj("seasons", s).values.flatMap { it as List<*> } }
                .any { e -> e is Map<*, *> && e["id"] == id && e["ext"] == ext }
            else -> false
        }
        return when {
            !known -> notFound
            // A live playlist of one segment, the .ts of the same channel.
            ext == "m3u8" -> Triple(200, "application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n$id.ts\n".toByteArray())
            // A few MPEG-TS packets: two audio languages and the length (an hour live, 90 minutes a movie,
            // an episode its own), nothing to decode.
            else -> Triple(200, if (parts[0] == "live") "video/mp2t" else "application/octet-stream",
                MpegTs.stream(minutes(parts[0], id) * 60L, listOf("eng", "fra")))
        }
    }

    private fun minutes(kind: String, id: String): Int = when (kind) {
        "live" -> 60
        "series" -> list("series").flatMap { s -> obj("seasons", s).values.flatMap { it as List<*> } }
            .filterIsInstance<Map<String, Any?>>().firstOrNull { it["id"] == id }?.let { num(it, "minutes").toInt() } ?: 45
        else -> 90
    }

    private companion object {
        const val DAY = 86_400L
    }
}

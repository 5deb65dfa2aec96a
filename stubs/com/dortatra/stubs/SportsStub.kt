// Stand-in for the real sports server, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The sports server over its own small fixture list, times placed relative to now: `GET /api/sports/home` (hero,
 * PPV, each league's games of the next two days), `/api/sports/league/<slug>?days=N` (its games up to N days
 * ahead), `/api/sports/ppv`, and `/api/sports/game/<id>/channels?host&username&password`: the game's
 * broadcasters found by name among that Xtream account's live channels, read from its player_api.php, which
 * `POST /api/sports/epg/warm` (same parameters) reads ahead.
 */
class SportsStub {
    private class League(val slug: String, val name: String, val accent: String, val order: Int)
    private class Game(
        val id: Int, val league: String, val away: String, val home: String, val startHours: Long, val status: String,
        val score: Pair<String, String>?, val channel: String?, val broadcasters: List<String>,
    )
    private class Ppv(val id: Int, val title: String, val subtitle: String, val startHours: Long, val channel: String)

    private val leagues = listOf(League("nhl", "NHL", "#1E3A8A", 1), League("soccer", "Premier Soccer", "#3D195B", 2))
    private val games = listOf(
        Game(501, "nhl", "Lakeside Lynx", "Harbor Kings", -1, "live", "2" to "1", "Hockey Night", listOf("Hockey Night", "Sport Arena")),
        Game(502, "nhl", "Northfield Owls", "Capital Rangers", 26, "scheduled", null, "Sport Arena", listOf("Sport Arena")),
        Game(511, "soccer", "Riverside FC", "Old Town United", 3, "scheduled", null, "Pitch One", listOf("Pitch One")),
        Game(512, "soccer", "Pine Valley SC", "Summit Athletic", 24 * 5, "scheduled", null, "Sport Arena", listOf("Sport Arena")),
        Game(513, "soccer", "Eastport Rovers", "Lakeside City", 24 * 9, "scheduled", null, "Sport Arena", listOf("Sport Arena")),
    )
    private val ppv = listOf(
        Ppv(601, "Fight Night 12: Cole vs Reyes", "Five fights, one belt", 48, "Sport Arena"),
        Ppv(602, "Title Bout: Ito vs Grant", "Heavyweight title", 72, "Ring PPV 1"),
    )

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    /** Live channel lists read from Xtream accounts, by player_api.php URL. */
    private val liveLists = ConcurrentHashMap<String, List<Map<*, *>>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): SportsStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "sports-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = query(ex.requestURI.rawQuery)
        val league = Regex("/api/sports/league/([^/]+)").matchEntire(path)?.groupValues?.get(1)
        val gameId = Regex("/api/sports/game/(\\d+)/channels").matchEntire(path)?.groupValues?.get(1)?.toInt()
        val (status, body) = when {
            path == "/api/sports/home" -> 200 to home()
            path == "/api/sports/ppv" -> 200 to mapOf("events" to ppv.map(::ppvJson))
            league != null -> leagues.firstOrNull { it.slug == league }?.let { l ->
                val list = window(l.slug, q["days"]?.toLongOrNull() ?: 7)
                200 to mapOf("league" to leagueJson(l), "games" to list, "count" to list.size)
            } ?: (404 to mapOf("detail" to "No such league"))
            gameId != null -> games.firstOrNull { it.id == gameId }?.let { 200 to channels(it, q) } ?: (404 to mapOf("detail" to "No such game"))
            path == "/api/sports/epg/warm" && ex.requestMethod == "POST" -> 200 to mapOf("ok" to (liveChannels(q) != null))
            else -> 404 to mapOf("detail" to "Not found")
        }
        val bytes = json.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { kv -> kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it.getOrElse(1) { "" } } }

    private fun start(hours: Long) = System.currentTimeMillis() / 1000 / 3600 * 3600 + hours * 3600

    private fun leagueJson(l: League) = mapOf("slug" to l.slug, "name" to l.name, "accent" to l.accent, "display_order" to l.order)

    private fun gameJson(g: Game) = mapOf(
        "id" to g.id, "league" to leagueJson(leagues.first { it.slug == g.league }),
        "home" to mapOf("name" to g.home), "away" to mapOf("name" to g.away), "start_utc" to start(g.startHours),
        "status" to g.status, "score_away" to g.score?.first, "score_home" to g.score?.second, "channel" to g.channel,
    )

    private fun ppvJson(p: Ppv) = mapOf(
        "id" to p.id, "source" to "ppv", "title" to p.title, "subtitle" to p.subtitle, "start_utc" to start(p.startHours), "channel" to p.channel,
    )

    /** League [slug]'s games started in the last six hours or starting within [days] days, by start. */
    private fun window(slug: String, days: Long) =
        games.filter { it.league == slug && it.startHours in -6..days * 24 }.sortedBy { it.startHours }.map(::gameJson)

    private fun home(): Map<String, Any> {
        val first = ppv.first()
        val live = games.first { it.status == "live" }
        val hero = listOf(
            mapOf("kind" to "ppv", "id" to first.id, "title" to first.title, "subtitle" to first.subtitle, "start_utc" to start(first.startHours), "channel" to first.channel),
            mapOf("kind" to "game", "id" to live.id, "title" to "${live.away} @ ${live.home}", "subtitle" to leagues.first { it.slug == live.league }.name,
                "start_utc" to start(live.startHours), "channel" to live.channel, "status" to live.status,
                "score_away" to live.score?.first, "score_home" to live.score?.second),
        )
        val buckets = leagues.map { mapOf("league" to leagueJson(it), "games" to window(it.slug, 2)) }.filter { (it["games"] as List<*>).isNotEmpty() }
        return mapOf("hero" to hero, "ppv" to ppv.map(::ppvJson), "leagues" to buckets)
    }

    /** The live channels of the Xtream account in [q] (host, username, password); null when it refuses or can't be reached. */
    private fun liveChannels(q: Map<String, String>): List<Map<*, *>>? {
        fun enc(s: String?) = URLEncoder.encode(s.orEmpty(), Charsets.UTF_8)
        val url = "${q["host"].orEmpty().trimEnd('/')}/player_api.php?username=${enc(q["username"])}&password=${enc(q["password"])}&action=get_live_streams"
        liveLists[url]?.let { return it }
        val list = runCatching { json.fromJson(URL(url).readText()) as? List<*> }.getOrNull() ?: return null
        return list.filterIsInstance<Map<*, *>>().also { liveLists[url] = it }
    }

    private fun channels(g: Game, q: Map<String, String>): Map<String, Any?> {
        val live = liveChannels(q) ?: return mapOf("ok" to false, "reason" to "Your provider refused the account or can't be reached.")
        val startMs = start(g.startHours) * 1000
        val matches = live.filter { ch -> g.broadcasters.any { it.equals(ch["name"] as? String, ignoreCase = true) } }.map { ch ->
            val streamId = (ch["stream_id"] as? Number)?.toLong()
            mapOf(
                "channel_id" to ((ch["epg_channel_id"] as? String)?.takeIf { it.isNotEmpty() } ?: streamId.toString()),
                "channel_name" to ch["name"], "programme_title" to "${g.away} @ ${g.home}",
                "programme_sub" to leagues.first { it.slug == g.league }.name, "start_utc_ms" to startMs, "stop_utc_ms" to startMs + 3 * 3600_000,
            )
        }
        return mapOf("ok" to true, "matches" to matches)
    }
}

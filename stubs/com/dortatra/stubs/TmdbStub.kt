// Stand-in for the real TMDB API, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * A small TMDB (API v3) on 127.0.0.1, answering from [dataFile]: movie and series details with the
 * `append_to_response` parts (credits, videos, recommendations, external ids), seasons, searches of movies, series
 * and collections, collections with their parts, a person's combined credits, the genre lists and discover by genre.
 * Every call
 * needs an `api_key`; unknown ids answer TMDB's 404.
 */
class TmdbStub(dataFile: File) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val data = json.fromJson(dataFile.readText()) as Map<String, Any?>
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): TmdbStub {
        server.executor = Executors.newFixedThreadPool(4) { Thread(it, "tmdb-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { kv ->
            kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it.getOrElse(1) { "" } }
        }
        val path = ex.requestURI.path.trim('/').split('/')
        val answer = when {
            // Any non-blank api_key passes, while TMDB answers this 401 with status code 7 for
            // unknown keys. A request that carries only an Authorization bearer token, which TMDB
            // accepts, also gets 401 here.
            q["api_key"].isNullOrBlank() -> 401 to error(7, "Invalid API key: You must be granted a valid key.")
            path.firstOrNull() != "3" -> null
            else -> route(path.drop(1), q)?.let { 200 to it }
        } ?: (404 to error(34, "The resource you requested could not be found."))
        val bytes = json.toJson(answer.second).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        ex.sendResponseHeaders(answer.first, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun error(code: Int, message: String) =
        mapOf("status_code" to code, "status_message" to message, "success" to false)

    private fun route(p: List<String>, q: Map<String, String>): Any? = when {
        // Every list answers as a single page 1 holding all matches, whatever `page` asks. TMDB
        // splits results into pages of 20.
        p.size == 2 && p[0] == "search" && p[1] == "movie" ->
            page(search(list("movies"), "title", q["query"], q["year"] ?: q["primary_release_year"]).map { hit(it, "movie") })
        p.size == 2 && p[0] == "search" && p[1] == "tv" ->
            page(search(list("tv"), "name", q["query"], q["first_air_date_year"]).map { hit(it, "tv") })
        p.size == 2 && p[0] == "search" && p[1] == "collection" ->
            page(search(list("collections"), "name", q["query"], null).map { it - "overview" })
        p.size == 2 && p[0] == "discover" && p[1] in setOf("movie", "tv") -> discover(p[1], q)
        p.size == 3 && p[0] == "genre" && p[2] == "list" -> mapOf("genres" to obj("genres").map { (id, name) -> mapOf("id" to id.toInt(), "name" to name) })
        p.size == 2 && p[0] == "movie" -> find("movies", p[1])?.let { movie(it, appended(q)) }
        p.size == 2 && p[0] == "tv" -> find("tv", p[1])?.let { tv(it, appended(q)) }
        p.size == 4 && p[0] == "tv" && p[2] == "season" -> find("tv", p[1])?.let { season(it, p[3]) }
        p.size == 2 && p[0] == "collection" -> collection(p[1])
        p.size == 3 && p[0] == "person" && p[2] == "combined_credits" -> credits(p[1])
        else -> null
    }

    // --- the data file

    @Suppress("UNCHECKED_CAST")
    private fun list(key: String): List<Map<String, Any?>> = data[key] as? List<Map<String, Any?>> ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun obj(key: String, from: Map<String, Any?> = data): Map<String, Any?> = from[key] as? Map<String, Any?> ?: emptyMap()

    private fun id(m: Map<String, Any?>): Int = (m["id"] as Number).toInt()

    private fun find(key: String, id: String): Map<String, Any?>? = list(key).firstOrNull { id(it).toString() == id }

    private fun ints(v: Any?): List<Int> = (v as? List<*>).orEmpty().map { (it as Number).toInt() }

    private fun date(m: Map<String, Any?>): String = (m["release_date"] ?: m["first_air_date"]) as String

    private fun genreNames(m: Map<String, Any?>) =
        ints(m["genres"]).map { g -> mapOf("id" to g, "name" to obj("genres")[g.toString()]) }

    private fun words(s: String?): List<String> = s.orEmpty().lowercase().split(Regex("[^a-z0-9]+")).filter { it.isNotEmpty() }

    // --- answers

    private fun page(results: List<Any?>) =
        mapOf("page" to 1, "results" to results, "total_pages" to 1, "total_results" to results.size)

    /** Entries whose name holds every word of [query], of [year] when given, most popular first. */
    private fun search(items: List<Map<String, Any?>>, nameKey: String, query: String?, year: String?): List<Map<String, Any?>> {
        val want = words(query).ifEmpty { return emptyList() }
        return items.filter { m -> words(m[nameKey] as String).containsAll(want) }
            .filter { m -> year.isNullOrBlank() || date(m).startsWith(year) }
            .sortedByDescending { (it["popularity"] as? Number)?.toDouble() ?: 0.0 }
    }

    /** A movie or series as lists (search, discover, credits, parts, recommendations) give it. */
    private fun hit(m: Map<String, Any?>, kind: String): Map<String, Any?> = mapOf(
        "id" to id(m), "media_type" to kind,
        (if (kind == "movie") "title" else "name") to (m["title"] ?: m["name"]),
        (if (kind == "movie") "release_date" else "first_air_date") to date(m),
        "overview" to m["overview"], "poster_path" to m["poster_path"], "backdrop_path" to m["backdrop_path"],
        "genre_ids" to ints(m["genres"]), "popularity" to m["popularity"], "vote_average" to m["vote_average"],
    )

    private fun appended(q: Map<String, String>) = q["append_to_response"].orEmpty().split(',').toSet()

    private fun cast(m: Map<String, Any?>) = (m["cast"] as? List<*>).orEmpty().mapIndexed { i, c ->
        val (person, character) = c as List<*>
        val pid = (person as Number).toInt()
        val p = obj(pid.toString(), obj("people"))
        mapOf("id" to pid, "name" to p["name"], "character" to character, "profile_path" to p["profile_path"], "order" to i)
    }

    /** The appended parts asked for in [parts]; recommendations share a genre with [m]. */
    private fun extras(m: Map<String, Any?>, key: String, kind: String, parts: Set<String>): Map<String, Any?> {
        val genres = ints(m["genres"]).toSet()
        // Crew is always an empty list, while TMDB fills it with the title's crew.
        return listOfNotNull(
            ("credits" to mapOf("cast" to cast(m), "crew" to emptyList<Any>())).takeIf { "credits" in parts },
            ("videos" to mapOf("results" to listOfNotNull(m["trailer"]?.let {
                // Any trailer is reported as an official YouTube trailer, whatever the source.
                mapOf("key" to it, "site" to "YouTube", "type" to "Trailer", "official" to true, "name" to "Official Trailer")
            }))).takeIf { "videos" in parts },
            ("external_ids" to mapOf("imdb_id" to m["imdb_id"])).takeIf { "external_ids" in parts },
            ("recommendations" to page(list(key).filter { it != m && ints(it["genres"]).any { g -> g in genres } }
                .map { hit(it, kind) })).takeIf { "recommendations" in parts },
        ).toMap()
    }

    private fun movie(m: Map<String, Any?>, parts: Set<String>): Map<String, Any?> = mapOf(
        "id" to id(m), "title" to m["title"], "original_title" to m["title"], "overview" to m["overview"],
        "tagline" to m["tagline"], "poster_path" to m["poster_path"], "backdrop_path" to m["backdrop_path"],
        "release_date" to m["release_date"], "runtime" to m["runtime"], "vote_average" to m["vote_average"],
        "vote_count" to m["vote_count"], "popularity" to m["popularity"], "genres" to genreNames(m),
        "belongs_to_collection" to (m["collection"] as? Number)?.let { c -> find("collections", c.toInt().toString())?.minus("overview") },
    ) + extras(m, "movies", "movie", parts)

    private fun episodes(m: Map<String, Any?>): Map<String, List<*>> =
        obj("seasons", m).mapValues { it.value as List<*> }.toSortedMap(compareBy { it.toInt() })

    private fun seasonSummary(m: Map<String, Any?>, n: String, eps: List<*>) = mapOf(
        "id" to id(m) * 100 + n.toInt(), "name" to "Season $n", "season_number" to n.toInt(), "episode_count" to eps.size,
        "air_date" to date(m), "poster_path" to m["poster_path"], "overview" to "",
    )

    private fun tv(m: Map<String, Any?>, parts: Set<String>): Map<String, Any?> {
        val seasons = episodes(m)
        // last_air_date copies first_air_date, and episode_run_time is always [50], where TMDB
        // gives each series its own values.
        return mapOf(
            "id" to id(m), "name" to m["name"], "original_name" to m["name"], "overview" to m["overview"],
            "tagline" to m["tagline"], "poster_path" to m["poster_path"], "backdrop_path" to m["backdrop_path"],
            "first_air_date" to m["first_air_date"], "last_air_date" to m["first_air_date"],
            "episode_run_time" to listOf(50), "number_of_seasons" to seasons.size,
            "number_of_episodes" to seasons.values.sumOf { it.size }, "vote_average" to m["vote_average"],
            "vote_count" to m["vote_count"], "popularity" to m["popularity"], "genres" to genreNames(m),
            "seasons" to seasons.map { (n, eps) -> seasonSummary(m, n, eps) },
        ) + extras(m, "tv", "tv", parts)
    }

    private fun season(m: Map<String, Any?>, n: String): Map<String, Any?>? {
        val eps = episodes(m)[n] ?: return null
        return seasonSummary(m, n, eps) - "episode_count" + ("episodes" to eps.mapIndexed { i, e ->
            val ep = e as Map<*, *>
            // still_path is always null, and every episode's air_date is the series' first air
            // date, unlike TMDB's per-episode values.
            mapOf(
                "id" to id(m) * 1000 + n.toInt() * 100 + i + 1, "episode_number" to i + 1, "season_number" to n.toInt(),
                "name" to ep["name"], "overview" to ep["overview"], "still_path" to null, "air_date" to date(m),
                "runtime" to ep["runtime"], "vote_average" to m["vote_average"],
            )
        })
    }

    private fun collection(id: String): Map<String, Any?>? = find("collections", id)?.let { c ->
        c + ("parts" to list("movies").filter { (it["collection"] as? Number)?.toInt() == id(c) }
            .sortedBy { date(it) }.map { hit(it, "movie") })
    }

    /** Every movie and series the person plays in, with the character. */
    private fun credits(personId: String): Map<String, Any?>? {
        if (obj("people")[personId] == null) return null
        val cast = listOf("movies" to "movie", "tv" to "tv").flatMap { (key, kind) ->
            list(key).mapNotNull { m ->
                val role = (m["cast"] as? List<*>).orEmpty().map { it as List<*> }
                    .firstOrNull { (it[0] as Number).toInt().toString() == personId } ?: return@mapNotNull null
                hit(m, kind) + ("character" to role[1]) + ("credit_id" to "${kind}-${id(m)}-$personId")
            }
        }
        // Only cast credits are listed; crew is always empty, unlike TMDB's combined credits.
        return mapOf("id" to personId.toInt(), "cast" to cast, "crew" to emptyList<Any>())
    }

    /** Titles of every genre of `with_genres` ("," all of them, "|" any) and none of `without_genres`, most popular first. */
    private fun discover(kind: String, q: Map<String, String>): Map<String, Any?> {
        val with = q["with_genres"].orEmpty()
        val all = with.split(',').mapNotNull { it.trim().toIntOrNull() }.takeIf { '|' !in with }.orEmpty()
        val any = with.split('|').mapNotNull { it.trim().toIntOrNull() }.takeIf { '|' in with }.orEmpty()
        val without = q["without_genres"].orEmpty().split(',', '|').mapNotNull { it.trim().toIntOrNull() }
        val items = list(if (kind == "movie") "movies" else "tv").filter { m ->
            val g = ints(m["genres"])
            g.containsAll(all) && (any.isEmpty() || any.any { it in g }) && without.none { it in g }
        }.sortedByDescending { (it["popularity"] as? Number)?.toDouble() ?: 0.0 }
        return page(items.map { hit(it, kind) })
    }
}

// Stand-in for the real OpenSubtitles REST API, for runs and tests only: the app on a device never talks to it.
package com.dortatra.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * OpenSubtitles' API v1 over its own small list of subtitle files: `GET /api/v1/subtitles` searches by title
 * (`query`, `year`) or by series with `season_number` and `episode_number`, in the asked `languages`;
 * `POST /api/v1/download` with a `file_id` answers a link, and the link serves that file's .srt text.
 */
class OpenSubtitlesStub {
    private class Sub(
        val fileId: Long, val title: String, val year: Int?, val season: Int?, val episode: Int?,
        val language: String, val release: String, val downloads: Int, val trusted: Boolean,
    )

    private val subs = listOf(
        Sub(9001, "Steel Harbor", 2019, null, null, "en", "Steel.Harbor.2019.1080p.WEB", 1520, true),
        Sub(9002, "Steel Harbor", 2019, null, null, "en", "Steel.Harbor.2019.720p.HDTV", 310, false),
        Sub(9003, "Steel Harbor", 2019, null, null, "fr", "Steel.Harbor.2019.VFQ", 205, true),
        Sub(9004, "Night Runner", 2021, null, null, "en", "Night.Runner.2021.BluRay", 880, true),
        Sub(9101, "Northern Lights", null, 1, 1, "en", "Northern.Lights.S01E01", 640, true),
        Sub(9102, "Northern Lights", null, 1, 2, "en", "Northern.Lights.S01E02", 598, true),
        Sub(9103, "Northern Lights", null, 1, 1, "fr", "Northern.Lights.S01E01.FR", 120, false),
    )

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): OpenSubtitlesStub {
        server.executor = Executors.newFixedThreadPool(2) { Thread(it, "opensubtitles-stub").apply { isDaemon = true } }
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    /**
     * The Api-Key header is never read here. OpenSubtitles rejects requests that lack a valid
     * Api-Key.
     */
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val (status, type, body) = when {
            path == "/api/v1/subtitles" && ex.requestMethod == "GET" ->
                Triple(200, "application/json", json.toJson(mapOf("data" to search(query(ex.requestURI.rawQuery)))))
            path == "/api/v1/download" && ex.requestMethod == "POST" -> {
                val id = (json.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8)) as? Map<*, *>)
                    ?.get("file_id")?.let { (it as? Number)?.toLong() }
                val sub = subs.firstOrNull { it.fileId == id }
                if (sub == null) Triple(404, "application/json", """{"message":"File not found"}""")
                else Triple(200, "application/json", json.toJson(mapOf(
                    "link" to "$baseUrl/files/${sub.fileId}.srt", "file_name" to "${sub.release}.srt", "remaining" to 99,
                )))
            }
            path.startsWith("/files/") -> subs.firstOrNull { "/files/${it.fileId}.srt" == path }
                ?.let { Triple(200, "application/x-subrip", srt(it)) } ?: Triple(404, "text/plain", "")
            else -> Triple(404, "application/json", """{"message":"Not found"}""")
        }
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { kv -> kv.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it.getOrElse(1) { "" } } }

    private fun search(q: Map<String, String>): List<Map<String, Any?>> {
        val title = q["query"].orEmpty().trim().lowercase()
        val languages = q["languages"].orEmpty().split(',').filter { it.isNotBlank() }
        val episode = q["type"] == "episode"
        // Without `query` nothing matches here, whereas OpenSubtitles can also search by ids such
        // as imdb_id.
        return subs.filter { s ->
            title.isNotEmpty() && s.title.lowercase().contains(title) &&
                (languages.isEmpty() || s.language in languages) &&
                (q["year"]?.toIntOrNull()?.let { it == s.year } ?: true) &&
                (episode == (s.season != null)) &&
                (!episode || (q["season_number"]?.toIntOrNull() == s.season && q["episode_number"]?.toIntOrNull() == s.episode))
        }.map { s ->
            mapOf(
                "id" to "${s.fileId}", "type" to "subtitle",
                "attributes" to mapOf(
                    "language" to s.language, "download_count" to s.downloads, "from_trusted" to s.trusted,
                    "release" to s.release,
                    "files" to listOf(mapOf("file_id" to s.fileId, "file_name" to "${s.release}.srt")),
                    "feature_details" to mapOf(
                        "title" to s.title, "year" to s.year, "season_number" to s.season, "episode_number" to s.episode,
                    ),
                ),
            )
        }
    }

    /** The .srt of [s]: three cues naming the release and its language. */
    private fun srt(s: Sub): String = listOf(
        "00:00:01,000 --> 00:00:04,000" to "${s.title} (${s.language})",
        "00:00:05,000 --> 00:00:08,000" to s.release,
        "00:00:09,000 --> 00:00:12,000" to "Subtitles from the stand-in.",
    ).mapIndexed { i, (time, text) -> "${i + 1}\n$time\n$text\n" }.joinToString("\n")
}

package com.dortatra.tv.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Client of an Xtream Codes provider (player_api.php): sign-in, categories, streams, series info, and the
 * playback URLs. Catalogue answers are kept in memory for a few minutes; [flushHttpCache] drops them.
 */
object XtreamApi {

    /** The series info that has episodes, and the id it was found under (another id when the first was empty). */
    data class ResolvedSeries(val seriesId: String, val info: XtreamSeriesInfo)

    private const val CACHE_MS = 5 * 60_000L

    internal val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    private val moshi: Moshi = Moshi.Builder().build()
    private val cache = ConcurrentHashMap<String, Pair<Long, String>>()

    private fun <T> listAdapter(type: Class<T>): JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, type))

    private val episodesAdapter: JsonAdapter<Map<String, List<XtreamEpisode>>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, XtreamEpisode::class.java)
        )
    )

    internal fun apiUrl(host: String, username: String, password: String, params: Map<String, String>): String {
        val b = "${host.trimEnd('/')}/player_api.php".toHttpUrl().newBuilder()
            .addQueryParameter("username", username)
            .addQueryParameter("password", password)
        params.forEach { (k, v) -> b.addQueryParameter(k, v) }
        return b.build().toString()
    }

    private suspend fun get(url: String, cached: Boolean = true): String = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        cache[url]?.takeIf { cached && now - it.first < CACHE_MS }?.let { return@withContext it.second }
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            val body = resp.body?.string().orEmpty()
            if (cached) cache[url] = now to body
            body
        }
    }

    private fun action(type: String, what: String): String = when (type) {
        "live" -> "get_live_$what"
        "series" -> if (what == "streams") "get_series" else "get_series_$what"
        else -> "get_vod_$what"
    }

    private fun cards(type: String, body: String): List<MediaCard> = when (type) {
        "live" -> listAdapter(XtreamLiveStream::class.java).fromJson(body).orEmpty().map { it.toCard() }
        "series" -> listAdapter(XtreamSeries::class.java).fromJson(body).orEmpty().map { it.toCard() }
        else -> listAdapter(XtreamVod::class.java).fromJson(body).orEmpty().map { it.toCard() }
    }

    // A panel answers an empty list as [] or, on some versions, as {} or "".
    private fun isList(body: String) = body.trimStart().startsWith("[")

    /** Signs in; the caller checks user_info.auth and server_info. */
    suspend fun authenticate(host: String, username: String, password: String): AuthResponse {
        val body = get(apiUrl(host, username, password, emptyMap()), cached = false)
        return moshi.adapter(AuthResponse::class.java).fromJson(body) ?: throw IOException("Empty sign-in answer")
    }

    /** Categories of "live", "movie" or "series". */
    suspend fun getCategories(host: String, username: String, password: String, type: String): List<XtreamCategory> {
        val body = get(apiUrl(host, username, password, mapOf("action" to action(type, "categories"))))
        return if (isList(body)) listAdapter(XtreamCategory::class.java).fromJson(body).orEmpty() else emptyList()
    }

    suspend fun getAllStreams(host: String, username: String, password: String, type: String): List<MediaCard> {
        val body = get(apiUrl(host, username, password, mapOf("action" to action(type, "streams"))))
        return if (isList(body)) cards(type, body) else emptyList()
    }

    suspend fun getStreamsForCategory(
        host: String, username: String, password: String, type: String, categoryId: String,
    ): List<MediaCard> {
        val params = mapOf("action" to action(type, "streams"), "category_id" to categoryId)
        val body = get(apiUrl(host, username, password, params))
        return if (isList(body)) cards(type, body) else emptyList()
    }

    suspend fun getSeriesInfo(host: String, username: String, password: String, seriesId: String): XtreamSeriesInfo {
        val body = get(apiUrl(host, username, password, mapOf("action" to "get_series_info", "series_id" to seriesId)))
        val reader = JsonReader.of(Buffer().writeUtf8(body))
        if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) return XtreamSeriesInfo()
        reader.beginObject()
        var episodes: Map<String, List<XtreamEpisode>>? = null
        while (reader.hasNext()) {
            if (reader.nextName() == "episodes" && reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                episodes = episodesAdapter.fromJson(reader)
            } else {
                reader.skipValue()
            }
        }
        return XtreamSeriesInfo(episodes)
    }

    /**
     * The series info of [seriesId]; when the provider lists no episodes under it, the episodes of the best
     * title match for [seriesName] among its other series (up to [maxAttempts] ids per match tier).
     */
    suspend fun resolveSeriesInfo(
        host: String, username: String, password: String, seriesId: String, seriesName: String, maxAttempts: Int = 3,
    ): ResolvedSeries = coroutineScope {
        XtreamApiResolveSeriesInfoClosure2(host, username, password, seriesId, seriesName, maxAttempts).invoke(this)
    }

    /** The episode numbers per season that the library holds for the series named [seriesName]. */
    suspend fun resolveLibraryEpisodes(
        host: String, username: String, password: String, seriesName: String,
    ): Map<String, Set<Int>> = coroutineScope {
        XtreamApiResolveLibraryEpisodesClosure2(seriesName, host, username, password).invoke(this)
    }

    fun flushHttpCache() = cache.clear()

    fun liveUrl(host: String, username: String, password: String, streamId: Int): String =
        "${host.trimEnd('/')}/live/$username/$password/$streamId.ts"

    /** The live stream in the form this build's player takes: MPEG-TS (the app ships no HLS module). */
    fun liveUrlAuto(host: String, username: String, password: String, streamId: Int): String =
        liveUrl(host, username, password, streamId)

    fun movieUrl(host: String, username: String, password: String, streamId: Int, containerExtension: String?): String =
        "${host.trimEnd('/')}/movie/$username/$password/$streamId.${containerExtension?.takeIf { it.isNotBlank() } ?: "mp4"}"

    fun episodeUrl(host: String, username: String, password: String, episodeId: String, containerExtension: String?): String =
        "${host.trimEnd('/')}/series/$username/$password/$episodeId.${containerExtension?.takeIf { it.isNotBlank() } ?: "mp4"}"
}

package com.dortatra.tv.data

import android.content.Context
import com.dortatra.tv.BuildConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Client of the OpenSubtitles REST API ([Servers.openSubtitles]): subtitle search by title (and year) or by
 * series, season and episode, and the download of one subtitle file as .srt into the app's cache.
 * Blocking: call it off the main thread.
 */
object OpenSubtitlesApi {

    /** One subtitle file found: its [fileId], [language] code, [release] name and popularity. */
    data class Hit(
        val fileId: Long,
        val language: String,
        val release: String,
        val downloadCount: Int,
        val fromTrusted: Boolean,
    )

    private val userAgent = "DortaTra v${BuildConfig.VERSION_NAME}"

    fun searchMovie(title: String, year: Int?, languages: List<String>): List<Hit> =
        search(mapOf("query" to title, "year" to year?.toString(), "type" to "movie", "languages" to langs(languages)))

    fun searchEpisode(seriesTitle: String, season: Int, episode: Int, languages: List<String>): List<Hit> =
        search(
            mapOf(
                "query" to seriesTitle, "season_number" to season.toString(), "episode_number" to episode.toString(),
                "type" to "episode", "languages" to langs(languages),
            )
        )

    /** Downloads subtitle file [fileId] to the cache; null when the server refuses (daily limit) or fails. */
    fun fetchSrt(ctx: Context, fileId: Long): File? = runCatching {
        val body = JSONObject().put("file_id", fileId).toString().toRequestBody("application/json".toMediaType())
        val link = call(Request.Builder().url("${base()}/download").post(body)).let { JSONObject(it).getString("link") }
        val srt = call(Request.Builder().url(link))
        File(ctx.cacheDir, "subtitles").apply { mkdirs() }.resolve("$fileId.srt").apply { writeText(srt) }
    }.getOrNull()

    private fun langs(languages: List<String>) = languages.joinToString(",").lowercase()

    private fun search(params: Map<String, String?>): List<Hit> {
        val url = "${base()}/subtitles".toHttpUrl().newBuilder()
        params.forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v) }
        val data = JSONObject(call(Request.Builder().url(url.build()))).optJSONArray("data") ?: return emptyList()
        return (0 until data.length()).mapNotNull { i ->
            val a = data.getJSONObject(i).optJSONObject("attributes") ?: return@mapNotNull null
            val file = a.optJSONArray("files")?.optJSONObject(0) ?: return@mapNotNull null
            Hit(
                fileId = file.getLong("file_id"),
                language = a.optString("language"),
                release = a.optString("release").ifBlank { file.optString("file_name") },
                downloadCount = a.optInt("download_count"),
                fromTrusted = a.optBoolean("from_trusted"),
            )
        }
    }

    private fun call(req: Request.Builder): String =
        XtreamApi.client.newCall(req.header("User-Agent", userAgent).header("Accept", "*/*").build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            resp.body?.string().orEmpty()
        }

    private fun base() = Servers.openSubtitles.trimEnd('/')
}

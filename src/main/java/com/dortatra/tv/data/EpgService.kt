package com.dortatra.tv.data

import android.util.Base64
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * The provider's short EPG (get_short_epg) per live stream. Fetched programmes are kept per stream id, so
 * rows can show [nowPlaying] and [nextUp] without fetching again.
 */
object EpgService {

    private val adapter = Moshi.Builder().build().adapter(EpgResponse::class.java)
    private val programs = ConcurrentHashMap<Int, List<EpgProgram>>()

    /** Fetches and keeps the short EPG of [streamId]: now and the next few programmes. */
    suspend fun fetchShortEpg(host: String, username: String, password: String, streamId: Int, limit: Int = 8): List<EpgProgram> =
        withContext(Dispatchers.IO) {
            val url = XtreamApi.apiUrl(
                host, username, password,
                mapOf("action" to "get_short_epg", "stream_id" to streamId.toString(), "limit" to limit.toString()),
            )
            val body = XtreamApi.client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                resp.body?.string().orEmpty()
            }
            val list = adapter.fromJson(body)?.epg_listings.orEmpty().mapNotNull { it.toProgram() }.sortedBy { it.startMs }
            programs[streamId] = list
            list
        }

    /** One short-EPG list per stream, in the order given, at most [maxConcurrency] requests at a time. */
    suspend fun fetchShortEpgBatch(
        host: String, username: String, password: String, streamIds: List<Int>, maxConcurrency: Int = 4,
    ): List<List<EpgProgram>> = coroutineScope {
        EpgServiceFetchShortEpgBatchClosure2(maxConcurrency, streamIds, host, username, password).invoke(this)
    }

    fun nowPlaying(streamId: Int): EpgProgram? = programs[streamId]?.firstOrNull { it.isLive() }

    fun nextUp(streamId: Int): EpgProgram? {
        val now = System.currentTimeMillis()
        return programs[streamId]?.firstOrNull { it.startMs > now }
    }

    private fun EpgEntryRaw.toProgram(): EpgProgram? {
        val start = start_timestamp?.toLongOrNull()?.times(1000) ?: parseTime(start) ?: return null
        val stop = stop_timestamp?.toLongOrNull()?.times(1000) ?: parseTime(end) ?: return null
        return EpgProgram(decode(title), decode(description), start, stop, now_playing == 1)
    }

    private fun parseTime(s: String?): Long? = s?.let {
        runCatching {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)?.time
        }.getOrNull()
    }

    /** Xtream sends titles and descriptions base64-encoded; plain text is kept as it is. */
    private fun decode(s: String): String = runCatching {
        String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8).takeIf { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) == s.trim() }
    }.getOrNull() ?: s
}

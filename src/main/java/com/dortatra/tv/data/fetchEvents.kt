package com.dortatra.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Poll for status changes since `sinceEpoch`. Returns the returned events
 * + the server's `now`; falls back to `sinceEpoch` if the server is
 * unreachable or sends nothing usable, so callers keep their cursor.
 */
internal suspend fun events(
    userId: String,
    sinceEpoch: Long,
): Pair<List<DvrApi.Event>, Long> = withContext(Dispatchers.IO) {
    runCatching {
        val req = Request.Builder()
            .url("http://203.0.113.10/api/dvr/events?user_id=$userId&since=$sinceEpoch")
            .build()
        DvrApi.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use (emptyList<DvrApi.Event>() to sinceEpoch)
            val body = resp.body?.string() ?: return@use (emptyList<DvrApi.Event>() to sinceEpoch)
            val parsed = DvrApi.eventsEnvelopeAdapter.fromJson(body)
            (parsed?.events ?: emptyList()) to (parsed?.now ?: sinceEpoch)
        }
    }.getOrDefault(emptyList<DvrApi.Event>() to sinceEpoch)
}

package com.dortatra.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun markWatched(
    recId: String,
    userId: String,
    watched: Boolean,
): Boolean = withContext(Dispatchers.IO) {
    runCatching {
        val req = Request.Builder()
            .url("http://203.0.113.10/api/dvr/recordings/$recId/watched?user_id=$userId&watched=$watched")
            .post("".toRequestBody(DvrApi.jsonMedia))
            .build()
        DvrApi.client.newCall(req).execute().use { resp -> resp.isSuccessful }
    }.getOrDefault(false)
}

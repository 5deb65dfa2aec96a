package com.dortatra.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun list(userId: String): List<DvrApi.Recording> = withContext(Dispatchers.IO) {
    runCatching {
        val req = Request.Builder()
            .url("http://203.0.113.10/api/dvr/recordings?user_id=$userId")
            .build()
        DvrApi.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use emptyList<DvrApi.Recording>()
            val body = resp.body?.string() ?: return@use emptyList<DvrApi.Recording>()
            DvrApi.recordingsAdapter.fromJson(body)?.recordings ?: emptyList()
        }
    }.getOrDefault(emptyList())
}

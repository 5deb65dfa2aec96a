package com.dortatra.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun listScheduled(userId: String): List<DvrApi.Scheduled> = withContext(Dispatchers.IO) {
    runCatching {
        val req = Request.Builder()
            .url("http://203.0.113.10/api/dvr/scheduled?user_id=$userId")
            .build()
        DvrApi.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use emptyList<DvrApi.Scheduled>()
            val body = resp.body?.string() ?: return@use emptyList<DvrApi.Scheduled>()
            DvrApi.scheduledEnvelopeAdapter.fromJson(body)?.scheduled ?: emptyList()
        }
    }.getOrDefault(emptyList())
}

package com.dortatra.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun listSeasonPasses(userId: String): List<DvrApi.SeasonPass> = withContext(Dispatchers.IO) {
    runCatching {
        val req = Request.Builder()
            .url("http://203.0.113.10/api/dvr/season-passes?user_id=$userId")
            .build()
        DvrApi.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use emptyList<DvrApi.SeasonPass>()
            val body = resp.body?.string() ?: return@use emptyList<DvrApi.SeasonPass>()
            DvrApi.passesEnvelopeAdapter.fromJson(body)?.season_passes ?: emptyList()
        }
    }.getOrDefault(emptyList())
}

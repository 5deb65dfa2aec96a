package com.dortatra.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun quota(userId: String): DvrApi.Quota? = withContext(Dispatchers.IO) {
    runCatching {
        val req = Request.Builder()
            .url("http://203.0.113.10/api/dvr/quota?user_id=$userId")
            .build()
        DvrApi.client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use null
            val body = resp.body?.string() ?: return@use null
            DvrApi.quotaAdapter.fromJson(body)
        }
    }.getOrNull()
}

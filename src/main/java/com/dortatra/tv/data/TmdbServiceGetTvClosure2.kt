package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope

internal class TmdbServiceGetTvClosure2(private val tmdbId: Int) : suspend (CoroutineScope) -> TmdbTv? {
    override suspend fun invoke(scope: CoroutineScope): TmdbTv? {
        // Prefer the bundled TV snapshot; on a miss fall back to the live TMDB TV
        // detail call below.
        //
        // When the bundle hits we still top up credits + recommendations +
        // external_ids + videos with a single live fetch, keeping the bundled
        // values wherever the live response has none.
        val cached = DevBundleCache.tmdbTv(tmdbId)
        val url = "${Servers.tmdb}/3/tv/$tmdbId?api_key=YOUR_TMDB_API_KEY&append_to_response=credits,recommendations,external_ids,videos"

        if (cached != null) {
            val live = runCatching {
                val req = okhttp3.Request.Builder().url(url).build()
                TmdbService.client.newCall(req).execute().body?.string()
                    ?.let { TmdbService.moshi.adapter(TmdbTv::class.java).fromJson(it) }
            }.getOrNull()
            if (live != null) {
                return cached.copy(
                    credits = live.credits ?: cached.credits,
                    recommendations = live.recommendations ?: cached.recommendations,
                    external_ids = live.external_ids ?: cached.external_ids,
                    videos = live.videos ?: cached.videos,
                )
            }
            return cached
        }

        return runCatching {
            val req = okhttp3.Request.Builder().url(url).build()
            val body = TmdbService.client.newCall(req).execute().body?.string() ?: return null
            TmdbService.moshi.adapter(TmdbTv::class.java).fromJson(body)
        }.getOrNull()
    }
}

package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope

/**
 * Every movie or TV cast credit a person has on TMDB, sorted by `popularity`
 * desc. Returns `emptyList()` for a non-positive id or on any error.
 *
 * TMDB includes non-film credits in the response; only `movie` and `tv`
 * media types are kept.
 */
internal class TmdbServicePersonFilmographyClosure2(private val personId: Int) :
    suspend (CoroutineScope) -> List<TmdbService.PersonCredit> {
    override suspend fun invoke(scope: CoroutineScope): List<TmdbService.PersonCredit> {
        if (personId <= 0) return emptyList()
        return runCatching {
            val url =
                "${Servers.tmdb}/3/person/$personId/combined_credits?api_key=YOUR_TMDB_API_KEY&language=en-US"
            val req = okhttp3.Request.Builder().url(url).build()
            val body = TmdbService.client.newCall(req).execute().body?.string() ?: return emptyList()
            val parsed = TmdbService.moshi.adapter(TmdbService.PersonCreditsResp::class.java).fromJson(body)
                ?: return emptyList()
            parsed.cast
                .filter { it.media_type == "movie" || it.media_type == "tv" }
                .filter { !((it.title ?: "") + (it.name ?: "")).isBlank() }
                // Drop credits with no poster and no release or first-air date.
                .filter { !it.poster_path.isNullOrBlank() || !it.release_date.isNullOrBlank() || !it.first_air_date.isNullOrBlank() }
                .distinctBy { it.media_type to it.id }
                .sortedByDescending { it.popularity }
        }.getOrDefault(emptyList())
    }
}

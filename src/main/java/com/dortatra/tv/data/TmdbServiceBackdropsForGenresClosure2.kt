package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.Request

/**
 * For each requested genre id, pick one TMDB hit whose backdrop is used
 * as the genre's hero image, preferring backdrops not yet handed to
 * another genre.
 *
 * Strategy: query TMDB's `/discover/{kind}?with_genres={gid}&sort_by=popularity.desc`
 * once per genre and take the first 15 hits with a backdrop as that
 * genre's pool.
 *
 * Override path: when `overrides[gid]` exists, that title is looked up
 * through `/{kind}/{id}` and its backdrop is the genre's only candidate.
 */
internal class TmdbServiceBackdropsForGenresClosure2(
    private val genreIds: List<Int>,
    private val kind: String,
    private val overrides: Map<Int, Int>,
) : suspend (CoroutineScope) -> Map<Int, String> {
    override suspend fun invoke(scope: CoroutineScope): Map<Int, String> {
        if (genreIds.isEmpty()) return emptyMap()
        val discoverEndpoint = if (kind == "series") "discover/tv" else "discover/movie"
        val detailEndpoint = if (kind == "series") "tv" else "movie"
        // Genres where adding `without_genres=16` would hide the very
        // titles the user expects to see (Animation = 16, Family = 10751).
        // For everything else we exclude Animation.
        val keepAnimation = setOf(16, 10751)
        val candidates = genreIds.map { gid ->
            scope.async {
                runCatching {
                    val overrideId = overrides[gid]
                    if (overrideId != null) {
                        val url = "${Servers.tmdb}/3/$detailEndpoint/$overrideId?language=en-US&api_key=YOUR_TMDB_API_KEY"
                        val req = Request.Builder().url(url).build()
                        val json = TmdbService.client.newCall(req).execute().body?.string()
                            ?: return@runCatching gid to emptyList()
                        val hit = TmdbService.moshi.adapter(TmdbSearchHit::class.java).fromJson(json)
                        val backdrop = TmdbService.img(hit?.backdrop_path, "w1280")
                        return@runCatching gid to (backdrop?.let { listOf(overrideId to it) } ?: emptyList())
                    }
                    val excludeAnimation = gid !in keepAnimation
                    val url = buildString {
                        append("${Servers.tmdb}/3/").append(discoverEndpoint).append('?')
                        append("with_genres=").append(gid).append('&')
                        append("sort_by=popularity.desc")
                        if (excludeAnimation) append("&without_genres=16")
                        append("&include_adult=false&include_video=false")
                        append("&language=en-US&api_key=YOUR_TMDB_API_KEY")
                    }
                    val req = Request.Builder().url(url).build()
                    val json = TmdbService.client.newCall(req).execute().body?.string()
                        ?: return@runCatching gid to emptyList()
                    val parsed = TmdbService.moshi.adapter(TmdbSearchResponse::class.java).fromJson(json)
                    val pool = parsed?.results?.asSequence()
                        ?.filter { !it.backdrop_path.isNullOrBlank() && it.id != 0 }
                        ?.take(15)
                        ?.mapNotNull { hit -> TmdbService.img(hit.backdrop_path, "w1280")?.let { hit.id to it } }
                        ?.toList()
                        ?: emptyList()
                    gid to pool
                }.getOrElse { gid to emptyList<Pair<Int, String>>() }
            }
        }.awaitAll().toMap()

        // Genres with curated overrides get first pick; the others walk
        // their pools looking for a backdrop not yet handed out before
        // falling back to the first.
        val handed = mutableSetOf<Int>()
        val result = mutableMapOf<Int, String>()
        for (gid in genreIds.sortedByDescending { it in overrides.keys }) {
            val pool = candidates[gid].orEmpty()
            if (pool.isEmpty()) continue
            val pick = pool.firstOrNull { it.first !in handed } ?: pool.first()
            handed += pick.first
            result[gid] = pick.second
        }
        return result
    }
}

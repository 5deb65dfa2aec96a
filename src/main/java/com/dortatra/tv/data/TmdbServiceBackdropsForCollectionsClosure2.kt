package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.Request

/**
 * Fetch a backdrop URL for each given movie-collection id in parallel.
 *
 * Returns a `collectionId → backdropUrl` map; only ids that yielded a
 * backdrop are present.
 */
internal class TmdbServiceBackdropsForCollectionsClosure2(
    private val collectionIds: List<Int>,
) : suspend (CoroutineScope) -> Map<Int, String> {
    override suspend fun invoke(scope: CoroutineScope): Map<Int, String> {
        if (collectionIds.isEmpty()) return emptyMap()
        return collectionIds.map { cid ->
            scope.async {
                // One TMDB `/collection/{id}` lookup: `(collectionId, backdropUrl)`,
                // or null if the collection has no backdrop or the call fails.
                runCatching {
                    val url = "${Servers.tmdb}/3/collection/$cid?language=en-US&api_key=YOUR_TMDB_API_KEY"
                    val req = Request.Builder().url(url).build()
                    val json = TmdbService.client.newCall(req).execute().body?.string() ?: return@runCatching null
                    val detail = TmdbService.moshi.adapter(TmdbCollectionDetail::class.java).fromJson(json)
                    TmdbService.img(detail?.backdrop_path, "w1280")?.let { cid to it }
                }.getOrNull()
            }
        }
            .awaitAll()
            .filterNotNull()
            .toMap()
    }
}

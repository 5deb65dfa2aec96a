package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope

/**
 * Looks up a TMDB collection id, display name and backdrop for a free-text [query].
 * Returns null when nothing useful is found or on any error.
 */
internal class TmdbServiceSearchCollectionClosure2(private val query: String) :
    suspend (CoroutineScope) -> DiscoveredCollection? {
    override suspend fun invoke(scope: CoroutineScope): DiscoveredCollection? =
        runCatching {
            val enc = java.net.URLEncoder.encode(query, "UTF-8")
            val url = "${Servers.tmdb}/3/search/collection?query=$enc&language=en-US&api_key=YOUR_TMDB_API_KEY"
            val req = okhttp3.Request.Builder().url(url).build()
            val body = TmdbService.client.newCall(req).execute().body?.string() ?: return null
            val r = TmdbService.moshi.adapter(TmdbCollectionSearchResp::class.java)
                .fromJson(body)
            r?.results?.firstOrNull { it.id > 0 && !it.name.isBlank() }?.let {
                DiscoveredCollection(it.id, it.name, TmdbService.img(it.backdrop_path, "w1280"))
            }
        }.getOrNull()
}

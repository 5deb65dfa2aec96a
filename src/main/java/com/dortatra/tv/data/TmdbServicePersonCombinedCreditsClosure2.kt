package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the list of distinct movie/TV titles from a person's TMDB cast credits.
 *
 * Empty list on any error.
 */
internal class TmdbServicePersonCombinedCreditsClosure2(private val personId: Int) :
    suspend (CoroutineScope) -> List<String> {
    override suspend fun invoke(scope: CoroutineScope): List<String> {
        val url = "${Servers.tmdb}/3/person/$personId/combined_credits?api_key=YOUR_TMDB_API_KEY"
        return runCatching {
            val req = okhttp3.Request.Builder().url(url).build()
            val body = TmdbService.client.newCall(req).execute().body?.string() ?: return emptyList()
            val parsed = TmdbService.moshi.adapter(TmdbService.PersonCreditsResp::class.java).fromJson(body) ?: return emptyList()
            // Movies use `title`, TV uses `name`. Take whichever's present per entry;
            // distinct() drops titles that appear more than once.
            parsed.cast.mapNotNull { it.title ?: it.name }.distinct()
        }.getOrDefault(emptyList())
    }
}

package com.dortatra.tv.data

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Client of TMDB: movie and series details (credits, recommendations, videos), seasons, searches, collections,
 * people's credits and genre backdrops. Addresses are built on [Servers.tmdb]; images come from TMDB's image
 * host through [img]. Lookups answer null or empty when TMDB cannot be reached; the list searches throw.
 */
object TmdbService {

    /** One movie or series credit of a person (`person/{id}/combined_credits`). */
    @JsonClass(generateAdapter = true)
    data class PersonCredit(
        val id: Int = 0,
        val media_type: String? = null,
        val title: String? = null,
        val name: String? = null,
        val character: String? = null,
        val poster_path: String? = null,
        val release_date: String? = null,
        val first_air_date: String? = null,
        val popularity: Double = 0.0,
    )

    @JsonClass(generateAdapter = true)
    data class PersonCreditsResp(val cast: List<PersonCredit> = emptyList())

    private const val IMAGES = "https://image.tmdb.org/t/p"
    private const val KEY = "api_key=YOUR_TMDB_API_KEY"

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    val moshi: Moshi = Moshi.Builder().build()

    /** The address of the image at [path] ("/abc.jpg") in [size] ("w500", "w1280", "original"); null without a path. */
    fun img(path: String?, size: String = "w500"): String? = path?.takeIf { it.isNotBlank() }?.let { "$IMAGES/$size$it" }

    private suspend fun <T> fetch(url: String, type: Class<T>): T? = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            resp.body?.string()?.let { moshi.adapter(type).fromJson(it) }
        }
    }

    suspend fun getTv(tmdbId: Int): TmdbTv? = withContext(Dispatchers.IO) { TmdbServiceGetTvClosure2(tmdbId).invoke(this) }

    suspend fun getMovie(tmdbId: Int): TmdbMovie? = runCatching {
        fetch("${Servers.tmdb}/3/movie/$tmdbId?$KEY&append_to_response=credits,recommendations,external_ids,videos", TmdbMovie::class.java)
    }.getOrNull()

    suspend fun getSeason(tvId: Int, seasonNumber: Int): TmdbSeasonDetail? = runCatching {
        fetch("${Servers.tmdb}/3/tv/$tvId/season/$seasonNumber?$KEY&language=en-US", TmdbSeasonDetail::class.java)
    }.getOrNull()

    private suspend fun search(kind: String, query: String, year: String? = null): List<TmdbSearchHit> {
        val q = URLEncoder.encode(query, "UTF-8")
        val url = "${Servers.tmdb}/3/search/$kind?query=$q${year?.let { "&$it" }.orEmpty()}&language=en-US&$KEY"
        return fetch(url, TmdbSearchResponse::class.java)?.results.orEmpty()
    }

    suspend fun searchMoviesList(query: String): List<TmdbSearchHit> = search("movie", query)

    suspend fun searchTvList(query: String): List<TmdbSearchHit> = search("tv", query)

    /** The TMDB id of the movie a provider lists as [title]; the year is read from the title when [year] is null. */
    suspend fun searchMovie(title: String, year: Int?): Int? = searchBest("movie", "year", title, year)

    /** The TMDB id of the series a provider lists as [name]. */
    suspend fun searchTv(name: String): Int? = searchBest("tv", "first_air_date_year", name, null)

    // Searched by the cleaned name within the year first, then in any year when that finds nothing.
    private suspend fun searchBest(kind: String, yearParam: String, title: String, year: Int?): Int? = runCatching {
        val query = TitleMatcher.normalize(title).ifBlank { return null }
        val y = year ?: TitleMatcher.yearOf(title)
        val hits = y?.let { search(kind, query, "$yearParam=$it") }.orEmpty().ifEmpty { search(kind, query) }
        pick(title, y, hits)?.id
    }.getOrNull()

    /** The first hit of the same title (years at most one apart when both are known), else the first of the year. */
    internal fun pick(title: String, year: Int?, hits: List<TmdbSearchHit>): TmdbSearchHit? {
        fun yearOf(h: TmdbSearchHit) = (h.release_date ?: h.first_air_date)?.take(4)?.toIntOrNull()
        return hits.firstOrNull { TitleMatcher.isStrongMatch(title, year, it.title ?: it.name ?: "", yearOf(it)) }
            ?: year?.let { y -> hits.firstOrNull { h -> yearOf(h)?.let { kotlin.math.abs(it - y) <= 1 } == true } }
    }

    /** The movies of a TMDB collection, as TMDB lists them. */
    suspend fun getCollectionParts(collectionId: Int): List<TmdbCollectionPart> = runCatching {
        fetch("${Servers.tmdb}/3/collection/$collectionId?language=en-US&$KEY", TmdbCollectionDetail::class.java)?.parts
    }.getOrNull().orEmpty()

    suspend fun searchCollection(query: String): DiscoveredCollection? =
        withContext(Dispatchers.IO) { TmdbServiceSearchCollectionClosure2(query).invoke(this) }

    suspend fun backdropsForCollections(collectionIds: List<Int>): Map<Int, String> =
        withContext(Dispatchers.IO) { TmdbServiceBackdropsForCollectionsClosure2(collectionIds).invoke(this) }

    /** A backdrop per genre id of [kind] ("movie" or "series"); [overrides] names the title to take it from. */
    suspend fun backdropsForGenres(genreIds: List<Int>, kind: String, overrides: Map<Int, Int> = emptyMap()): Map<Int, String> =
        withContext(Dispatchers.IO) { TmdbServiceBackdropsForGenresClosure2(genreIds, kind, overrides).invoke(this) }

    suspend fun personFilmography(personId: Int): List<PersonCredit> =
        withContext(Dispatchers.IO) { TmdbServicePersonFilmographyClosure2(personId).invoke(this) }

    suspend fun personCombinedCredits(personId: Int): List<String> =
        withContext(Dispatchers.IO) { TmdbServicePersonCombinedCreditsClosure2(personId).invoke(this) }
}

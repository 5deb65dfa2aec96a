/*
 * Starts both network fetches before awaiting either, so they run at the same time on the IO
 * dispatcher as children of the caller's scope, and pairs their results once both finish.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.TmdbCollectionPart
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Loads the TMDB collection parts and the provider's movie library concurrently.
 * Returns (parts, library). A failing library load yields an empty list.
 */
internal class MobileCollectionDetailScreenMobileCollectionDetailScreenClosure1x1x1(
    private val tmdbCollectionId: Int,
    private val p: Playlist,
) : suspend (CoroutineScope) -> Pair<List<TmdbCollectionPart>, List<MediaCard>> {
    override suspend fun invoke(scope: CoroutineScope): Pair<List<TmdbCollectionPart>, List<MediaCard>> {
        // No runCatching here, unlike the library fetch, so an exception from the TMDB call is not
        // caught and is rethrown by await below.
        val partsDeferred = scope.async(Dispatchers.IO) { TmdbService.getCollectionParts(tmdbCollectionId) }
        val libraryDeferred = scope.async(Dispatchers.IO) {
            // The "movie" argument asks the provider for its movie streams only; any exception
            // becomes an empty library.
            runCatching { XtreamApi.getAllStreams(p.host, p.username, p.password, "movie") }
                .getOrDefault(emptyList())
        }
        // Both jobs are already running, so awaiting the parts first does not delay the library
        // fetch; the total wait is about the slower of the two.
        val parts = partsDeferred.await()
        val library = libraryDeferred.await()
        return parts to library
    }
}

/*
 * Wraps a single year as a suspend function that returns that year's movie matches from the decade
 * cache.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.DecadeYearMatchCache
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only the year, and each call returns what the cache's blocking year lookup yields.
 */
internal class MobileThemedDecadesScreensMobileYearMoviesScreenResolvedClosure4x1x1(
    private val year: Int,
) : suspend (CoroutineScope) -> List<DecadeYearMatchCache.YearMatch> {
    /** Resolve the movie matches for [year]. */
    override suspend fun invoke(scope: CoroutineScope): List<DecadeYearMatchCache.YearMatch> =
        DecadeYearMatchCache.matchYearBlocking(year)
}

package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.DecadeYearMatchCache
import kotlinx.coroutines.CoroutineScope

/**
 * Resolución por año vía la caché de coincidencias del catálogo indexado.
 */
internal class TVYearMoviesScreenTVYearMoviesScreenResolvedClosure4x1x1(
    private val year: Int,
) : suspend (CoroutineScope) -> List<DecadeYearMatchCache.YearMatch> {
    override suspend fun invoke(scope: CoroutineScope): List<DecadeYearMatchCache.YearMatch> =
        DecadeYearMatchCache.matchYearBlocking(year)
}

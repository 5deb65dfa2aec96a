/*
 * Looks up a series by name through TmdbService and then fetches its details, returning null
 * without a second request when the search finds no id.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import kotlinx.coroutines.CoroutineScope

internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure2x1x1x1(
    private val seriesName: String
) : suspend (CoroutineScope) -> TmdbTv? {
    override suspend fun invoke(scope: CoroutineScope): TmdbTv? {
        val id = TmdbService.searchTv(seriesName) ?: return null
        return TmdbService.getTv(id)
    }
}

/*
 * Fetches one league's response through SportsApi.league, passing the slug and day count given at
 * construction; the scope argument is unused.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsLeagueResponse
import kotlinx.coroutines.CoroutineScope

internal class SportsStateRememberSportsLeagueClosure1x1x1(
    private val slug: String,
    private val days: Int
) : suspend (CoroutineScope) -> SportsLeagueResponse? {
    /**
     * Any exception becomes null.
     */
    override suspend fun invoke(scope: CoroutineScope): SportsLeagueResponse? =
        runCatching { SportsApi.league(slug, days) }.getOrNull()
}

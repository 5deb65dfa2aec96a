/*
 * Wraps SportsApi.home as a suspend function object whose scope argument is unused.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsHomeResponse
import kotlinx.coroutines.CoroutineScope

// Loads the sports home; null on failure.
internal class SportsStateRememberSportsHomeClosure1x1x1 : suspend (CoroutineScope) -> SportsHomeResponse? {
    /**
     * runCatching catches every Throwable here, including cancellation.
     */
    override suspend fun invoke(scope: CoroutineScope): SportsHomeResponse? =
        runCatching { SportsApi.home() }.getOrNull()
}

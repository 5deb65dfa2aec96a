/*
 * Performs the same home request as the non-fresh variant and ignores its scope argument.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsHomeResponse
import kotlinx.coroutines.CoroutineScope

internal class SportsStateRememberSportsHomeFreshClosure1x1x1 : suspend (CoroutineScope) -> SportsHomeResponse? {
    /**
     * Any exception from home() yields null.
     */
    override suspend fun invoke(scope: CoroutineScope): SportsHomeResponse? =
        runCatching { SportsApi.home() }.getOrNull()
}

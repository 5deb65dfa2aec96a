/*
 * Wraps SportsApi.ppv as a suspend function object that takes a coroutine scope and never uses it.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsPpvListResponse
import kotlinx.coroutines.CoroutineScope

// Loads the PPV event list. Null on failure.
internal class SportsStateRememberSportsPpvClosure1x1x1 : suspend (CoroutineScope) -> SportsPpvListResponse? {
    /**
     * getOrNull covers every exception type thrown by ppv().
     */
    override suspend fun invoke(scope: CoroutineScope): SportsPpvListResponse? =
        runCatching { SportsApi.ppv() }.getOrNull()
}

/*
 * Fetches the series categories, then runs the per-category loader for each one concurrently as
 * async jobs in the caller's scope, and concatenates their card lists.
 */
package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads the series of every series category in parallel and merges them into one list.
 */
internal class XtreamApiResolveSeriesInfoByCategoryDeferredClosure2x1(
    private val host: String, private val username: String, private val password: String
) : suspend (CoroutineScope) -> List<MediaCard> {
    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> {
        // Any Throwable here, cancellation included, means no categories.
        val allSeries = try {
            XtreamApi.getCategories(host, username, password, "series")
        } catch (e: Throwable) { emptyList() }
        if (allSeries.isEmpty()) return emptyList()
        val deferred = allSeries.map { category -> scope.async {
            // Timeouts (6000 ms) and exceptions both become an empty list, so one category cannot
            // fail awaitAll.
            runCatching { withTimeoutOrNull(6000L, XtreamApiResolveSeriesInfoByCategoryDeferredClosure2x1x1x1x1x1(host, username, password, category)) } .getOrNull() ?: emptyList()
        } }
        return deferred.awaitAll().flatten()
    }
}

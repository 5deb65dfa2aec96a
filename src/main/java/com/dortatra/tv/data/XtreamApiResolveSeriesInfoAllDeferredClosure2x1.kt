/*
 * Loads every series card from the server in one call; any failure is caught and yields an empty
 * list, so the caller's merge still proceeds.
 */
package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope

internal class XtreamApiResolveSeriesInfoAllDeferredClosure2x1(
    private val host: String,
    private val username: String,
    private val password: String,
) : suspend (CoroutineScope) -> List<MediaCard> {

    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> =
        runCatching { XtreamApi.getAllStreams(host, username, password, "series") }.getOrDefault(emptyList())
}

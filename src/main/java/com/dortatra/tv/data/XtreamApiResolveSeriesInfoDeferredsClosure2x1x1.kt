package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fetches the series info for one candidate id; null when it fails or times out.
 */
internal class XtreamApiResolveSeriesInfoDeferredsClosure2x1x1(
    private val candidate: String, private val host: String, private val username: String, private val password: String
) : suspend (CoroutineScope) -> Pair<String, XtreamSeriesInfo?> {
    override suspend fun invoke(scope: CoroutineScope): Pair<String, XtreamSeriesInfo?> {
        val info = try {
            withTimeoutOrNull(8_000) { XtreamApi.getSeriesInfo(host, username, password, candidate) }
        } catch (e: Throwable) { null }
        return candidate to info
    }
}

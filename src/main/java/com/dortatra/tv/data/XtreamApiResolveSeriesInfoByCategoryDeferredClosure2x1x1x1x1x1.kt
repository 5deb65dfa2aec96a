/*
 * Fetches the series cards of a single category by its id. Unlike the full-listing loader, errors
 * are not caught here and reach whoever awaits the result.
 */
package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope

internal class XtreamApiResolveSeriesInfoByCategoryDeferredClosure2x1x1x1x1x1(
    private val host: String,
    private val username: String,
    private val password: String,
    private val cat: XtreamCategory,
) : suspend (CoroutineScope) -> List<MediaCard> {

    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> =
        XtreamApi.getStreamsForCategory(host, username, password, "series", cat.category_id)
}

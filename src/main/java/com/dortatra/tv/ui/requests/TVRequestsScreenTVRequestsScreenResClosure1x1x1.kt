/*
 * Wraps the request-list load as a suspending function object. It calls ContentRequestApi with the
 * Context captured at construction, so a caller can run it from any coroutine.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import com.dortatra.tv.data.ContentRequestApi
import kotlinx.coroutines.CoroutineScope

/** Fetches the recent-requests list (up to 60 entries). */
internal class TVRequestsScreenTVRequestsScreenResClosure1x1x1(
    private val ctx: Context,
) : suspend (CoroutineScope) -> ContentRequestApi.ListResult {
    override suspend fun invoke(scope: CoroutineScope): ContentRequestApi.ListResult =
        ContentRequestApi.listRequests(ctx, 60)
}

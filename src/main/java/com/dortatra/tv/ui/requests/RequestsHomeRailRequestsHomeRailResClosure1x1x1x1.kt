/*
 * A suspend function object that leaves its CoroutineScope argument unused and calls listRequests
 * with the stored context and a limit of 20.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import com.dortatra.tv.data.ContentRequestApi
import kotlinx.coroutines.CoroutineScope

/** Loads up to 20 requests for the rail. */
internal class RequestsHomeRailRequestsHomeRailResClosure1x1x1x1(
    private val ctx: Context,
) : suspend (CoroutineScope) -> ContentRequestApi.ListResult {
    override suspend fun invoke(scope: CoroutineScope): ContentRequestApi.ListResult =
        ContentRequestApi.listRequests(ctx, 20)
}

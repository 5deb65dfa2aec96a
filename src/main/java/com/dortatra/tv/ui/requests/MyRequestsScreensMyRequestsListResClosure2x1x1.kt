/*
 * Suspending loader that calls ContentRequestApi.listRequests with the stored context and a limit
 * of 30, returning its ListResult.
 */
package com.dortatra.tv.ui.requests

import android.content.Context

import com.dortatra.tv.data.ContentRequestApi

import kotlinx.coroutines.CoroutineScope

// Loads up to 30 content requests.
internal class MyRequestsScreensMyRequestsListResClosure2x1x1(
    private val ctx: Context,
) : suspend (CoroutineScope) -> ContentRequestApi.ListResult {
    override suspend fun invoke(scope: CoroutineScope): ContentRequestApi.ListResult =
        ContentRequestApi.listRequests(ctx, limit = 30)
}

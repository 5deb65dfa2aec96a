/*
 * Supplies a suspend loader for content requests, bound to one Android context captured at
 * construction.
 */
package com.dortatra.tv.ui.requests

import android.content.Context

import com.dortatra.tv.data.ContentRequestApi

import kotlinx.coroutines.CoroutineScope

// Loads the latest 30 content requests for the notification host.
internal class RequestNotificationHostRequestNotificationHostResClosure1x1x1x1(
	private val ctx: Context,
) : suspend (CoroutineScope) -> ContentRequestApi.ListResult {
	/**
	 * Passes a fixed count of 30 with the context to listRequests and returns its result
	 * unchanged.
	 */
	override suspend fun invoke(scope: CoroutineScope): ContentRequestApi.ListResult =
		ContentRequestApi.listRequests(ctx, 30)
}

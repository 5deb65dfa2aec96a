package com.dortatra.tv.ui.requests

import android.content.Context
import com.dortatra.tv.data.ContentRequestApi
import kotlinx.coroutines.coroutineScope

/** The home rail's requests: the user's latest 20. */
internal suspend fun loadRequests(ctx: Context): ContentRequestApi.ListResult =
    coroutineScope { RequestsHomeRailRequestsHomeRailResClosure1x1x1x1(ctx).invoke(this) }

/** The home rail's item key of a request. */
internal fun requestKey(r: ContentRequestApi.Request): Any = RequestsHomeRailRequestsHomeRailClosure8x2x1x1(r)

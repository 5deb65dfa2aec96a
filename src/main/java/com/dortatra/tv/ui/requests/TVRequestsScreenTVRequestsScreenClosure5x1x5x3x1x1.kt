package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

/** List key for a request card: the request id. */
internal object TVRequestsScreenTVRequestsScreenClosure5x1x5x3x1x1 : (Int, ContentRequestApi.Request) -> Any {
    override fun invoke(index: Int, r: ContentRequestApi.Request): Any = r.id
}

package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

/** Item key for the rail: the request id. */
internal object RequestsHomeRailRequestsHomeRailClosure8x2x1x1 : (ContentRequestApi.Request) -> Any {
    override fun invoke(r: ContentRequestApi.Request): Any = r.id
}

package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

// Keys each list item by its request id.
internal object MyRequestsScreensMyRequestsListClosure3x3x1x2 : (ContentRequestApi.Request) -> Any {
    public override operator fun invoke(it: ContentRequestApi.Request): Any = it.id
}

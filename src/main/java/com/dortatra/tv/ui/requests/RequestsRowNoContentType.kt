package com.dortatra.tv.ui.requests

private object RequestsRowNoContentType : (Any?) -> Nothing?  {
    override fun invoke(p0: Any?): Nothing? {
        return null
    }
}

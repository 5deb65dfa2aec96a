package com.dortatra.tv.mobile

/**
 * The default `contentType = { null }` lambda of the program LazyRow in [EpgTimelineStrip].
 */
object MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x1 : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}

/*
 * Builds a string identifier for a watch-progress entry, e.g. kind movie and stream 42 give
 * cw-movie-42.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.WatchProgressStore

internal object MobileHomeScreenContinueWatchingPageClosure1x1x2 : (WatchProgressStore.Entry) -> Any? {
    override fun invoke(it: WatchProgressStore.Entry): Any? {
        return "cw-${it.kind}-${it.streamId}"
    }
}

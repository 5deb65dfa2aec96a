/*
 * Passes a fixed heading and a suffix built from the history list's size to SectionLabel, ignoring
 * the item scope.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.RecentChannelStore

/** Hub: the channel history's label, with its count. */
internal class MobileHomeScreenHomeHubPageClosure1x1x2(private val channelHistory: List<Pair<Int, RecentChannelStore.Meta>>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Three history entries give the suffix "· last 3".
        SectionLabel("CHANNEL HISTORY", "· last ${channelHistory.size}")
    }
}

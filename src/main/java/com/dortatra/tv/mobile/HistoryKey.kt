/*
 * Maps a history entry to a string key built from its Int, so 5 gives "hist-5".
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.RecentChannelStore

private object HistoryKey : (Pair<Int, RecentChannelStore.Meta>) -> Any {
        override fun invoke(entry: Pair<Int, RecentChannelStore.Meta>): Any {
            return "hist-${entry.first}"
        }
    }

/*
 * Draws one recent live channel in a lazy list: Content reads the id and metadata pair at index i
 * and passes its name, poster and a launch-by-id-and-name callback to HubChannelTile.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dortatra.tv.data.RecentChannelStore

private class ResumeLiveItemContent(
        items: List<Pair<Int, RecentChannelStore.Meta>>,
        launchChannel: (Int, String) -> Unit,
    ) {
        private val items = items
        private val launchChannel = launchChannel

        @Composable
        fun Content(
            scope: LazyItemScope,
            i: Int,
        ) {
            val (sid, meta) = items.get(i)
            HubChannelTile(
                meta.name,
                meta.poster,
                { launchChannel(sid, meta.name) },
            )
        }
    }

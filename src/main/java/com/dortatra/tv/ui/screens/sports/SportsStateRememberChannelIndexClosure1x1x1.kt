/*
 * Wraps a captured channel list in a suspendable function object that, when invoked with a
 * coroutine scope, yields a SportsChannelMatcher.ChannelIndex built from those channels.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.sports.SportsChannelMatcher
import kotlinx.coroutines.CoroutineScope

// Builds the channel lookup index for the given live channels.
internal class SportsStateRememberChannelIndexClosure1x1x1(
    private val channels: List<MediaCard>
) : suspend (CoroutineScope) -> SportsChannelMatcher.ChannelIndex {
    /**
     * Each call constructs a new index from the channel list captured at construction.
     */
    override suspend fun invoke(scope: CoroutineScope): SportsChannelMatcher.ChannelIndex =
        SportsChannelMatcher.ChannelIndex(channels)
}

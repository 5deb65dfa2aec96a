/*
 * Builds event-card pairs, in input order, only for PPV events whose channel resolves through the
 * channel index; unmatched events are dropped rather than given placeholders.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.sports.SportsChannelMatcher
import com.dortatra.tv.data.sports.SportsPpvEvent
import kotlinx.coroutines.CoroutineScope

// Cross-references each PPV event's channel to a playable stream card.
internal class SportsStateRememberPlayablePpvClosure1x1x1(
    private val events: List<SportsPpvEvent>,
    private val index: SportsChannelMatcher.ChannelIndex?
) : suspend (CoroutineScope) -> List<Pair<SportsPpvEvent, MediaCard>> {
    override suspend fun invoke(scope: CoroutineScope): List<Pair<SportsPpvEvent, MediaCard>> {
        val out = mutableListOf<Pair<SportsPpvEvent, MediaCard>>()
        for (ev in events) {
            val channel = ev.channel ?: continue
            // With a null or empty index every event is skipped, so the result is an empty list.
            if (index == null || index.isEmpty()) continue
            // A null match drops the event.
            val card = SportsChannelMatcher.match(channel, index) ?: continue
            out += (ev to card)
        }
        return out
    }
}

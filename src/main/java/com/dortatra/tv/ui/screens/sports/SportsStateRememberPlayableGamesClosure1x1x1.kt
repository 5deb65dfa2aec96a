/*
 * Turns a game list into game-card pairs, one per game in input order, by looking up each game's
 * channel name in an optional channel index.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.sports.SportsChannelMatcher
import com.dortatra.tv.data.sports.SportsGame
import kotlinx.coroutines.CoroutineScope

// Pairs every game with a matched stream card, or a synthetic card when no stream matches.
internal class SportsStateRememberPlayableGamesClosure1x1x1(
    private val games: List<SportsGame>,
    private val index: SportsChannelMatcher.ChannelIndex?
) : suspend (CoroutineScope) -> List<Pair<SportsGame, MediaCard>> {
    override suspend fun invoke(scope: CoroutineScope): List<Pair<SportsGame, MediaCard>> {
        val out = mutableListOf<Pair<SportsGame, MediaCard>>()
        for (g in games) {
            val channel = g.channel.orEmpty()
            // Matching runs only for a non-blank channel and a non-null, non-empty index.
            val streamCard = if (channel.isNotBlank() && index != null && !index.isEmpty())
                SportsChannelMatcher.match(channel, index) else null
            // A null or blank channel yields a Channel TBD card, while an unmatched name keeps its
            // own text.
            val card = streamCard ?: syntheticChannelCard(channel.ifBlank { "Channel TBD" })
            out += (g to card)
        }
        return out
    }
}

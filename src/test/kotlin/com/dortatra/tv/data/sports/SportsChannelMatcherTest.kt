/*
 * Builds a ChannelIndex of live cards and checks SportsChannelMatcher.match: prefixes such as
 * "CA|" and "US:" are passed over and case is ignored; "Sport Arena" picks stream 2 over "SPORT
 * ARENA 2 HD"; "CBC Sports" gets null despite a channel of that exact name; reversed word order
 * finds nothing.
 */
package com.dortatra.tv.data.sports

import com.dortatra.tv.data.MediaCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SportsChannelMatcherTest {
    /**
     * The id serves both as the card's string id and as its stream id.
     */
    private fun live(id: Int, name: String) = MediaCard("$id", name, null, null, id, 0, null, "live")

    @Test
    fun aBroadcasterFindsItsChannelPastPrefixAndTagsTheExactOneFirstAndNeverABlacklistedOne() {
        val index = SportsChannelMatcher.ChannelIndex(listOf(
            live(1, "CA| SPORT ARENA 2 HD"), live(2, "CA| Sport Arena FHD"), live(3, "CBC Sports"), live(4, "US: Hockey Night Extra"),
        ))
        assertEquals(2, SportsChannelMatcher.match("Sport Arena", index)?.streamId)
        assertEquals(4, SportsChannelMatcher.match("hockey night", index)?.streamId)
        assertNull(SportsChannelMatcher.match("CBC Sports", index))
        assertNull(SportsChannelMatcher.match("Arena Sport", index))
    }
}

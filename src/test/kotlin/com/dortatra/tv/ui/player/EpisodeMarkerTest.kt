package com.dortatra.tv.ui.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The season pass records the airings of one series: guide titles without their episode marker. */
class EpisodeMarkerTest {
    @Test
    fun guideTitlesOfOneSeriesMatchWhateverTheirEpisodeMarker() {
        assertTrue(sameSeries("Evening Debate", "Evening Debate S02E05"))
        assertTrue(sameSeries("Evening Debate", "Evening Debate - Ep. 12"))
        assertTrue(sameSeries("evening debate", "Evening Debate (Season 3, Episode 1)"))
        assertFalse(sameSeries("Evening Debate", "Evening Debate Live"))
        assertEquals("Deep 5", stripEpisodeMarker("Deep 5"))
    }
}

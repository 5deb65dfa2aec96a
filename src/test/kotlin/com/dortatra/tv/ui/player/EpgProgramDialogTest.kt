package com.dortatra.tv.ui.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The season pass records the coming programmes of the same series, whatever their episode marker. */
class EpgProgramDialogTest {
    @Test
    fun episodesOfOneSeriesMatchAndOtherShowsDoNot() {
        // The marker is cut from the end, leaving the series title.
        assertEquals("Paper Rockets", stripEpisodeMarker("Paper Rockets S01E04"))
        assertTrue(sameSeries("Paper Rockets", "Paper Rockets - Episode 5"))
        assertTrue(sameSeries("Paper Rockets S1 E2", "paper rockets (Ep. 3)"))
        // Extra words after the title make a different show; only an episode marker may differ.
        assertFalse(sameSeries("Paper Rockets", "Paper Rockets Extra"))
        assertFalse(sameSeries("Sports Desk", "Sports Desk Weekend S01E01"))
    }
}

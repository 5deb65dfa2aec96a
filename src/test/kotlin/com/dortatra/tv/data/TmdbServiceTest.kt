package com.dortatra.tv.data

import com.dortatra.stubs.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** TMDB matching of provider titles, against the TMDB stand-in (stubs/tmdb-data.json: two "Night Runner"s and a sequel). */
@RunWith(RobolectricTestRunner::class)
class TmdbServiceTest {
    @Before
    fun startStandIns() = Stubs.startAll()

    @Test
    fun aProviderTitleFindsTheSameTitleOfItsYearNotTheMorePopularSequel() = runBlocking<Unit> {
        assertEquals(9101, TmdbService.searchMovie("Night Runner", null))
        // The language prefix and quality tag are ignored, and the year in parentheses picks the
        // other "Night Runner".
        assertEquals(9104, TmdbService.searchMovie("EN - Night Runner (1987) 4K", null))
        // No 1988 release: any year, then the same title a year apart.
        assertEquals(9104, TmdbService.searchMovie("Night Runner", 1988))
        // A title with no exact match gives null rather than the nearest popular hit.
        assertNull(TmdbService.searchMovie("Office Pranks 2", null))
    }
}

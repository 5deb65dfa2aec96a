package com.dortatra.tv.data

import androidx.compose.ui.graphics.Color
import com.dortatra.stubs.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A themed list's movies found in the Xtream stand-in's library: titles as the list names them, years a year apart at most. */
@RunWith(RobolectricTestRunner::class)
class ThemedMatchingTest {
    @Test
    fun aListKeepsItsOrderFindsEachMovieOnceAndOnlyInItsYear() = runBlocking<Unit> {
        Stubs.startAll()
        val ctx = RuntimeEnvironment.getApplication()
        // Reset the index so a library primed by an earlier test does not leak in; prime answers
        // true once it has loaded.
        LibraryIndex.reset()
        assertTrue(LibraryIndex.prime(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream)))
        val refs = listOf(
            ThemedMovieRef("Matrix", 2000), // "The Matrix (1999)": the article aside, a year apart
            ThemedMovieRef("Heat", 1990), // "Heat (1995)": another film of that name
            ThemedMovieRef("steel harbor", null),
            ThemedMovieRef("Night Runner", 2019), // the provider gives no year
            ThemedMovieRef("Steel Harbor", 2001),
            ThemedMovieRef("Northern Lights", null), // a series, not a movie
        )
        val list = ThemedList("t", "T", "t", ThemedList.Section.VIBE, Color.Red, "★", refs, "")
        val found = HushThemedLists.matchAgainstLibrary(list)
        // Results keep the list's order. "Steel Harbor" 2001 is dropped because that movie was
        // already found through "steel harbor", and "Heat" 1990 is dropped because it is more than
        // a year apart.
        assertEquals(listOf(208 to 1999, 202 to null, 201 to 2019), found.map { it.streamId to it.year })
        assertEquals(listOf("Matrix", "steel harbor", "Night Runner"), found.map { it.ref.title })
    }
}

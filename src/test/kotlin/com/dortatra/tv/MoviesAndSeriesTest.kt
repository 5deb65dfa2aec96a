/*
 * Walks the TV movie and series screens from the menu to the player route, checking the text shown
 * and the route and arguments the controller ends on. Before each test the account is signed in,
 * AppContent is composed with nav captured, and the menu is awaited. current() then reads the top
 * of the back stack after a short settle. Player steps are checked through the route arguments
 * only, not through a player screen.
 */
package com.dortatra.tv

import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import com.dortatra.tv.data.Servers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Movies and series on the TV layout behind the licence gate: the Xtream stand-in's catalogue, the TMDB stand-in's details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MoviesAndSeriesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
        Screen.showTv(activity) { nav = it }
        assertTrue(Screen.waitFor(activity, "DT News 24"))
    }

    @After
    fun release() = Screen.release(activity)

    /**
     * Fails with the screen's texts in the message, so a missing text shows what was there
     * instead.
     */
    private fun waitFor(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text))

    /** The route and arguments nav is on. */
    private fun current(): Pair<String?, Map<String, String?>> {
        // Lets navigation triggered by a click commit before the back stack is read.
        Screen.settle(300)
        val e = nav.currentBackStackEntry!!
        // Maps each argument key to its value read with getString; a value stored under another
        // type reads as null.
        return e.destination.route to e.arguments!!.keySet().associateWith { e.arguments!!.getString(it) }
    }

    @Test
    fun theMoviesTabBrowsesACategoryAndAMoviesDetailsShowTmdbAndPlay() {
        Screen.click(activity, "Movies")
        waitFor("All Movies")
        Screen.click(activity, "All Movies")
        waitFor("Action")
        Screen.click(activity, "Action")
        // "2 titles" is the category's count, so the grid must hold both action titles and none
        // from another category.
        waitFor("2 titles")
        val grid = Screen.texts(activity)
        assertTrue(grid.containsAll(listOf("Night Runner", "Steel Harbor")))
        assertFalse("Office Pranks" in grid)

        Screen.click(activity, "Night Runner")
        waitFor("A night courier takes one last delivery")
        // The detail line combines year, runtime, genres and rating, separated by " · ".
        assertTrue(Screen.texts(activity).containsAll(listOf("Ava Roy", "Mara Kade", "2019 · 1h 44m · Action, Thriller · ★ 7.1")))
        Screen.click(activity, "Trailer")
        waitFor("Loading trailer…")
        // The trailer button pushes the trailer route with the video id argument; popBackStack
        // then returns to the movie's details.
        assertEquals("trailer/{videoId}/{title}" to "nR7xK2pLq0w", current().let { it.first to it.second["videoId"] })
        nav.popBackStack()

        waitFor("Play")
        Screen.click(activity, "Play")
        val (route, args) = current()
        assertEquals("player/{playlistId}/{streamUrl}/{channelName}/{isLive}", route)
        // The movie URL is host/movie/user/password/streamId.mkv, the title becomes the channel
        // name, and isLive is "false".
        assertEquals(listOf("p1", "${Servers.xtream}/movie/demo/demo-pass/201.mkv", "Night Runner", "false"),
            listOf(args["playlistId"], args["streamUrl"], args["channelName"], args["isLive"]))
    }

    @Test
    fun aSeriesShowsItsSeasonsAndEpisodesAndAnEpisodePlays() {
        Screen.click(activity, "Series")
        waitFor("Wild Coasts")
        Screen.click(activity, "Northern Lights")
        waitFor("Three generations of the Marr family")
        waitFor("1. Pilot")
        assertTrue(Screen.texts(activity).containsAll(listOf("Season 1", "Season 2", "2. Fog", "3. The Storm", "Elsie Marr")))
        // Switching season replaces the episode list: season 2's first episode shows and season
        // 1's is gone.
        Screen.click(activity, "Season 2")
        waitFor("1. Return")
        assertFalse("1. Pilot" in Screen.texts(activity))

        Screen.click(activity, "2. Tides")
        val (route, args) = current()
        assertEquals("player/{playlistId}/{streamUrl}/{channelName}/{isLive}", route)
        // The episode URL is host/series/user/password/episodeId.mp4, and the channel name is the
        // series title with S2E2 appended.
        assertEquals("${Servers.xtream}/series/demo/demo-pass/30202.mp4" to "Northern Lights S2E2", args["streamUrl"] to args["channelName"])
    }

    @Test
    fun aCastMemberOpensTheirFilmographyMarkingAndOpeningWhatTheLibraryHas() {
        // Opens the details directly, with the title already URL-encoded.
        nav.navigate("moviedetail/p1/201/Night%20Runner")
        waitFor("Ava Roy")
        Screen.click(activity, "Ava Roy")
        // Four titles in the cast member's filmography, two of them in this account's library.
        waitFor("4 titles · 2 in your library")
        assertTrue(Screen.texts(activity).containsAll(listOf("Night Runner 2", "2024 · Mara Kade", "Northern Lights", "Harbor Lights")))
        Screen.click(activity, "Harbor Lights") // not in the library: stays
        // Clicking a title not in the library leaves the person route on top.
        assertEquals("person/{playlistId}/{personId}/{name}", current().first)
        Screen.click(activity, "Northern Lights")
        val (route, args) = current()
        // A series in the library opens its series route with id 301.
        assertEquals("series/{playlistId}/{seriesId}/{title}" to "301", route to args["seriesId"])
    }
}

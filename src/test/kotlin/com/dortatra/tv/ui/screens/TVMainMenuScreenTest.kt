/*
 * Tests TVMainMenuScreen on its own inside a small NavHost. The detail and player routes are
 * swapped for plain Text that prints their arguments, so where a D-pad press leads can be read as
 * on-screen text. Each test starts the servers and stores account "p1" before showing the menu.
 * Focus moves with key presses, each followed by a settle and a frame. The last test calls
 * resolveHomePage directly, with no UI.
 */
package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The TV home against the Xtream stand-in, on a 960×540 TV screen, driven with the D-pad. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TVMainMenuScreenTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun release() = Screen.release(activity)

    @Before
    fun storeAnAccount() {
        // The menu is opened on playlist id "p1", so that account must be stored before showMenu.
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
    }

    private fun showMenu() {
        activity.setContent {
            DortaTraTheme {
                val nav = rememberNavController()
                NavHost(nav, startDestination = "menu/p1") {
                    composable("menu/{playlistId}") { TVMainMenuScreen(nav, it.arguments?.getString("playlistId")!!) }
                    composable("moviedetail/{playlistId}/{streamId}/{title}") {
                        // Prints the stream id and title, e.g. "DETAIL 201 Night Runner".
                        Text("DETAIL ${it.arguments?.getString("streamId")} ${it.arguments?.getString("title")}")
                    }
                    composable("player/{playlistId}/{streamUrl}/{channelName}/{isLive}") {
                        val a = it.arguments
                        // Prints channel name, isLive and stream URL, e.g. "PLAYER Steel Harbor
                        // false <server>/movie/demo/demo-pass/202.mp4".
                        Text("PLAYER ${a?.getString("channelName")} ${a?.getString("isLive")} ${a?.getString("streamUrl")}")
                    }
                }
            }
        }
    }

    private fun waitFor(text: String, ms: Long = 10_000) = Screen.waitFor(activity, text, ms)

    /**
     * Settle then frame so the focus change is composed and drawn before the next key or check.
     */
    private fun press(key: String) {
        Screen.key(activity, key)
        Screen.settle(300)
        Screen.frame(activity)
    }

    @Test
    fun showsTheProvidersRailsAndEnterOnATrendingMovieOpensItsDetails() {
        showMenu()
        assertTrue(waitFor("DT News 24"))
        assertTrue(waitFor("Northern Lights"))
        // Each header is passed as the assertion message, so a failure names the missing one.
        listOf("POPULAR MOVIES", "Action", "POPULAR SERIES", "Drama", "LIVE NOW").forEach { assertTrue(it, waitFor(it)) }
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first discovery card takes focus

        // Two DOWN presses move focus from the discovery row to the Trending rail, and CENTER
        // opens its focused card.
        press("DPAD_DOWN") // discovery row → Live Now
        press("DPAD_DOWN") // → Trending
        assertTrue(waitFor("TRENDING"))
        assertTrue("Night Runner" in Screen.texts(activity))
        press("DPAD_CENTER")
        assertTrue(waitFor("DETAIL 201 Night Runner", 3_000))
    }

    @Test
    fun storedProgressLandsOnContinueWatchingAndEnterResumesIt() {
        // 30 of 100 minutes watched, so the entry reads 100 − 30 = 70 min left.
        WatchProgressStore.save(ctx, 202, "movie", "Steel Harbor", null, 30 * 60_000L, 100 * 60_000L)
        showMenu()
        assertTrue(waitFor("70 min left"))
        assertTrue("CONTINUE WATCHING" in Screen.texts(activity))
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the entry takes focus

        press("DPAD_CENTER")
        // isLive is false and the URL is built from the server, user "demo", password "demo-pass"
        // and stream 202.
        assertTrue(waitFor("PLAYER Steel Harbor false ${Servers.xtream}/movie/demo/demo-pass/202.mp4", 3_000))
    }

    @Test
    fun theHeroSitsBelowTheTopBarAndAboveTheFirstRow() {
        showMenu()
        assertTrue(waitFor("DT News 24"))
        assertTrue(Screen.texts(activity).toString(), waitFor("DISCOVER"))
        repeat(4) { Screen.settle(250); Screen.frame(activity) }
        // The hero is drawn first: its eyebrow and badge come before the row's own copies.
        fun bounds(text: String) = Screen.nodes(activity).first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }.boundsInRoot
        // The hero's eyebrow must start at or below the bottom of the top bar's "Home".
        assertTrue("${bounds("POPULAR MOVIES")} / ${bounds("Home")}", bounds("POPULAR MOVIES").top >= bounds("Home").bottom)
        // The hero's "2 TITLES" badge must end at or above the top of the first row's "DISCOVER".
        assertTrue("${bounds("2 TITLES")} / ${bounds("DISCOVER")}", bounds("2 TITLES").bottom <= bounds("DISCOVER").top)
    }

    @Test
    fun aMoveToAPageNotShownLandsOnTheNextShownOneThatWay() {
        val pages = listOf("discovery", "genres_movies", "years_movies")
        // Each target is missing from pages. The answer is the next shown page from the current
        // one in the target's direction, and null when no shown page lies that way, as for "cw"
        // from discovery.
        assertEquals("genres_movies", resolveHomePage(pages, "discovery", "hushplus"))
        assertEquals("discovery", resolveHomePage(pages, "genres_movies", "collections"))
        assertEquals("genres_movies", resolveHomePage(pages, "years_movies", "themed"))
        assertNull(resolveHomePage(pages, "discovery", "cw"))
    }
}

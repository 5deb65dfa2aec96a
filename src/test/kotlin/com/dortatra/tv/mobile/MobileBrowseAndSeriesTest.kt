package com.dortatra.tv.mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch

/** The phone's browse and series screens on their MobileApp routes, against the Xtream and TMDB stand-ins; the player opens on the route's values. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MobileBrowseAndSeriesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned inside the composition on its first pass, so playerArg and the assertions on routes
     * may only run after start has composed.
     */
    private lateinit var nav: NavHostController

    @After
    fun release() = Screen.release(activity)

    private fun start(route: String, host: () -> String = { Servers.xtream }) {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", host()))
        activity.setContent {
            DortaTraTheme {
                // Touch mode, as on a phone, rather than the D-pad mode that Screen.showTv sets
                // for the TV.
                CompositionLocalProvider(LocalIsTouchDevice provides true) {
                    nav = rememberNavController()
                    NavHost(nav, startDestination = route) {
                        // catId is an optional, nullable query argument, so a browse route without
                        // it reaches the screen with a null category.
                        composable(
                            "mbrowse/{playlistId}/{kind}?catId={catId}",
                            arguments = listOf(navArgument("catId") { type = NavType.StringType; nullable = true }),
                        ) { MobileBrowseScreen(nav, "p1", it.arguments?.getString("kind")!!, it.arguments?.getString("catId")) }
                        // The screen is handed null in place of the poster. The series test
                        // encodes the space in its title as %20 and expects the title to show
                        // decoded.
                        composable(
                            "mseries/{playlistId}/{seriesId}/{title}?poster={poster}",
                            arguments = listOf(navArgument("poster") { type = NavType.StringType; nullable = true }),
                        ) { MobileSeriesDetailScreen(nav, "p1", it.arguments?.getString("seriesId")!!, it.arguments?.getString("title")!!, null) }
                        // The player destination, whose arguments playerArg reads once a movie or
                        // an episode has been clicked.
                        mobilePlayer(nav)
                    }
                }
            }
        }
    }

    /**
     * Fails with everything on screen as the message when the text does not appear within
     * waitFor's default ten seconds of clock.
     */
    private fun shows(text: String) = assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, text))

    /**
     * Reads a string argument of the top back-stack entry, which after a play click is the
     * player's route.
     */
    private fun playerArg(name: String) = nav.currentBackStackEntry?.arguments?.getString(name)

    @Test
    fun browseListsACategoryNewestFirstAndAMovieOpensThePlayerRoute() {
        // Category 10 is the one the picker names Action, so titles of other categories, such as
        // Office Pranks, must not be listed yet.
        start("mbrowse/p1/movie?catId=10")
        shows("Night Runner")
        val texts = Screen.texts(activity)
        // Newest first: Steel Harbor must come before Night Runner in layout order. An indexOf of
        // -1, when it is missing, also falls outside the range and fails.
        assertTrue(texts.indexOf("Steel Harbor") in 0 until texts.indexOf("Night Runner"))
        assertFalse("Office Pranks" in texts)
        shows("Action ▾")
        // The picker's button shows the current category's name followed by ▾.
        Screen.click(activity, "Action ▾")
        shows("All categories")
        Screen.click(activity, "Comedy")
        shows("Office Pranks")
        Screen.click(activity, "Comedy ▾")
        shows("All categories")
        Screen.click(activity, "Action")
        shows("Night Runner")

        Screen.click(activity, "Night Runner")
        shows("CC")
        assertTrue(nav.currentDestination?.route!!.startsWith("mplayer/"))
        // The movie URL is built from the host, the account's username and password, stream id 201
        // and the extension mkv.
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/201.mkv", playerArg("url"))
        assertEquals("Night Runner", playerArg("title"))
    }

    @Test
    fun aCategoryPickedWhileTheLastOneLoadsKeepsItsList() {
        val release = CountDownLatch(1)
        // Only requests whose query holds category_id=10 wait on the latch; category 11, Comedy,
        // loads at once through the same forwarding host.
        start("mbrowse/p1/movie?catId=11") { Screen.heldXtream("category_id=10", release) }
        shows("Office Pranks")
        Screen.click(activity, "Comedy ▾")
        shows("All categories")
        // From here the user goes back to Comedy before Action's held request has answered.
        Screen.click(activity, "Action") // its list is held on the way
        Screen.click(activity, "Comedy ▾") // and the picker opened again at once
        Screen.settle(500)
        Screen.click(activity, "Comedy")
        shows("Office Pranks")
        // The late answer for Action must neither replace Comedy's list nor show a load error.
        release.countDown() // Action's list arrives after all
        Screen.settle(2_000)
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), "Office Pranks" in texts && "Could not load this category." !in texts)
    }

    @Test
    fun seriesDetailListsTheSeasonsAndEpisodesAndPlaysOne() {
        // Series 301, with its title encoded in the path and no poster query.
        start("mseries/p1/301/Northern%20Lights")
        shows("Pilot")
        val texts = Screen.texts(activity).joinToString("|")
        // Texts are joined with | so that the title matches only as an entry that ends with it.
        assertTrue(texts, listOf("Northern Lights|", "Season 1", "Season 2", "S01E02 - Fog", "S01E03 - The Storm").all { it in texts })
        // Season 1's episodes show first, and picking Season 2 replaces them, so Pilot must be
        // gone.
        Screen.click(activity, "Season 2")
        shows("Tides")
        assertFalse("Pilot" in Screen.texts(activity).joinToString())

        // Return is an episode of season 2. It plays episode id 30201 as mp4, and the player's
        // title carries S2E1.
        Screen.click(activity, "Return")
        shows("CC")
        assertEquals("${Servers.xtream}/series/demo/demo-pass/30201.mp4", playerArg("url"))
        assertEquals("Northern Lights · S2E1", playerArg("title"))
    }
}

/*
 * Runs the phone's themed-list, decade and year screens inside a NavHost built by the test,
 * starting on the "mind-benders" theme. A plain "PLAYER" text replaces the player route, so each
 * tap on a movie is checked only through the url and title arguments it navigates with. The test
 * moves from the theme to a decade by calling navigate, then goes through a year to one of its
 * movies. Every wait is given 20 s, because these screens load their lists from the library.
 */
package com.dortatra.tv.mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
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

/** The phone's themed list, decade and year screens on their MobileApp routes, against the stand-ins; the player route is only checked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MobileThemedDecadesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned inside the composition, and read by playerArg once the player route is reached.
     */
    private lateinit var nav: NavHostController

    @After
    fun release() = Screen.release(activity)

    private fun shows(text: String) = assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, text, 20_000))

    /**
     * Reads a route argument from the current back-stack entry; it is null until the player route
     * is on top.
     */
    private fun playerArg(name: String) = nav.currentBackStackEntry?.arguments?.getString(name)

    @Test
    fun aThemeAndAYearListTheLibrarysMoviesAndOneOpensThePlayer() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        activity.setContent {
            DortaTraTheme {
                CompositionLocalProvider(LocalIsTouchDevice provides true) {
                    nav = rememberNavController()
                    NavHost(nav, startDestination = "themedetail/p1/mind-benders") {
                        // Each route takes its id or year from the path; toInt and !! throw if the
                        // argument is missing or not a number.
                        composable("themedetail/{playlistId}/{themeId}") { MobileThemedDetailScreen(nav, "p1", it.arguments?.getString("themeId")!!) }
                        composable("decadeyears/{playlistId}/{startYear}") { MobileDecadeYearsScreen(nav, "p1", it.arguments?.getString("startYear")!!.toInt()) }
                        composable("yearmovies/{playlistId}/{year}") { MobileYearMoviesScreen(nav, "p1", it.arguments?.getString("year")!!.toInt()) }
                        composable("mplayer/{playlistId}/{url}/{title}/{isLive}") { Text("PLAYER") }
                    }
                }
            }
        }
        // The theme lists two of the library's movies.
        shows("2 titles")
        val theme = Screen.texts(activity)
        assertTrue(theme.toString(), theme.containsAll(listOf("Mind Benders", "The Matrix (1999)", "Pulp Fiction (1994)")))
        // Checks substrings, so Inception must not appear in any form, even with a year.
        assertFalse(theme.toString(), theme.any { "Inception" in it })
        Screen.click(activity, "Pulp Fiction (1994)")
        shows("PLAYER")
        // Both arguments are compared together as one pair.
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/205.mkv" to "Pulp Fiction (1994)", playerArg("url") to playerArg("title"))

        // Opens the decade directly with navigate, since the theme screen has no link to it.
        nav.navigate("decadeyears/p1/1990")
        // Two years of the 1990s have movies in the library.
        shows("2 in your library")
        Screen.click(activity, "1994")
        shows("Forrest Gump (1994)")
        Screen.click(activity, "Forrest Gump (1994)")
        shows("PLAYER")
        // Forrest Gump's stream has its own id and container extension.
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/206.mp4", playerArg("url"))
    }
}

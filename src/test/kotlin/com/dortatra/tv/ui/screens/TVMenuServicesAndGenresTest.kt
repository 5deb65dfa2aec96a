/*
 * Checks that a tile on the TV home's service and genre pages opens the browse route with the
 * right category. showMenu signs in, shows the app while capturing its NavHostController, and lets
 * the first card take focus. open() presses DOWN until a page header shows, then presses that
 * page's first tile. Each test then reads the route and its catId from the controller.
 */
package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import com.dortatra.tv.Screen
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
import org.robolectric.annotation.GraphicsMode

/** The TV home's streaming-service and genre pages behind the licence gate: a tile opens the browse screen on its titles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TVMenuServicesAndGenresTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @After
    fun release() = Screen.release(activity)

    @Before
    fun showMenu() {
        Screen.signedIn(ctx)
        Screen.showTv(activity) { nav = it }
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first discovery card takes focus
    }

    /** D-pad DOWN until [header] shows (the page below is reached), then presses its first tile, [tile]. */
    private fun open(header: String, tile: String) {
        // At most 20 DOWN presses. return@repeat only ends the current pass, so once the header
        // shows, the remaining passes check again and press nothing.
        repeat(20) {
            if (header in Screen.texts(activity)) return@repeat
            Screen.key(activity, "DPAD_DOWN")
            Screen.settle(300)
        }
        // Fails if the header has still not appeared within 3 s.
        assertTrue(Screen.waitFor(activity, header, 3_000))
        assertTrue(Screen.waitFor(activity, tile))
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the page's first tile takes focus
        Screen.key(activity, "DPAD_CENTER")
        Screen.settle(500)
    }

    @Test
    fun aServiceTileWithoutItsCategoryOpensTheLibraryAndAGenreTileItsCategory() {
        open("MOVIES ON STREAMING SERVICES", "Netflix")
        assertEquals("browse/{playlistId}/{kind}?catId={catId}", nav.currentDestination?.route)
        // The Netflix tile passes no catId, so browse shows the whole library, including Office
        // Pranks.
        assertEquals(null, nav.currentBackStackEntry?.arguments?.getString("catId"))
        assertTrue(Screen.waitFor(activity, "Office Pranks"))

        // Back on the home before the genre page is looked for.
        nav.popBackStack()
        open("MOVIE GENRES", "Action")
        // The Action tile passes category "10", which holds Night Runner and Steel Harbor but not
        // Office Pranks.
        assertEquals("10", nav.currentBackStackEntry?.arguments?.getString("catId"))
        assertTrue(Screen.waitFor(activity, "2 titles"))
        val genre = Screen.texts(activity)
        assertTrue(genre.toString(), genre.containsAll(listOf("Night Runner", "Steel Harbor")))
        assertFalse(genre.toString(), "Office Pranks" in genre)
    }
}

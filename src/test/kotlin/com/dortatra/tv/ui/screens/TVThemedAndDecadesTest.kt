/*
 * Drives the TV home's themed collections and the decade and year pages under Robolectric. Before
 * each test the app is signed in and shown, and the test waits for "DT News 24" for up to 20 s. It
 * then runs a few settle-and-frame rounds so that the first card can take the focus. themedRow
 * steps down with the D-pad until the THEMED COLLECTIONS row shows. route reads the destination
 * pattern and the streamId argument, which the tests compare as a Pair.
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

/** The TV home's themed page, a decade's years and a year's movies behind the licence gate, against the stand-ins' library and theme pack. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TVThemedAndDecadesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @After
    fun release() = Screen.release(activity)

    @Before
    fun showMenu() {
        Screen.signedIn(ctx)
        Screen.showTv(activity) { nav = it }
        // A longer 20 s wait for the first load of the menu.
        assertTrue(Screen.waitFor(activity, "DT News 24", 20_000))
        repeat(4) { Screen.settle(250); Screen.frame(activity) }
    }

    private fun shows(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text))

    private fun route(): Pair<String?, String?> {
        Screen.settle(300)
        return nav.currentDestination?.route to nav.currentBackStackEntry?.arguments?.getString("streamId")
    }

    /** Steps down the menu's pages to its THEMED COLLECTIONS row. */
    private fun themedRow() {
        repeat(30) {
            // return@repeat skips only the current iteration, so once the row shows, the remaining
            // iterations check again without pressing.
            if ("THEMED COLLECTIONS" in Screen.texts(activity)) return@repeat
            Screen.key(activity, "DPAD_DOWN")
            Screen.settle(300)
        }
        shows("THEMED COLLECTIONS")
    }

    @Test
    fun theThemedPageOpensAThemeWhoseMoviesInTheLibraryOpenTheirDetailsAndSeeAllTheCatalogue() {
        themedRow()
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("Heist Night", "Mind Benders", "Feel Good")))
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first theme takes focus
        Screen.key(activity, "DPAD_CENTER")

        // The theme page counts how many of the theme's movies the library holds.
        shows("3 of 4 in your library")
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Heat (1995)", "Steel Harbor", "Night Runner")))
        // No text containing "Ocean" may appear on the theme page.
        assertFalse(texts.toString(), texts.any { "Ocean" in it })
        Screen.click(activity, "Steel Harbor")
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}" to "202", route())

        // Navigation runs on the UI thread. With inclusive false, the menu entry stays and only
        // what sits above it is popped.
        activity.runOnUiThread { nav.popBackStack("menu/{playlistId}", false) }
        themedRow()
        repeat(4) { Screen.settle(250); Screen.frame(activity) }
        // Three steps right from the first theme, toward the See all card.
        repeat(3) { Screen.key(activity, "DPAD_RIGHT"); Screen.settle(300) }
        Screen.click(activity, "See all") // the catalogue of every theme, with what the library holds of each
        shows("2 in your library")
        // In the catalogue, one theme shows 2 in the library and exactly two themes show 3.
        assertEquals(2, Screen.texts(activity).count { it == "3 in your library" })
    }

    @Test
    fun aDecadeListsItsYearsAndAYearTheLibrarysMoviesOfThatYear() {
        // Goes directly to the 1990 decade of playlist p1, without passing through the menu.
        nav.navigate("decadeyears/p1/1990")
        // The decade's heading is shown in upper case.
        shows("The Independent Boom".uppercase())
        shows("2 in your library")
        Screen.click(activity, "1994")

        shows("2 movies of 1994 in your library")
        assertTrue(Screen.texts(activity).containsAll(listOf("Pulp Fiction (1994)", "Forrest Gump (1994)")))
        Screen.click(activity, "Forrest Gump (1994)")
        // The year's movie opens its detail page, stream 206.
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}" to "206", route())
    }
}

/*
 * Drives the TV search screen and the menu's collections pages under Robolectric, on a landscape
 * television configuration with native graphics. Before each test the app is signed in, the TV UI
 * is shown, and its NavHostController is captured through the callback. The test then waits for
 * "DT News 24" to appear. The search tests move focus over the on-screen keyboard with D-pad keys
 * and read the results, while the collections test steps down the menu to its COLLECTIONS row.
 * Each tap or key is checked through the route the NavHostController settles on and the argument
 * passed to it.
 */
package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import com.dortatra.tv.Screen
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
import org.robolectric.annotation.GraphicsMode

/** Search and collections on the TV behind the licence gate, typed and moved through with the D-pad, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TVSearchAndCollectionsTest {
    /**
     * JUnit 4 makes a new instance of the class for each test, so every test gets a freshly built
     * and set-up activity.
     */
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned only by the callback given to Screen.showTv in signedIn; reading it before that
     * callback has run throws UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
        Screen.showTv(activity) { nav = it }
        // A live channel of the home page, used as the sign that the home has loaded before any
        // test starts.
        waitFor("DT News 24")
    }

    @After
    fun release() = Screen.release(activity)

    /**
     * The failure message lists every text on screen, so a missed wait shows what was there
     * instead.
     */
    private fun waitFor(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text))

    /**
     * Each key press is followed by a 200 ms settle so focus has moved before the next key; with
     * times = 8 the key goes eight times.
     */
    private fun press(key: String, times: Int = 1) = repeat(times) { Screen.key(activity, key); Screen.settle(200) }

    /** The route nav settles on, with the value of its argument [name]. */
    private fun at(name: String): Pair<String?, String?> {
        // The wait lets a navigation started by a click or key finish before the back stack is
        // read.
        Screen.settle(500)
        // The route is the pattern with placeholders, not the filled-in path. Either half is null
        // when there is no destination or no such argument.
        return nav.currentDestination?.route to nav.currentBackStackEntry?.arguments?.getString(name)
    }

    /** Opens the search from the menu's tab and waits until the keyboard's first key (Q) has the focus. */
    private fun openSearch() {
        Screen.click(activity, "Search")
        waitFor("Type a title")
        // Up to 20 tries of 200 ms each, about 4 s in all; any stops at the first try that finds
        // the key.
        val qFocused = (1..20).any {
            Screen.settle(200)
            // The focused node is the key's container, and the letter sits in one of its children,
            // so the check looks one level down.
            Screen.nodes(activity).any { n ->
                n.config.getOrNull(SemanticsProperties.Focused) == true &&
                    n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Q" } == true }
            }
        }
        assertTrue("the Q key has no focus", qFocused)
    }

    /** Types "or": O is eight keys right of Q on the top row, R five back. */
    private fun typeOr() {
        // From Q at index 0 of QWERTYUIOP, eight steps right land on index 8 (O). Five steps left
        // from there land on index 3 (R). Focus stays on O after the first center press, which is
        // why the second move counts from it.
        press("DPAD_RIGHT", 8); press("DPAD_CENTER")
        press("DPAD_LEFT", 5); press("DPAD_CENTER")
    }

    @Test
    fun typingOnTheKeyboardFindsChannelsMoviesAndSeriesAndEachOpens() {
        openSearch()
        typeOr()
        waitFor("Steel Harbor")
        val found = Screen.texts(activity)
        // "or" is the query shown back to the user. The section headers carry their counts: 2 live
        // channels, 2 movies, 2 series.
        assertTrue(found.toString(), found.containsAll(listOf("or", "LIVE TV · 2", "World Report", "Sport Arena", "MOVIES · 2", "SERIES · 2", "Northern Lights")))
        // Every title expected above contains "or", and these two do not, so they must be filtered
        // out.
        assertFalse(found.toString(), "Night Runner" in found || "DT News 24" in found)

        Screen.click(activity, "World Report")
        // A live result opens the player, with the stream URL built from the Xtream server plus
        // /live/demo/demo-pass/102.ts. The route and the argument are compared together as a Pair.
        assertEquals("player/{playlistId}/{streamUrl}/{channelName}/{isLive}" to "${Servers.xtream}/live/demo/demo-pass/102.ts", at("streamUrl"))
        // The navigation argument carries the live flag as the string "true".
        assertEquals("true", nav.currentBackStackEntry?.arguments?.getString("isLive"))
        nav.popBackStack()
        waitFor("Steel Harbor") // the query is kept
        Screen.click(activity, "Steel Harbor")
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}" to "202", at("streamId"))
        nav.popBackStack()
        waitFor("Northern Lights")
        Screen.click(activity, "Northern Lights")
        assertEquals("series/{playlistId}/{seriesId}/{title}" to "301", at("seriesId"))
    }

    @Test
    fun aQueryWithoutMatchShowsTheEmptyState() {
        openSearch()
        // Q already has the focus, so two center presses type "qq".
        press("DPAD_CENTER", 2) // "qq"
        waitFor("No results for “qq”.")
    }

    @Test
    fun theMenusCollectionsListTheLibrarysFilmsOfACollectionAndOpenOne() {
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first discovery card takes focus
        // At most 20 steps, but a key is only pressed while COLLECTIONS is not yet on screen, so
        // the remaining iterations do nothing.
        repeat(20) { if ("COLLECTIONS" !in Screen.texts(activity)) press("DPAD_DOWN") }
        waitFor("Night Runner Collection")
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the page's first tile takes focus
        press("DPAD_RIGHT") // → See all
        press("DPAD_CENTER")
        // Only the route is checked here, since the playlist id is not asserted.
        assertEquals("collections/{playlistId}", at("playlistId").first)
        waitFor("1 of 1 collections")

        Screen.click(activity, "Night Runner Collection")
        waitFor("2 films · 1 in your library")
        // The film in the library shows its year alone, while the other shows its year plus a note
        // that the provider lacks it.
        assertTrue(Screen.texts(activity).containsAll(listOf("Night Runner", "2019", "Night Runner 2", "2024 · Not on your provider")))
        Screen.click(activity, "Night Runner 2") // not in the library: stays
        // The route stays on the collection page, with collection id 8001.
        assertEquals("collection/{playlistId}/{collectionId}/{name}" to "8001", at("collectionId"))
        Screen.click(activity, "Night Runner")
        // The film in the library opens its movie detail, stream 201.
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}" to "201", at("streamId"))
    }
}

/*
 * Exercises the phone's search and its collections. Both tests start from the same stored
 * playlist. The search test runs the full MobileApp and opens search through the shell's icon. It
 * then types queries and switches the kind filters by their counted labels. The collections test
 * builds its own NavHost around MobileHomeScreen and MobileCollectionDetailScreen, and replaces
 * the player route with a plain "PLAYER" text. This lets it check the arguments a tap navigates
 * with, without starting playback.
 */
package com.dortatra.tv.mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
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

/** The phone's search (from the shell's search button) and collections (from the home's Collections page) against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MobileSearchAndCollectionsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Before
    fun account() {
        Stubs.startAll()
        // The last profile is not saved here; only the search test saves it, because the
        // collections test passes "p1" to its screens directly.
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
    }

    @After
    fun release() = Screen.release(activity)

    /**
     * The failure message names the missing text and then lists everything that is on screen.
     */
    private fun shows(text: String) {
        val shown = Screen.waitFor(activity, text)
        assertTrue("'$text' not in ${Screen.texts(activity)}", shown)
    }

    @Test
    fun theShellsSearchFindsEachKindFiltersThemAndOpensASeries() {
        LastProfileStore.save(ctx, "p1")
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
        shows("Discover")
        // Finds the icon by a content description that contains "Search", since the icon has no
        // visible text to click.
        val searchIcon = Screen.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Search") == true }
        // Walks up from the icon to the nearest clickable ancestor and invokes its OnClick; first
        // throws if no ancestor is clickable.
        generateSequence(searchIcon) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action?.invoke()
        shows("Search your movies, series and live channels.")

        // Types into the field labelled "Movies, series, channels"; "qq" matches nothing and gives
        // the empty-result message.
        Screen.type(activity, "qq", "Movies, series, channels")
        shows("No results for “qq”.")
        // "or" is found in Steel Harbor, Northern Lights, World Report and Sport Arena, so all
        // three kinds show results.
        Screen.type(activity, "or", "Movies, series, channels")
        shows("Steel Harbor")
        val all = Screen.texts(activity)
        assertTrue(all.toString(), all.containsAll(listOf("All · 6", "MOVIES", "SERIES", "Northern Lights", "LIVE", "World Report", "Sport Arena")))
        // Two of the six results are live channels, so this filter hides the movie.
        Screen.click(activity, "Live · 2")
        // An absence cannot be waited for, so the test settles for a fixed time before it checks.
        Screen.settle(300)
        assertFalse(Screen.texts(activity).toString(), "Steel Harbor" in Screen.texts(activity))
        Screen.click(activity, "All · 6")
        shows("Northern Lights")

        Screen.click(activity, "Northern Lights")
        // The series detail opens and lists its episode "Pilot".
        shows("Pilot")
    }

    @Test
    fun theHomesCollectionListsItsFilmsAndPlaysTheOneTheLibraryHas() {
        // Set inside the composition, so the test can read the back stack later.
        lateinit var nav: NavHostController
        activity.setContent {
            DortaTraTheme {
                CompositionLocalProvider(LocalIsTouchDevice provides true) {
                    nav = rememberNavController()
                    NavHost(nav, startDestination = "mhome") {
                        composable("mhome") { MobileHomeScreen(nav, "p1") }
                        composable("mcollection/{playlistId}/{collectionId}/{name}") {
                            val a = it.arguments
                            // collectionId is parsed to an Int; the !! and toInt throw if the
                            // route does not carry it.
                            MobileCollectionDetailScreen(nav, "p1", a?.getString("collectionId")!!.toInt(), a.getString("name")!!)
                        }
                        // A plain text stands in at the player route, so tapping a film only
                        // navigates and the URL can be read from the arguments.
                        composable("mplayer/{playlistId}/{url}/{title}/{isLive}") { Text("PLAYER") }
                    }
                }
            }
        }
        shows("Continue Watching")
        // The page chips scroll sideways to the Collections chip.
        Screen.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action?.invoke(5)
        shows("Collections")
        Screen.click(activity, "Collections")
        shows("Night Runner Collection")
        Screen.click(activity, "Night Runner Collection")
        // Only one of the collection's two films is in the provider's library.
        shows("1 / 2 on your provider")
        assertTrue(Screen.texts(activity).containsAll(listOf("Night Runner", "2019", "Night Runner 2", "Not on your provider")))

        Screen.click(activity, "Night Runner")
        shows("PLAYER")
        // The url argument carries the whole stream URL for the film the library has.
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/201.mkv", nav.currentBackStackEntry?.arguments?.getString("url"))
    }
}

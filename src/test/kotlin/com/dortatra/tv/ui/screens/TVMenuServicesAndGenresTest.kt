package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.After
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

/** The TV home's streaming-service and genre pages: the library's titles that TMDB files under the focused tile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TVMenuServicesAndGenresTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun release() = Screen.release(activity)

    @Before
    fun showMenu() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        activity.setContent {
            DortaTraTheme {
                val nav = rememberNavController()
                NavHost(nav, startDestination = "menu/p1") {
                    composable("menu/{playlistId}") { TVMainMenuScreen(nav, "p1") }
                }
            }
        }
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first discovery card takes focus
    }

    /** D-pad DOWN until [header] shows (the page below is reached), then waits for the titles of its first tile. */
    private fun downTo(header: String) {
        repeat(20) {
            if (header in Screen.texts(activity)) return@repeat
            Screen.key(activity, "DPAD_DOWN")
            Screen.settle(300)
        }
        assertTrue(Screen.waitFor(activity, header, 3_000))
        assertTrue(Screen.waitFor(activity, "IN YOUR LIBRARY"))
        Screen.settle(1_000)
    }

    @Test
    fun aStreamingServicePageListsTheLibrarysTitlesOfItsWatchProvider() {
        downTo("MOVIES ON STREAMING SERVICES")
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Netflix", "Night Runner", "Office Pranks")))
        assertFalse(texts.toString(), "Steel Harbor" in texts)
    }

    @Test
    fun aGenrePageListsTheLibrarysTitlesOfItsTmdbGenre() {
        downTo("MOVIE GENRES")
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Action", "Night Runner", "Steel Harbor")))
        assertFalse(texts.toString(), "Office Pranks" in texts)
    }
}

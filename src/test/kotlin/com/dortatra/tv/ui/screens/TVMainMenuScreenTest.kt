package com.dortatra.tv.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    @Before
    fun storeAnAccount() {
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
                        Text("DETAIL ${it.arguments?.getString("streamId")} ${it.arguments?.getString("title")}")
                    }
                }
            }
        }
    }

    // Nothing draws the window under Robolectric, and Compose lays out changed content when it
    // draws: each step draws a frame before reading the screen.
    private fun frame() {
        val v = activity.window.decorView
        v.draw(Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)))
    }

    private fun waitFor(text: String, ms: Long = 10_000): Boolean {
        repeat((ms / 250).toInt()) {
            frame()
            if (Screen.texts(activity).any { it.contains(text) }) return true
            Screen.settle(250)
        }
        return false
    }

    private fun press(key: String) {
        Screen.key(activity, key)
        Screen.settle(300)
        frame()
    }

    @Test
    fun showsTheProvidersRailsAndEnterOnATrendingMovieOpensItsDetails() {
        showMenu()
        assertTrue(waitFor("Northern Lights"))
        Screen.settle(500)
        frame()
        val texts = Screen.texts(activity)
        assertTrue("POPULAR MOVIES" in texts)
        assertTrue(texts.containsAll(listOf("LIVE NOW", "DT News 24", "TRENDING", "ACTION", "COMEDY", "SERIES")))

        press("DPAD_DOWN") // discovery row → Live Now
        press("DPAD_DOWN") // → Trending
        press("DPAD_CENTER")
        assertTrue(waitFor("DETAIL 201 Night Runner", 3_000))
    }

    @Test
    fun continueWatchingComesFirstAndAnEntryCanBeRemoved() {
        WatchProgressStore.save(ctx, 202, "movie", "Steel Harbor", null, 30 * 60_000L, 100 * 60_000L)
        showMenu()
        assertTrue(waitFor("70 min left"))
        Screen.settle(500)

        press("MENU") // on the focused entry: the removal prompt
        assertTrue(waitFor("Remove from Continue Watching?", 2_000))
        Screen.click(activity, "Remove")
        Screen.settle(1_000)
        frame()
        assertFalse(Screen.texts(activity).any { it.contains("min left") })
        assertTrue(WatchProgressStore.continueWatching(ctx).isEmpty())
    }

    @Test
    fun aMoveToAPageNotShownLandsOnTheNextShownOneThatWay() {
        val pages = listOf("discovery", "genres_movies", "years_movies")
        assertEquals("genres_movies", resolveHomePage(pages, "discovery", "hushplus"))
        assertEquals("discovery", resolveHomePage(pages, "genres_movies", "collections"))
        assertEquals("genres_movies", resolveHomePage(pages, "years_movies", "themed"))
        assertNull(resolveHomePage(pages, "discovery", "cw"))
    }
}

/*
 * Opens the phone player from the phone's own screens and inspects the Media3 player behind it.
 * Each test starts from a stored, last-used playlist and a fresh activity. The player's state is
 * read through the view tree: playerView finds the PlayerView and playing reads the current item's
 * URI and subtitle tracks. The first test covers a movie's stream URL and the subtitle attached by
 * CC, which is also cached as an .srt file. The second checks that leaving a movie part way
 * through updates its saved position and duration in WatchProgressStore.
 */
package com.dortatra.tv.mobile

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.MediaItem
import androidx.media3.ui.PlayerView
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The phone player behind the licence gate, opened from the phone's own screens, against the Xtream and OpenSubtitles stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MobilePlayerScreenTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Built at field init, so every test, running on its own instance, gets a new activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Before
    fun signedIn() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        // The content is set in @Before, so each test starts on the phone home with the account
        // already signed in.
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
    }

    @After
    fun release() = Screen.release(activity)

    private fun shows(text: String) = assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, text))

    /**
     * Searches the view tree depth first and returns the first PlayerView it finds, or null if
     * there is none.
     */
    private fun playerView(v: View): PlayerView? = when (v) {
        is PlayerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { playerView(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Gives the current item's local configuration, which holds its URI and subtitle tracks; null
     * if there is no player or no item.
     */
    private fun playing(): MediaItem.LocalConfiguration? = playerView(activity.window.decorView)?.player?.currentMediaItem?.localConfiguration

    /** A finger's tap on [text]: the CC button reads its touches itself. */
    private fun touch(text: String) {
        // Takes the first node whose text list has an exact match, and throws
        // NoSuchElementException if there is none.
        val node = Screen.nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val at = node.boundsInWindow.center
        // DOWN and UP share down time t, and both carry event time t + 50, which makes a 50 ms
        // press at the node's centre.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Sent through the decor view, so the touch goes through real hit testing instead of a
            // semantics OnClick.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, it, at.x, at.y, 0))
        }
    }

    @Test
    fun aMovieFromBrowsePlaysItsStreamAndCcAttachesTheEnglishSrt() {
        shows("Discover")
        Screen.click(activity, "Discover")
        shows("Night Runner · Steel Harbor")
        Screen.click(activity, "Night Runner · Steel Harbor")
        shows("All categories ▾")
        Screen.click(activity, "Night Runner")
        shows("CC")
        assertTrue("Night Runner" in Screen.texts(activity))
        // The URL is made from the playlist's server, user and password, then the stream id and
        // its container extension.
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/201.mkv", playing()?.uri.toString())

        touch("CC")
        // The return value is not checked; if the wait runs out, the next assertion reports what
        // was attached.
        Screen.until { !playing()?.subtitleConfigurations.isNullOrEmpty() }
        assertEquals(listOf("en"), playing()?.subtitleConfigurations?.map { it.language })
        // The subtitle file is cached under cacheDir/subtitles and named by its id.
        assertTrue(File(ctx.cacheDir, "subtitles/9004.srt").readText().contains("Night Runner (en)"))
    }

    @Test
    fun leavingAMoviePartWayKeepsItsPlaceForContinueWatching() {
        // Saves 30 minutes watched out of 100, which gives the "70 min left" that the home shows.
        WatchProgressStore.save(ctx, 202, "movie", "Steel Harbor", null, 30 * 60_000L, 100 * 60_000L)
        shows("70 min left")
        Screen.click(activity, "Steel Harbor")
        shows("CC")
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/202.mp4", playing()?.uri.toString())
        // Lets playback run for 5 s so that the position moves past the saved 30 minutes.
        Screen.settle(5_000)

        Screen.key(activity, "BACK")
        // After back, the remaining time comes from the stream's own 90 min length: 90 minus about
        // 30.1 is 59.9, shown rounded down as 59.
        shows("59 min left")
        val entry = WatchProgressStore.continueWatching(ctx).single()
        // The position has to be between 1 s and 10 s past the 30 min resume point, which shows
        // playback resumed there and then moved on.
        assertTrue(entry.positionMs in 30 * 60_000L + 1_000..30 * 60_000L + 10_000)
        // The duration the player measured replaces the 100 min that was saved earlier.
        assertEquals(90 * 60_000L, entry.durationMs)
    }
}

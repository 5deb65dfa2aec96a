/*
 * Tests the TV player in D-pad mode. Each test signs in through Screen.signedIn, composes the TV
 * navigation, and reaches the player either from a card on a menu rail or by navigating straight
 * to a player route. What plays is read from the media3 PlayerView found in the window's view
 * tree, so the assertions check the URL and the subtitle tracks actually handed to the player. PIN
 * locks, resume points, auto resume and watch progress are set through their stores before the
 * screen is shown.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import com.dortatra.tv.Screen
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.WatchProgressStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The TV player behind the licence gate, reached from the menu's rails, against the Xtream and OpenSubtitles stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TVPlayerScreenTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
    }

    @After
    fun release() = Screen.release(activity)

    /**
     * Waits for the first card's text, then runs four rounds of clock and drawing so that focus
     * can land on it, since layout and focus move only when the window is drawn.
     */
    private fun start(firstCard: String) {
        Screen.showTv(activity)
        assertTrue(Screen.waitFor(activity, firstCard))
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first card takes focus
    }

    /**
     * Every key press is followed by clock time and a frame, so the screen reacts before the next
     * step.
     */
    private fun press(key: String) {
        Screen.key(activity, key)
        Screen.settle(300)
        Screen.frame(activity)
    }

    private fun tap(text: String) {
        Screen.click(activity, text)
        Screen.settle(300)
    }

    /**
     * Depth-first search of the view tree for the first PlayerView. It returns null when no player
     * is on screen, as behind the PIN prompt.
     */
    private fun playerView(v: View): PlayerView? = when (v) {
        is PlayerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { playerView(v.getChildAt(it)) }
        else -> null
    }

    /** The URL the player on screen was handed. */
    private fun playing(): String? =
        playerView(activity.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri?.toString()

    private fun openLiveNowChannel() {
        start("DT News 24")
        tap("DT News 24") // the Live Now rail's card
    }

    @Test
    fun aChannelPlaysItsStreamUnderItsNowAndNextAndTheOptionsListItsAudioTracks() {
        openLiveNowChannel()
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Newsroom Live"))
        // Live streams are built as host/live/user/password/streamId.ts.
        assertEquals("${Servers.xtream}/live/demo/demo-pass/101.ts", playing())
        assertTrue(Screen.texts(activity).containsAll(listOf("DT News 24", "NOW", "NEXT", "Météo & Traffic")))

        // MENU opens the player's options. The audio list comes from the stream's tracks, so the
        // test gives it up to three seconds.
        press("MENU")
        tap("Audio")
        assertTrue(Screen.waitFor(activity, "English · 2ch", 3_000))
        assertTrue("French · 2ch" in Screen.texts(activity))
    }

    @Test
    fun aLockedCategoryRefusesAWrongPinAndPlaysOnTheRightOne() {
        PinStore.setPin(ctx, "1234")
        PinStore.toggleLock(ctx, "1") // News
        openLiveNowChannel()
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Locked category"))
        // Four nines and then OK: a wrong PIN leaves the player without a stream.
        repeat(4) { tap("9") }
        tap("OK")
        assertTrue(Screen.waitFor(activity, "Wrong PIN", 2_000))
        assertNull(playing())

        "1234".forEach { tap(it.toString()) }
        tap("OK")
        assertTrue(Screen.waitFor(activity, "Newsroom Live"))
        assertEquals("${Servers.xtream}/live/demo/demo-pass/101.ts", playing())
    }

    @Test
    fun aLockedMovieWhoseCategoryCannotBeLookedUpStillAsksThePin() {
        PinStore.setPin(ctx, "1234")
        PinStore.toggleLock(ctx, "10") // Action
        // With p2's API down, the player cannot learn the movie's category, yet it must still ask
        // for the PIN and play nothing.
        PlaylistStore.add(ctx, Playlist("p2", "Down", "demo", "demo-pass", "${Servers.xtream}/down")) // its API answers 404
        lateinit var nav: NavHostController
        Screen.showTv(activity) { nav = it }
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        val url = "${Servers.xtream}/movie/demo/demo-pass/201.mkv"
        // Navigates straight to the player with the encoded stream URL, the encoded title and
        // false as the last segment.
        activity.runOnUiThread { nav.navigate("player/p2/${Uri.encode(url)}/Night%20Runner/false") }
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Locked category"))
        assertNull(playing())
    }

    @Test
    fun leavingAMoviePartWaySavesWhereItWasForContinueWatching() {
        // Saved at 30 of 100 minutes, so the Continue Watching card reads 70 min left.
        WatchProgressStore.save(ctx, 202, "movie", "Steel Harbor", null, 30 * 60_000L, 100 * 60_000L)
        start("70 min left")
        // DPAD_CENTER on the focused card opens it, and the saved position brings up the resume
        // prompt.
        press("DPAD_CENTER")
        assertTrue(Screen.waitFor(activity, "Resume Steel Harbor from 30:00?"))
        tap("Resume")
        // Five seconds of clock for playback from 30:00 before checking what plays.
        Screen.settle(5_000)
        assertEquals("${Servers.xtream}/movie/demo/demo-pass/202.mp4", playing())

        press("BACK")
        // The length is now the stream's 90 minutes instead of the 100 that was saved: 90 − 30
        // minutes less a few seconds played shows as 59 min.
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "59 min left"))
        val entry = WatchProgressStore.continueWatching(ctx).single()
        assertTrue(entry.positionMs in 30 * 60_000L + 1_000..30 * 60_000L + 10_000)
        assertEquals(90 * 60_000L, entry.durationMs)
    }

    @Test
    fun aSubtitleFoundOnlineIsDownloadedAndAttached() {
        // With auto resume on, the test taps no Resume prompt and only waits for the title.
        AutoResumeStore.setEnabled(ctx, true)
        WatchProgressStore.save(ctx, 202, "movie", "Steel Harbor", null, 30 * 60_000L, 100 * 60_000L)
        start("70 min left")
        press("DPAD_CENTER")
        assertTrue(Screen.waitFor(activity, "Steel Harbor"))
        press("MENU")
        tap("Subtitles")
        tap("Search subtitles online")
        assertTrue(Screen.waitFor(activity, "Steel.Harbor.2019.1080p.WEB"))
        Screen.click(activity, "Steel.Harbor.2019.1080p.WEB")
        assertTrue(Screen.waitFor(activity, "Subtitles added · English"))

        // The download is named after subtitle id 9001, under a subtitles folder in the cache.
        val srt = File(ctx.cacheDir, "subtitles/9001.srt")
        assertTrue(srt.readText().contains("Steel Harbor (en)"))
        val attached = playerView(activity.window.decorView)?.player?.currentMediaItem?.localConfiguration?.subtitleConfigurations
        // The media item now carries exactly one subtitle track, tagged en.
        assertEquals(listOf("en"), attached?.map { it.language })
        Screen.settle(3_000) // the notice goes
        press("MENU")
        tap("Subtitles")
        // The reopened options list the added track as English.
        assertTrue(Screen.texts(activity).toString(), "English" in Screen.texts(activity))
    }
}

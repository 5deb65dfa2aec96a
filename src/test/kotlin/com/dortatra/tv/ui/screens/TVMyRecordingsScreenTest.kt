/*
 * Schedules a recording for the user "screen-user" through DvrApi, then opens the recordings route
 * for playlist "p-rec", which carries that username. It checks the list, the quota line and the
 * length the player shows. A second test calls isPlayable directly on three statuses.
 */
package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TVMyRecordingsScreenTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun release() = Screen.release(activity)

    @Test
    fun listsTheAccountsRecordingsAndItsQuotaAndPlaysOneForItsLength() {
        Stubs.startAll()
        PlaylistStore.add(RuntimeEnvironment.getApplication(), Playlist("p-rec", "Home", "screen-user", "x", Servers.xtream))
        val recording = runBlocking {
            // The last argument is an epoch-seconds time 1800 s from now. The resulting half hour
            // reads as "0.5 h of 20.0 h used".
            DvrApi.recordNow("screen-user", "http://127.0.0.1/live/1.ts", "News 24", "Evening News", System.currentTimeMillis() / 1000 + 1800)
            DvrApi.list("screen-user").single()
        }
        lateinit var nav: NavHostController
        Screen.showTv(activity) { nav = it }
        assertTrue(Screen.waitFor(activity, "Choose an account")) // after the boot refresh
        // Navigation is run on the UI thread, and only after the account chooser shows.
        activity.runOnUiThread { nav.navigate("recordings/p-rec") }
        assertTrue(Screen.waitFor(activity, "Evening News"))
        val texts = Screen.texts(activity)
        assertTrue("Recordings (1)" in texts)
        assertTrue(texts.any { it.startsWith("0.5 h of 20.0 h used") })

        Screen.click(activity, "Evening News")
        // The player's time line must end with the recording's length, converted from duration_s
        // to milliseconds and formatted by clock, and no playback error may show.
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, " / ${clock(recording.duration_s * 1000L)}"))
        assertFalse(Screen.texts(activity).any { it.startsWith("This stream can't be played") })
    }

    @Test
    fun aRecordingPlaysOnceStartedUnlessItFailed() {
        // Recording and completed are playable; failed is not.
        assertTrue(isPlayable(DvrApi.Recording("r", "u", status = "recording")))
        assertTrue(isPlayable(DvrApi.Recording("r", "u", status = "completed")))
        assertFalse(isPlayable(DvrApi.Recording("r", "u", status = "failed")))
    }
}

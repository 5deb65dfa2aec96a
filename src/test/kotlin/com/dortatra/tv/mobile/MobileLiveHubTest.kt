package com.dortatra.tv.mobile

import android.app.AlarmManager
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ReminderStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.screens.clock
import com.dortatra.tv.ui.theme.DortaTraTheme
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

/** The phone's live tab behind the licence gate: the stand-in's channels, their guide, a reminder, the full-screen player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MobileLiveHubTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var activity: ComponentActivity

    @Before
    fun openLiveTab() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p-live", "Live", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p-live")
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
        shows("Live TV")
        Screen.click(activity, "Live TV")
        shows("CHANNELS · 5")
    }

    @After
    fun release() = Screen.release(activity)

    private fun shows(text: String) = assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, text))

    @Test
    fun listsChannelsWithTheirGuideSetsAReminderAndOpensThePlayer() {
        shows("DT News 24")
        shows("Newsroom Live") // what DT News 24 shows now, on its row
        Screen.click(activity, "DT News 24")
        shows("min left") // now/next of the previewed channel
        shows("Météo & Traffic")
        Screen.click(activity, "Evening Debate") // on the timeline, 90 minutes after the hour
        shows("Remind me")
        Screen.click(activity, "Remind me")
        Screen.settle(300)
        // The guide's timeline starts at the current hour: now rounded down to a multiple of
        // 3,600,000 ms. For example, 14:37:05 gives 14:00:00, so Evening Debate starts at
        // 15:30:00.
        val hour = System.currentTimeMillis().let { it - it % 3_600_000 }
        val start = hour + 90 * 60_000
        // The reminder is keyed by channel 101, DT News 24, and by the show's start, and the next
        // alarm must fire at exactly that start.
        assertTrue(ReminderStore.exists(ctx, 101, start))
        val alarm = shadowOf(ctx.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        assertEquals(start, alarm?.triggerAtMs)

        // Full screen: the phone player opens on the channel, landscape, with its record button.
        Screen.click(activity, "LIVE")
        shows("CC")
        val texts = Screen.texts(activity)
        // The channel list being gone shows that the player covers the whole screen.
        assertTrue(texts.toString(), "DT News 24" in texts && "REC" in texts && "CHANNELS · 5" !in texts)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun recInThePlayerShowsUnderMyRecordingsInSettingsWhichPlaysItForItsLength() {
        Screen.activeProfile(ctx, "demo") // a DVR user of its own
        Screen.click(activity, "DT News 24")
        shows("min left") // the preview, whose LIVE button opens the player
        Screen.click(activity, "LIVE")
        shows("CC") // the player
        Screen.click(activity, "REC")
        // The DVR user id is derived from the stored playlist, and the same id lists what the REC
        // click started.
        val uid = DvrApi.userIdFor(PlaylistStore.find(ctx, "p-live")!!)
        // The recording starts in the background, so the list is polled, with the clock running,
        // until it is no longer empty.
        assertTrue(Screen.until { runBlocking { DvrApi.list(uid) }.isNotEmpty() })
        assertEquals("Recording started — check My Recordings.", ShadowToast.getTextOfLatestToast())
        val recording = runBlocking { DvrApi.list(uid) }.single()

        // Back leaves the full-screen player and returns to the app's tabs, where Settings is
        // found.
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        shows("Settings")
        Screen.click(activity, "Settings")
        shows("My recordings")
        Screen.click(activity, "My recordings")
        // The row gives the length in whole minutes: duration_s / 60 rounds down, so 150 s shows
        // as 2 min.
        shows("DT News 24 · ${recording.duration_s / 60} min")
        Screen.click(activity, recording.show_title)
        // Playing the recording shows its whole length, converted from seconds to the milliseconds
        // that clock takes.
        shows(clock(recording.duration_s * 1000L))
    }

    @Test
    fun aCategoryListsOnlyItsChannels() {
        Screen.click(activity, "All channels")
        shows("CATEGORIES") // the sheet is open (a row of the list also holds "Sports")
        Screen.click(activity, "Sports")
        // Two of the five channels belong to Sports.
        shows("CHANNELS · 2")
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), "Hockey Night" in texts && "Sport Arena" in texts)
        assertFalse(texts.toString(), "DT News 24" in texts)
    }

    @Test
    fun aCategoryPickedWhileTheLastOneLoadsKeepsItsChannels() {
        val release = CountDownLatch(1)
        // A second playlist whose host holds each request with category_id=1 in its query until
        // the latch opens. Saving it as the last one used makes the recomposed app open on it.
        PlaylistStore.add(ctx, Playlist("p-held", "Held", "demo", "demo-pass", Screen.heldXtream("category_id=1", release)))
        LastProfileStore.save(ctx, "p-held")
        // Recomposing replaces the tab that @Before opened, and the app now reads the newly saved
        // last playlist.
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
        Screen.settle(1_000)
        Screen.click(activity, "Live TV")
        shows("CHANNELS · 5")
        Screen.click(activity, "All channels")
        shows("CATEGORIES")
        // News stays loading; its chip then reopens the picker, and Sports is picked before News's
        // channels arrive.
        Screen.click(activity, "News") // its channels are held on the way
        Screen.settle(500)
        Screen.click(activity, "News") // the picked category's chip
        shows("CATEGORIES")
        Screen.click(activity, "Sports")
        shows("CHANNELS · 2")
        release.countDown() // News's channels arrive after all
        // After the held answer arrives, the list must still be Sports's two channels.
        Screen.settle(2_000)
        assertTrue(Screen.texts(activity).toString(), "CHANNELS · 2" in Screen.texts(activity))
    }
}

/*
 * Exercises Live TV, the guide and reminders from the TV menu. Before each test the user is signed
 * in, NavState.liveChannels is emptied, and the TV app is shown and waited on. Tests act by
 * visible text. They check DVR state through DvrApi for the account stored as "p1". They fire a
 * reminder through Robolectric's AlarmManager shadow and read the posted notification from the
 * NotificationManager shadow.
 */
package com.dortatra.tv.ui.screens

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import androidx.activity.ComponentActivity
import com.dortatra.tv.Screen
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.PlaylistStore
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

/** Live TV and the guide from the TV menu, behind the licence gate, against the Xtream and DVR stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TVLiveBrowseScreenTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
        // Emptied before the app is shown, so channels left in this shared field by an earlier
        // test in the same process are not reused.
        NavState.liveChannels = emptyList()
        Screen.showTv(activity)
        assertTrue(Screen.waitFor(activity, "DT News 24"))
    }

    @After
    fun release() = Screen.release(activity)

    /**
     * Returns a Boolean instead of throwing, so each call is wrapped in assertTrue.
     */
    private fun waitFor(text: String) = Screen.waitFor(activity, text)

    /** The menu's Live TV tab, showing its first category (News) with the programmes now and next. */
    private fun openLiveTv() {
        Screen.click(activity, "Live TV")
        assertTrue(waitFor("Recently Watched"))
        assertTrue(waitFor("Newsroom Live"))
    }

    @Test
    fun liveTvListsTheCategorysChannelsWithNowAndNextAgainAfterThePlayerAndAFavouriteShowsUnderFavorites() {
        openLiveTv()
        val texts = Screen.texts(activity)
        assertTrue(texts.containsAll(listOf("News", "2 channels", "DT News 24", "World Report")))
        // Only the start and end of the Next line are matched, since the part between them varies.
        // The list is the failure message.
        assertTrue(texts.toString(), texts.any { it.startsWith("Next ") && it.endsWith(": Météo & Traffic") })

        Screen.click(activity, "DT News 24")
        assertTrue(waitFor("MENU · Options")) // the player
        // Back from the player must return to the same category with its "2 channels" count
        // intact.
        Screen.key(activity, "BACK")
        assertTrue(waitFor("World Report"))
        assertTrue(Screen.texts(activity).toString(), "2 channels" in Screen.texts(activity))

        // A long click opens the channel's actions, where Add to Favorites and Set reminder live.
        Screen.longClick(activity, "DT News 24")
        assertTrue(waitFor("Add to Favorites"))
        Screen.click(activity, "Add to Favorites")
        Screen.click(activity, "Favorites")
        // The Favorites category then holds only the one added channel, so World Report is absent.
        assertTrue(waitFor("1 channel"))
        assertTrue("DT News 24" in Screen.texts(activity))
        assertFalse("World Report" in Screen.texts(activity))
    }

    @Test
    fun theGuideShowsTheProgrammesAndRecordsOneAndItsSeriesOnTheDvr() {
        assertTrue(waitFor("LIVE NOW")) // the menu's Live Now rail: the guide's channels before any browsing
        Screen.click(activity, "Guide")
        assertTrue(waitFor("TV Guide"))
        assertTrue(waitFor("Evening Debate"))
        assertTrue(Screen.texts(activity).containsAll(listOf("Newsroom Live", "Markets Today")))

        Screen.click(activity, "Newsroom Live")
        assertTrue(waitFor("Watch live"))
        Screen.click(activity, "Record")
        // Screen.until polls because the recording appears in the DVR list only after the click's
        // request completes. It is matched by show title and channel name.
        assertTrue(Screen.until { runBlocking { DvrApi.list(DvrApi.userIdFor(PlaylistStore.find(ctx, "p1")!!)) }.any { it.show_title == "Newsroom Live" && it.channel_name == "DT News 24" } })

        Screen.click(activity, "Evening Debate")
        assertTrue(waitFor("Record series"))
        Screen.click(activity, "Record series")
        assertTrue(waitFor("Season pass set — 1 upcoming episode scheduled."))
        // Checked once, without polling, since the success message shown above already reports the
        // pass as set.
        assertTrue(runBlocking { DvrApi.listSeasonPasses(DvrApi.userIdFor(PlaylistStore.find(ctx, "p1")!!)) }.any { it.series_title == "Evening Debate" })
    }

    @Test
    fun aReminderSetInTheChannelActionsFiresItsNotification() {
        openLiveTv()
        Screen.longClick(activity, "DT News 24")
        assertTrue(waitFor("Set reminder"))
        Screen.click(activity, "Set reminder")
        assertTrue(waitFor("Evening Debate"))
        Screen.click(activity, "Evening Debate")
        assertTrue(waitFor("Reminder set"))

        // single() fails unless exactly one alarm was scheduled. Firing it directly avoids waiting
        // for the programme to start.
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        // The settle lets the fired alarm's handling post the notification before it is read.
        Screen.settle(500)
        val shown = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Evening Debate", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Starting now on DT News 24", shown.extras.getString(Notification.EXTRA_TEXT))
    }
}

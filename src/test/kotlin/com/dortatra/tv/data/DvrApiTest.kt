/*
 * Drives DvrApi through runBlocking against the servers that Stubs.startAll() brings up:
 * scheduling, record-now with its quota, season passes, refusals and failed connections. Each test
 * uses its own user id, so recordings or schedules left on the server by one test never show up in
 * another's lists or quota. DvrEventPoller and DvrActiveState deliver their results on the main
 * thread, so those tests wait through eventually, which idles the Robolectric main looper between
 * checks. Every start and end time is an offset in seconds from now.
 */
package com.dortatra.tv.data

import android.os.Looper
import com.dortatra.stubs.Stubs
import com.dortatra.tv.data.DvrApi.RecordNowResult
import com.dortatra.tv.data.DvrApi.SeasonPassProgram
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The DVR client, its event poller and active-recording state against the DVR stand-in; each test is its own user. */
@RunWith(RobolectricTestRunner::class)
class DvrApiTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Epoch seconds, the unit DvrApi takes for start and end times; now + 3600 is one hour ahead.
     */
    private val now = System.currentTimeMillis() / 1000
    private val url = "http://127.0.0.1/live/demo/demo-pass/101.ts"

    /**
     * Runs before every test, so each one can reach the DVR server without starting it itself.
     */
    @Before
    fun startStubs() = Stubs.startAll()

    /** Idles the main looper while background work runs, until [check] holds or [seconds] pass. */
    private fun eventually(seconds: Int, check: () -> Boolean): Boolean {
        // Five checks per second, 200 ms apart; for example, 25 seconds gives 125 checks.
        repeat(seconds * 5) {
            if (check()) return true
            Thread.sleep(200)
            // Toasts and subscriber callbacks posted to the main thread only run when the looper
            // is idled here.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A final check after the last idle, so a change made in the last round still counts.
        return check()
    }

    @Test
    fun scheduledProgrammeIsListedUntilCancelled() = runBlocking {
        // A 30-minute slot starting an hour from now; the last argument joins the channel and the
        // start time.
        val r = DvrApi.schedule("sched-user", url, "News 24", "Late Show", now + 3600, now + 5400, "ch101-s${now + 3600}")
        // If the server refused, the cast throws and fails the test.
        val item = (r as DvrApi.ScheduleResult.Success).scheduled
        assertEquals(listOf("Late Show"), DvrApi.listScheduled("sched-user").map { it.show_title })
        // cancelScheduled answers true once the item is gone, and the list below is then empty.
        assertTrue(DvrApi.cancelScheduled("sched-user", item.sched_id))
        assertEquals(emptyList<DvrApi.Scheduled>(), DvrApi.listScheduled("sched-user"))
    }

    @Test
    fun recordingNowIsListedAndCountsAgainstTheQuotaUntilDeleted() = runBlocking {
        // Ends 1800 s from now, so the recording covers 30 minutes.
        val rec = (DvrApi.recordNow("rec-user", url, "News 24", "Evening News", now + 1800) as RecordNowResult.Success).recording
        assertEquals(rec, DvrApi.findActive("rec-user", "News 24"))
        // 1800 s of quota used, with 10 s of slack for time that passes between computing now and
        // the server reading its clock.
        assertEquals(1800.0, DvrApi.quota("rec-user")!!.used_s.toDouble(), 10.0)
        // Takes the recording id before the user, the reverse of delete below.
        assertTrue(DvrApi.markWatched(rec.rec_id, "rec-user", true))
        assertTrue(DvrApi.list("rec-user").single().watched)
        assertTrue(DvrApi.delete("rec-user", rec.rec_id))
        assertEquals(emptyList<DvrApi.Recording>(), DvrApi.list("rec-user"))
        // After the delete the quota is back to 0, so only listed recordings count against it.
        assertEquals(0, DvrApi.quota("rec-user")!!.used_s)
    }

    @Test
    fun seasonPassSchedulesItsEpisodesAndDeletingItCancelsThem() = runBlocking {
        // The second episode starts 90 000 s (25 hours) after now.
        val episodes = listOf(
            SeasonPassProgram("Quiz Night", now + 3600, now + 5400, "ch7-s1"),
            SeasonPassProgram("Quiz Night", now + 90_000, now + 91_800, "ch7-s2"),
        )
        val pass = (DvrApi.createSeasonPass("pass-user", "Quiz Night", 7, "Fun TV", url, episodes) as DvrApi.SeasonPassResult.Success).pass
        // One scheduled item per episode passed in.
        assertEquals(2, pass.scheduled_count)
        assertEquals(listOf(pass.pass_id), DvrApi.listSeasonPasses("pass-user").map { it.pass_id })
        // Both scheduled items carry the pass id, which lets deleting the pass remove them.
        assertEquals(listOf(pass.pass_id, pass.pass_id), DvrApi.listScheduled("pass-user").map { it.season_pass_id })
        assertTrue(DvrApi.deleteSeasonPass("pass-user", pass.pass_id))
        assertTrue(DvrApi.listSeasonPasses("pass-user").isEmpty() && DvrApi.listScheduled("pass-user").isEmpty())
    }

    @Test
    fun pollerToastsARecordingThatStarted() {
        // The username is mixed case, but userIdFor trims and lowercases it (see below), so the
        // poller looks up the same user that recordNow uses.
        PlaylistStore.add(ctx, Playlist("p-poll", "Home", "Poll-User", "x", Servers.xtream))
        // The poller is started first, and only then is the recording made.
        DvrEventPoller.start(ctx)
        runBlocking { DvrApi.recordNow("poll-user", url, "News 24", "Night Desk", now + 1800) }
        // Allows up to 25 s for the poller to fetch the event and post the toast.
        assertTrue(eventually(25) { ShadowToast.showedToast("Recording started: Night Desk") })
    }

    @Test
    fun activeStateFollowsTheAccountsRunningRecordings() {
        PlaylistStore.add(ctx, Playlist("p-live", "Home", "live-user", "x", Servers.xtream))
        runBlocking { DvrApi.recordNow("live-user", url, "Sports One", "Derby", now + 1800) }
        var changes = 0
        // subscribe returns the function that stops the callbacks; each call counts one change of
        // state.
        val unsubscribe = DvrActiveState.subscribe(ctx, "p-live") { changes++ }
        // Exactly one change is expected: the recording that is now running.
        assertTrue(eventually(5) { changes == 1 })
        assertTrue(DvrActiveState.isRecording("Sports One"))
        unsubscribe()
    }

    @Test
    fun eachProfileOfAnAccountIsItsOwnDvrUser() {
        val playlist = Playlist("p", "Home", " Demo ", "x", "http://host")
        // " Demo " becomes "demo": surrounding spaces are trimmed and the name is lowercased.
        assertEquals("demo", DvrApi.userIdFor(playlist))
        // With a profile active, the id becomes the account id, a dash and the profile id.
        ActiveProfile.set(HushProfile("kid1", "Kid", "a1", true, 0, 0))
        try {
            assertEquals("demo-kid1", DvrApi.userIdFor(playlist))
        } finally {
            // Reset in finally, so the active profile cannot leak into later tests.
            ActiveProfile.set(null)
        }
    }

    @Test
    fun refusalsCarryTheServersMessageAndAnUnreachableServerFailsSoftly() = runBlocking {
        // A 21-hour recording is asked for against 20 hours of space; "1200 min left" is the whole
        // 20 hours, so this user has nothing recorded.
        val tooLong = DvrApi.recordNow("full-user", url, "News 24", "Marathon", now + 21 * 3600)
        assertEquals("Not enough recording space: 1200 min left of 20 hours.", (tooLong as RecordNowResult.Error).message)
        val real = Servers.dvr
        // Points the client at an address where nothing is expected to answer; the calls below
        // fail only if the address is read when each call is made.
        System.setProperty("dortatra.dvr", "http://127.0.0.1:9")
        try {
            val r = DvrApi.recordNow("full-user", url, "News 24", "Short", now + 60)
            assertEquals("The DVR server can't be reached — try again.", (r as RecordNowResult.Error).message)
            // A failed list comes back empty instead of throwing.
            assertEquals(emptyList<DvrApi.Recording>(), DvrApi.list("full-user"))
            // With no answer, events returns no events and the cursor it was given (42), so
            // polling resumes from the same place.
            assertEquals(emptyList<DvrApi.Event>() to 42L, DvrApi.events("full-user", 42L))
        } finally {
            // Restored in finally, so later tests reach the real DVR server again.
            System.setProperty("dortatra.dvr", real)
        }
    }

    @Test
    fun onlyARunningRecordingOfANamedChannelIsActive() {
        // Active only when the status is "recording" and the channel has a name.
        assertTrue(ActiveRecordingFilter(DvrApi.Recording("r", "u", channel_name = "News 24", status = "recording")))
        assertTrue(!ActiveRecordingFilter(DvrApi.Recording("r", "u", channel_name = "News 24", status = "completed")))
        // A blank name counts as no name.
        assertTrue(!ActiveRecordingFilter(DvrApi.Recording("r", "u", channel_name = " ", status = "recording")))
    }

    @Test
    fun eventsReadAsMessagesWithTheirReasonAndUnknownKindsStaySilent() {
        // A failure reads as title plus reason in parentheses.
        assertEquals("Recording failed: Derby (stream lost)", DvrEventPoller.message(DvrApi.Event("failed", show_title = "Derby", fail_reason = "stream lost")))
        // With no show title, the channel name is used.
        assertEquals("Scheduled recording skipped: News 24", DvrEventPoller.message(DvrApi.Event("skipped", channel_name = "News 24")))
        // An unknown kind yields null, so nothing is shown for it.
        assertNull(DvrEventPoller.message(DvrApi.Event("refreshed", show_title = "Derby")))
    }
}

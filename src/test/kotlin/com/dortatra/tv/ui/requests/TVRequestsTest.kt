/*
 * Drives content requests on the TV end to end through the UI. Each test signs in, shows the TV
 * app with Screen.showTv while capturing its NavHostController, and waits for the home's "DT News
 * 24". It then clicks and types by visible text. What the picker sent is read back from
 * Stubs.requests, and where a click lands is read from the captured controller. The last test
 * seeds a request through ContentRequestApi and sets its status before the app starts, so the home
 * announces it.
 */
package com.dortatra.tv.ui.requests

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.UserContactStore
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog

/** Content requests on the TV behind the licence gate: the TMDB picker, My Requests, a request's detail, Watch once added. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TVRequestsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through its lifecycle so content can be shown on it.
     * Screen.release frees it after each test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned by the callback in start(), so route() and nav.navigate only work after start().
     */
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
    }

    @After
    fun release() = Screen.release(activity)

    private fun start() {
        Screen.showTv(activity) { nav = it }
        waitFor("DT News 24")
    }

    /** Waits for [text], drawing the dialogs too: a lazy list lays out (composes its rows) when its window draws. */
    private fun waitFor(text: String) {
        // Up to 20 tries with 500 ms settles, so about 10 seconds before the error lists every
        // text on screen.
        repeat(20) {
            // Only dialogs that are showing and laid out are drawn: a zero width would make
            // Bitmap.createBitmap throw.
            ShadowDialog.getShownDialogs().mapNotNull { d -> d.window?.decorView?.takeIf { d.isShowing && it.width > 0 } }
                .forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            if (Screen.texts(activity).any { it.contains(text) }) return
            Screen.settle(500)
        }
        throw AssertionError("'$text' not in ${Screen.texts(activity)}")
    }

    /** Waits until the picker has checked its hits against the library. */
    private fun checked() {
        // Returns once no text equals "Checking…". After 40 tries of 500 ms it returns without
        // failing, so a hit that is still unchecked fails at the next step instead.
        repeat(40) { if (Screen.texts(activity).none { it == "Checking…" }) return else Screen.settle(500) }
    }

    /**
     * single() fails if no stored request, or more than one, has this title, so each test submits
     * a title at most once.
     */
    private fun stored(title: String) = Stubs.requests.all().single { it["title"] == title }

    /**
     * Settles 300 ms so a click's navigation has landed. Returns the route pattern, not the
     * filled-in path, paired with the entry's arguments.
     */
    private fun route() = Screen.settle(300).let { nav.currentBackStackEntry!!.destination.route to nav.currentBackStackEntry!!.arguments }

    @Test
    fun aMovieRequestedThroughThePickerShowsInMyRequestsAndItsDetail() {
        start()
        Screen.click(activity, "Requests")
        waitFor("+ Request a title")
        Screen.click(activity, "+ Request a title")
        waitFor("Who should we tell")
        // Continue is pressed three times: with no name, which raises the name error; with "ann@",
        // which raises the email error; and with a valid mixed-case email, which is stored
        // lowercased.
        Screen.click(activity, "Continue")
        waitFor("Please enter your name.")
        Screen.type(activity, "Ann Lee", "Your name")
        Screen.type(activity, "ann@", "Email")
        Screen.click(activity, "Continue")
        waitFor("That doesn't look like a valid email.")
        Screen.type(activity, "Ann@Example.com", "Email")
        Screen.click(activity, "Continue")
        waitFor("Movie title")
        Screen.type(activity, "Harbor Lights", "Movie title")
        // The hit is clicked by its "year · Movie" line. checked() runs first so the click acts on
        // a hit already matched against the library.
        waitFor("2015 · Movie")
        checked()
        Screen.click(activity, "2015 · Movie")
        waitFor("Request sent")
        val r = stored("Harbor Lights")
        // The TMDB poster, backdrop and year are carried together in additionalInfo as one
        // bracketed string.
        assertEquals(listOf("movie", "pending", "[tmdb poster=/harbor-lights.jpg backdrop=/harbor-lights-bd.jpg year=2015]"),
            listOf(r["type"], r["status"], r["additionalInfo"]))
        assertEquals("ann@example.com", UserContactStore.get(ctx)?.email)

        Screen.click(activity, "Done")
        waitFor("⏳ Pending")
        Screen.click(activity, "My requests")
        waitFor("Movie · Pending")
        assertTrue(Screen.texts(activity).contains("⏳ 1 Pending"))
        Screen.click(activity, "Movie · Pending")
        waitFor("Waiting for the team")
        // Opening a row of My requests leads to the request detail route.
        assertEquals("requestdetail/{playlistId}/{requestId}", route().first)
        assertTrue(Screen.texts(activity).containsAll(listOf("Harbor Lights", "Requested", "In progress", "Added", "Movie · 2015")))
    }

    @Test
    fun aTitleTheLibraryHoldsOpensItInsteadOfBeingRequested() {
        // A stored contact skips the "Who should we tell" step, so the picker opens straight on
        // the title field.
        UserContactStore.set(ctx, "Ann Lee", "ann@example.com")
        start()
        Screen.click(activity, "Requests")
        waitFor("+ Request a title")
        Screen.click(activity, "+ Request a title")
        waitFor("Movie title")
        Screen.type(activity, "Steel Harbor", "Movie title")
        // This title is marked as held by the library. Clicking it opens the movie detail for
        // stream 202 and sends no request, as the last assertion checks.
        waitFor("In your library")
        checked()
        Screen.click(activity, "2022 · Movie")
        waitFor("CAST")
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}", route().first)
        assertEquals("202", route().second?.getString("streamId"))
        assertTrue(Stubs.requests.all().none { it["title"] == "Steel Harbor" })
    }

    @Test
    fun chosenEpisodesOfASeriesAreRequested() {
        UserContactStore.set(ctx, "Bo", "bo@example.com")
        start()
        Screen.click(activity, "Requests")
        waitFor("+ Request a title")
        Screen.click(activity, "+ Request a title")
        waitFor("Movie title")
        // Switching to Series relabels the field "Series title", which is what the typing looks
        // for.
        Screen.click(activity, "Series")
        Screen.type(activity, "Salt Marsh", "Series title")
        waitFor("2022 · Series")
        checked()
        Screen.click(activity, "2022 · Series")
        waitFor("2 seasons · 4 episodes")
        waitFor("Choose episodes")
        Screen.click(activity, "Choose episodes")
        waitFor("E2 — Low Tide")
        // Season 1 lists 3 episodes and season 2 lists 1, matching the "2 seasons · 4 episodes"
        // summary.
        assertTrue(Screen.texts(activity).containsAll(listOf("Season 1", "3 ep", "Season 2", "1 ep")))
        Screen.click(activity, "E2 — Low Tide")
        Screen.click(activity, "E3 — Herons")
        waitFor("Request 2 episodes")
        Screen.click(activity, "Request 2 episodes")
        waitFor("Request sent")
        val r = stored("Salt Marsh")
        // Two episodes from season 1 are sent as scope specific_episodes, seasons "1", and the
        // episode labels joined with ", ".
        assertEquals(listOf("series", "specific_episodes", "1", "E2 — Low Tide, E3 — Herons"),
            listOf(r["type"], r["seriesScope"], r["seasons"], r["episodes"]))
    }

    @Test
    fun anAddedRequestIsAnnouncedAndWatchOpensTheLibraryTitle() {
        UserContactStore.set(ctx, "Cy", "cy@example.com")
        // Submitted before the UI starts. The cast fails the test unless submission returned
        // Success.
        val id = (runBlocking { ContentRequestApi.submitRequest(ctx, "movie", "Steel Harbor", null, null, null, null) }
            as ContentRequestApi.SubmitResult.Success).requestId
        // Marked added with a team note, so on start the home shows "Steel Harbor: Ready to watch"
        // and the note.
        Stubs.requests.setStatus(id, "added", "Added in HD.")
        start()
        waitFor("Steel Harbor: Ready to watch")
        waitFor("Added in HD.")
        Screen.click(activity, "WATCH")
        waitFor("Dock workers stand up")
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}" to "202", route().let { it.first to it.second?.getString("streamId") })

        // Opens the same request's detail directly, under account p1.
        nav.navigate("requestdetail/p1/$id")
        waitFor("Watch now")
        assertTrue(Screen.texts(activity).contains("NOTE FROM THE TEAM"))
        Screen.click(activity, "Watch now")
        // Settles 1.5 s before the route is read, on top of route()'s own 300 ms.
        Screen.settle(1500)
        assertEquals("moviedetail/{playlistId}/{streamId}/{title}" to "202", route().let { it.first to it.second?.getString("streamId") })
    }
}

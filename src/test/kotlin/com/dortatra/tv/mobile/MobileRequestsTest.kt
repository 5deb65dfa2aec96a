package com.dortatra.tv.mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RequestCache
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.UserContactStore
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The phone's requests behind the licence gate: the home hub's rail, a request's detail and Watch, My requests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MobileRequestsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun release() = Screen.release(activity)

    private fun shows(text: String) = assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, text))

    private fun submit(type: String, title: String, notes: String?, scope: String?) =
        (runBlocking { ContentRequestApi.submitRequest(ctx, type, title, notes, scope, null, null) } as ContentRequestApi.SubmitResult.Success).requestId

    /** Signed in as [email], whose requests the stand-in keeps apart; the process's request cache starts empty. */
    private fun signedInWithContact(email: String) {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        UserContactStore.set(ctx, "Di", email)
        RequestCache.put(emptyList())
    }

    /**
     * Called only after the requests are in place, so the hub's first load already holds them.
     */
    private fun showApp() = activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }

    @Test
    fun theHubRailOpensARequestWhoseWatchOpensTheSeriesAndMyRequestsListsThem() {
        signedInWithContact("di@example.com")
        submit("movie", "Harbor Lights", "In 4K if you can", null)
        Stubs.requests.setStatus(submit("series", "Northern Lights", null, "entire_series"), "added")
        showApp()

        shows("MY REQUESTS")
        Screen.click(activity, "Northern Lights")
        shows("Ready to watch")
        // Whole series reflects the entire_series scope the request was submitted with.
        assertTrue(Screen.texts(activity).containsAll(listOf("Requested", "In progress", "Added", "Whole series")))
        Screen.click(activity, "Watch now")
        shows("S01E02 - Fog")

        // Two backs: from the series to the request's detail, then to the hub.
        activity.onBackPressedDispatcher.onBackPressed()
        shows("Watch now")
        activity.onBackPressedDispatcher.onBackPressed()
        shows("View all")
        Screen.click(activity, "View all")
        shows("Movie · Pending")
        // Each status is counted: the movie is pending and the series is added.
        assertTrue(Screen.texts(activity).containsAll(listOf("⏳ 1 Pending", "✅ 1 Added", "Series · Added · Whole series")))
        Screen.click(activity, "Movie · Pending")
        shows("Waiting for the team")
        // The notes given at submission show in the movie request's detail.
        assertTrue(Screen.texts(activity).contains("In 4K if you can"))
    }

    @Test
    fun removingTheRailsLastRequestOffersAnUndoThatBringsItBack() {
        signedInWithContact("ed@example.com")
        submit("movie", "Harbor Lights", null, null)
        showApp()

        shows("MY REQUESTS")
        // A long-click on the rail card asks whether to remove the request.
        Screen.longClick(activity, "Harbor Lights")
        shows("Remove this request?")
        Screen.click(activity, "Remove")
        shows("Removed “Harbor Lights”")
        // It was the only request, so the rail disappears with it.
        assertFalse("MY REQUESTS" in Screen.texts(activity))
        Screen.click(activity, "Undo")
        shows("MY REQUESTS")
    }

    @Test
    fun aRequestThatCouldNotBeFoundOffersToRequestItAgain() {
        signedInWithContact("fi@example.com")
        // Status not_found makes the detail offer to request the title again.
        Stubs.requests.setStatus(submit("movie", "Harbor Lights", null, null), "not_found")
        showApp()

        shows("MY REQUESTS")
        Screen.click(activity, "Harbor Lights")
        shows("Couldn't be found")
        Screen.click(activity, "Re-request with more info")
        // Re-requesting leads to the request form.
        shows("Request content")
    }
}

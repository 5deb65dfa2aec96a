/*
 * Runs MobileApp in a Robolectric ComponentActivity with the touch flag on, through Screen helpers
 * that wait for a text, click by label and let time pass. The sign-in test goes from a refused to
 * an accepted password, opens home, then restarts the app to show that LastProfileStore decides
 * between the account picker and opening the last account directly. The route test parses the
 * strings from mobilePlayerRoute and mobileSeriesRoute with Uri to check that values come back
 * whole and that only the optional values passed appear as query parameters.
 */
package com.dortatra.tv.mobile

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The phone side behind the licence gate: sign-in, the shell's home, the account picker, and the route builders.
 * Native graphics (real text measuring) also give these tests a sandbox of their own, away from the Compose
 * dispatcher that an earlier test of a shared sandbox can leave stalled.
 */
@RunWith(RobolectricTestRunner::class)
class MobileAppTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Replaced on each start; isInitialized guards the releases, since a test may end before any
     * start.
     */
    private lateinit var activity: ComponentActivity

    /** Starts the app anew with what the licence gate wraps on a phone. */
    private fun start() {
        // The previous activity is released first, so only one composition runs at a time.
        if (::activity.isInitialized) Screen.release(activity)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Sets the touch flag to true and renders MobileApp inside DortaTraTheme.
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
    }

    @After
    fun release() { if (::activity.isInitialized) Screen.release(activity) }

    /**
     * On failure, the message lists the texts that were on screen.
     */
    private fun shows(text: String) = assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, text))

    private fun fill(label: String, text: String) {
        // The first node whose text equals the label.
        val labelNode = Screen.nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        // Walks up from the label to the nearest ancestor that accepts SetText, which is the field
        // holding that label.
        val field = generateSequence(labelNode) { it.parent }.first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Replaces the field's content, then lets 200 ms pass so the screen recomposes.
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        Screen.settle(200)
    }

    @Test
    fun signsInToTheProviderShowsItsHomeAndThePickerSwitchesAccounts() {
        Stubs.startAll()
        start()
        shows("Add your account")
        fill("Username", "demo")
        fill("Password", "wrong")
        Screen.click(activity, "Sign in")
        // The refused password leaves the form up with this error.
        shows("Invalid username or password.")
        fill("Password", "demo-pass")
        Screen.click(activity, "Sign in")
        shows("Discover")
        // A successful sign-in stores the new playlist's id as the last account.
        val demoId = LastProfileStore.load(ctx)!!
        assertEquals("demo", PlaylistStore.find(ctx, demoId)?.username)
        Screen.click(activity, "Discover")
        shows("Night Runner · Steel Harbor")

        // Added straight to the store, so the picker below has two accounts to offer.
        PlaylistStore.add(ctx, Playlist("p-cottage", "Cottage", "trial", "trial-pass", Servers.xtream))
        LastProfileStore.clear(ctx) // as the settings' switch-account does
        start()
        shows("Choose an account")
        Screen.click(activity, "Cottage")
        // The shell shows the chosen account's label in capitals.
        shows("COTTAGE")
        assertEquals("p-cottage", LastProfileStore.load(ctx))
        start() // the next start opens the last account straight away
        shows("COTTAGE")
        LastProfileStore.clear(ctx)
        start()
        shows("Choose an account")
        // Choosing the first account again brings back the id saved at sign-in.
        Screen.click(activity, "demo")
        shows("DEMO")
        assertEquals(demoId, LastProfileStore.load(ctx))
    }

    @Test
    fun routesCarryTheirValuesEncodedAndOnlyTheOptionalOnesSet() {
        // The URL's ?, & and = must survive inside a single path segment.
        val url = "http://127.0.0.1:8080/movie/demo/demo-pass/201.mkv?token=a&b=c"
        val movie = Uri.parse(
            mobilePlayerRoute("p1", url, "Night Runner / Cut", false, contentId = 201, contentType = "movie", poster = "http://img/p.jpg?w=1&h=2"),
        )
        // Decoded segments give back the full URL and the title with its slash, so both were
        // encoded.
        assertEquals(listOf("mplayer", "p1", url, "Night Runner / Cut", "false"), movie.pathSegments)
        assertEquals(
            mapOf("contentId" to "201", "contentType" to "movie", "poster" to "http://img/p.jpg?w=1&h=2"),
            movie.queryParameterNames.associateWith { movie.getQueryParameter(it) },
        )
        val live = Uri.parse(mobilePlayerRoute("p1", url, "News", true, "5", vertical = true))
        // The fifth argument comes back as returnCategoryId; values not passed, such as contentId,
        // are absent.
        assertEquals(mapOf("returnCategoryId" to "5", "vertical" to "true"), live.queryParameterNames.associateWith { live.getQueryParameter(it) })
        val series = Uri.parse(mobileSeriesRoute("p1", "301", "Northern Lights", null))
        assertEquals(listOf("mseries", "p1", "301", "Northern Lights"), series.pathSegments)
        // A null poster adds no query parameter.
        assertTrue(series.queryParameterNames.isEmpty())
    }
}

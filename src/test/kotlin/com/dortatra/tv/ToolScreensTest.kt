/*
 * Opens the speed test, diagnostics, mate and Hush+ screens on the TV layout by pushing routes on
 * nav or by moving focus, and checks their text and side effects. Before each test the account is
 * signed in and the menu is awaited. After each test Stubs.startAll runs again, then
 * Screen.release. Waits here allow 20 s of clock, twice Screen's default.
 */
package com.dortatra.tv

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.data.NavState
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
import java.net.ServerSocket

/** The speed test, diagnostics and Hush+ on the TV layout behind the licence gate. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ToolScreensTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
        Screen.showTv(activity) { nav = it }
        assertTrue(Screen.waitFor(activity, "DT News 24"))
    }

    @After
    fun release() {
        Stubs.startAll()
        Screen.release(activity)
    }

    private fun waitFor(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text, 20_000))

    private fun open(route: String) {
        // Navigation runs on the UI thread; the short settle lets the new destination compose
        // before the test waits on it.
        activity.runOnUiThread { nav.navigate(route) }
        Screen.settle(300)
    }

    @Test
    fun theSpeedTestMeasuresTheServerAndShowsTheErrorOfOneThatDoesNotAnswer() {
        open("speedtest")
        waitFor("Run again")
        // A measured rate such as "42.5 Mbps" must appear.
        assertTrue(Screen.texts(activity).any { it.matches(Regex("[0-9.]+ Mbps")) })
        assertTrue(Screen.texts(activity).any { it.startsWith("Download · peak ") })

        // Port 0 asks the system for a free port; closing the socket at once leaves a port that
        // refuses connections.
        val closed = ServerSocket(0).use { it.localPort }
        // The dortatra.speedtest system property points the next run at that closed port.
        System.setProperty("dortatra.speedtest", "http://127.0.0.1:$closed")
        Screen.click(activity, "Run again")
        // The failure message names the refused address and port.
        waitFor("Speed test failed: Failed to connect to /127.0.0.1:$closed")
    }

    @Test
    fun diagnosticsShowsTheDeviceNetworkAndServerFactsAndTheLastCrashAndSendsThem() {
        // Two crash entries, each starting with a ===== header; the screen must show only the
        // second, newer one.
        File(ctx.filesDir, "crash.log").writeText(
            "===== DortaTra 2026-01-01T10:00:00Z v1#1 thread=main =====\njava.lang.IllegalStateException: old\n" +
                "===== DortaTra 2026-01-02T10:00:00Z v1#1 thread=main =====\njava.lang.NullPointerException: newest\n",
        )
        open("diagnostics")
        waitFor("Time zone")
        val texts = Screen.texts(activity)
        // Exact labels and values, including the build's version label "1.44.184-debug (584)" and
        // the UTC time zone.
        assertTrue(texts.toString(), texts.containsAll(listOf("Model", "Android", "Connection", "Version", "1.44.184-debug (584)", "Active", "UTC")))
        assertTrue(texts.any { it.contains("NullPointerException: newest") } && texts.none { it.contains("IllegalStateException: old") })

        Screen.click(activity, "Send diagnostics")
        waitFor("Diagnostics sent")
        // Sending posts a report of kind "diagnostics" to the collector's crash reports, carrying
        // the server status shown on screen.
        assertTrue(Stubs.collector.reports("crash").toString(), Stubs.collector.reports("crash").any { it["kind"] == "diagnostics" && it["server.status"] == "Active" })
    }

    @Test
    fun theMateBuildsTargetIsTheMateScreenWhoseTabsShowTheirContent() {
        // With isMate true and p1 as last account, the boot target is the mate route for p1.
        val target = postBootTarget(ctx, isMate = true)
        assertEquals("mate/p1", target)
        NavState.liveChannels = emptyList() // a mate build never shows the menu, whose Live Now rail fills them
        open(target)
        waitFor("DortaTra Mate")
        // The first seven texts are the title, the five tabs, then "TV Guide" again as the heading
        // of the body shown by default.
        assertEquals(listOf("DortaTra Mate", "TV Guide", "Channels", "Movies", "Series", "Settings", "TV Guide"), Screen.texts(activity).take(7))
        waitFor("Newsroom Live") // the guide: the boot refresh's channels with their programmes
        assertTrue("World Report" in Screen.texts(activity))
        // Each tab, focused and pressed, shows its screen in the body.
        for ((tab, content) in listOf("Channels" to "All Channels", "Movies" to "Office Pranks", "Series" to "Northern Lights")) {
            // Focus goes to the tab's nearest focusable holder, and DPAD_CENTER presses it, as a
            // D-pad would.
            val label = Screen.nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == tab } == true }
            generateSequence(label) { it.parent }.first { it.config.getOrNull(SemanticsActions.RequestFocus) != null }
                .config[SemanticsActions.RequestFocus].action?.invoke()
            Screen.key(activity, "DPAD_CENTER")
            waitFor(content)
        }
    }

    @Test
    fun theMenusHushPlusPageOpensHushPlusWhichListsItsAddOns() {
        repeat(4) { Screen.settle(250); Screen.frame(activity) } // the first discovery card takes focus
        // Up to 20 DPAD_DOWN presses, stopping once HUSH+ is on screen; if it never shows, the
        // waitFor below fails.
        repeat(20) {
            if ("HUSH+" !in Screen.texts(activity)) { Screen.key(activity, "DPAD_DOWN"); Screen.settle(300) }
        }
        waitFor("HUSH+")
        Screen.click(activity, "Sports & PPV")
        waitFor("BUILT FOR THE HUSH")
        val page = Screen.texts(activity)
        // The three texts right after the ADD-ONS heading are the first add-on, its allowance and
        // the next add-on.
        assertEquals(listOf("Cloud DVR", "20 hours per profile", "Sports & PPV"), page.drop(page.indexOf("ADD-ONS") + 1).take(3))
        assertEquals("hushplus/{playlistId}", nav.currentBackStackEntry?.destination?.route)
    }
}

/*
 * Checks that every destination in the TV graph (AppContent) and the phone graph (MobileApp) shows
 * some text when navigated to with concrete arguments. Each test first composes its navigation
 * host and captures the controller into nav through the rememberNavController also-callback. Only
 * then does it call openEachRoute, which needs nav set. Screen.signedIn runs before each test so
 * account p1 and an active profile exist, and Screen.release after each clears the content and the
 * process-wide profile.
 */
package com.dortatra.tv

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.mobile.MobileApp
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Every route of the TV and the phone navigation opens behind the licence gate, with the stand-ins' data, without a crash. */
@RunWith(RobolectricTestRunner::class)
class AllRoutesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned from inside composition, so reading it before setContent has composed throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
    }

    @After
    fun release() = Screen.release(activity)

    /** Opens each destination of the graph in turn, its arguments filled with the stand-ins' titles. */
    private fun openEachRoute(firstScreen: String) {
        // Waits up to 20 s of clock for the start screen's text, so the graph exists before it is
        // iterated.
        assertTrue(Screen.waitFor(activity, firstScreen, 20_000))
        // Values for every placeholder name a route pattern may hold; a name missing here makes
        // getValue throw NoSuchElementException for that route.
        val args = mapOf(
            "playlistId" to "p1", "kind" to "movie", "streamId" to "201", "seriesId" to "301", "title" to "Night Runner",
            "themeId" to "mind-benders", "startYear" to "1990", "year" to "1994", "videoId" to "nR7xK2pLq0w", "personId" to "5001",
            "collectionId" to "8001", "name" to "Night Runner Collection", "requestId" to "none", "channelName" to "DT News 24",
            "isLive" to "true", "streamUrl" to XtreamApi.liveUrl(Servers.xtream, "demo", "demo-pass", 101),
            "url" to XtreamApi.liveUrl(Servers.xtream, "demo", "demo-pass", 101),
        )
        for (pattern in nav.graph.mapNotNull { it.route }) {
            // Drops any query part, so optional arguments keep their defaults, and fills each
            // {name} with its encoded value. For example,
            // player/{playlistId}/{streamUrl}/{channelName}/{isLive} becomes player/p1/<encoded
            // URL>/DT%20News%2024/true; encoding keeps the URL's slashes from splitting the path.
            val route = pattern.substringBefore('?').replace(Regex("\\{(\\w+)\\}")) { Uri.encode(args.getValue(it.groupValues[1])) }
            activity.runOnUiThread { nav.navigate(route) }
            // Clock time for the destination's loading, then a drawn frame so Compose lays out the
            // new screen before its texts are read.
            Screen.settle(1_500)
            Screen.frame(activity)
            assertTrue("$route shows nothing", Screen.texts(activity).isNotEmpty())
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun everyTvRouteOpens() {
        Screen.showTv(activity) { nav = it }
        openEachRoute("DT News 24")
    }

    @Test
    fun everyPhoneRouteOpens() {
        // The phone graph composes MobileApp with LocalIsTouchDevice true, where the TV helper
        // passes false.
        activity.setContent {
            DortaTraTheme {
                CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp(rememberNavController().also { nav = it }) }
            }
        }
        openEachRoute("Live TV")
    }
}

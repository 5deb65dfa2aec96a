/*
 * Checks the phone's settings tab with Robolectric's default screen, since this class sets no size
 * qualifier. Each test first calls openSettings, which stores a playlist, composes MobileApp and
 * then opens Settings. One test switches account and checks that the saved last profile is
 * cleared. The other goes into Diagnostics, comes back, and then scrolls the Hush+ page down to
 * its add-ons.
 */
package com.dortatra.tv.mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The phone's settings tab behind the licence gate. */
@RunWith(RobolectricTestRunner::class)
class MobileSettingsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun release() = Screen.release(activity)

    private fun openSettings() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
        assertTrue(Screen.waitFor(activity, "Settings"))
        Screen.click(activity, "Settings")
        // The account shown is the playlist's name, "Home", and not its username.
        assertTrue(Screen.waitFor(activity, "Signed in as Home"))
    }

    @Test
    fun switchingAccountForgetsTheLastOneAndShowsTheAccountList() {
        openSettings()
        Screen.click(activity, "Switch account")
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Choose an account"))
        // Switching account also deletes the saved last profile, so the next launch does not sign
        // back in.
        assertNull(LastProfileStore.load(ctx))
    }

    @Test
    fun settingsOpensDiagnosticsWithTheDeviceAndServerFactsAndHushPlusWithItsAddOns() {
        openSettings()
        Screen.click(activity, "Diagnostics")
        assertTrue(Screen.waitFor(activity, "Send diagnostics"))
        // Waits for "Active" first; Model is then checked on the same screen without waiting
        // again.
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Active") && "Model" in Screen.texts(activity))
        // Back is sent on the UI thread, which returns from Diagnostics to the settings list.
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(Screen.waitFor(activity, "Hush+"))
        Screen.click(activity, "Hush+")
        assertTrue(Screen.waitFor(activity, "BUILT FOR THE HUSH"))
        Screen.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action?.invoke(9) // past the pillars, to the add-ons
        // Each add-on text is waited for separately, because the scrolled rows may compose after
        // the scroll.
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Cloud DVR") && Screen.waitFor(activity, "20 hours per profile"))
    }
}

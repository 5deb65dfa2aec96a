/*
 * Drives the TV settings screen under Robolectric. Each test signs in, shows the TV UI and
 * navigates straight to settings/p1, then waits for its first row. scrollTo reaches lower rows by
 * calling the first node's ScrollBy semantics action. The checks read the stores the rows write
 * (layout, autoplay, auto-resume, PIN). One test rebuilds the activity to prove that the chosen
 * values are loaded again from those stores.
 */
package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import com.dortatra.tv.Screen
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.AutoplayPrefs
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.PinStore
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The TV settings behind the licence gate, reached from the menu's Settings tab route. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TVSettingsScreenTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private var activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Screen.signedIn(ctx)
        openSettings()
    }

    @After
    fun release() = Screen.release(activity)

    private fun openSettings() {
        Screen.showTv(activity) { nav = it }
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        // Goes directly to the settings route for playlist p1, without passing through the menu.
        nav.navigate("settings/p1")
        waitFor("Switch Xtream Account")
    }

    /**
     * The wait here is given a 5 s timeout.
     */
    private fun waitFor(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text, 5_000))

    /** Scrolls the settings list down until [text] shows. */
    private fun scrollTo(text: String) {
        // Up to 30 scrolls of 200 px, so at most 6000 px down before the final wait decides.
        repeat(30) {
            // Matches a substring, so a label inside a longer text also counts.
            if (Screen.texts(activity).any { it.contains(text) }) return
            // If no node exposes ScrollBy, the safe calls do nothing and the loop only waits. The
            // arguments (0f, 200f) scroll 200 px down the y axis.
            Screen.nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                ?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 200f)
            Screen.settle(200)
        }
        waitFor(text)
    }

    /**
     * Taps each digit by its text, then OK, 100 ms apart.
     */
    private fun pin(digits: String) {
        (digits.map { it.toString() } + "OK").forEach { Screen.click(activity, it); Screen.settle(100) }
    }

    @Test
    fun eachRowChangesItsSettingAndTheChangeHoldsAfterARestart() {
        scrollTo("Home layout")
        Screen.click(activity, "Home layout")
        waitFor("Left Sidebar")
        Screen.click(activity, "Left Sidebar")
        scrollTo("Autoplay next episode")
        Screen.click(activity, "Autoplay next episode")
        Screen.click(activity, "Countdown")
        scrollTo("Next-episode preview")
        Screen.click(activity, "Next-episode preview")
        scrollTo("Auto-resume last channel on launch")
        Screen.click(activity, "Auto-resume last channel on launch")
        // Gives the clicks time to be written before the stores are read.
        Screen.settle(300)
        // The values each row's click leads to in this sequence, read from the stores rather than
        // the screen.
        assertEquals("sidebar", LayoutPrefsStore.mode(ctx))
        assertFalse(AutoplayPrefs.autoplayEnabled(ctx))
        assertEquals(20, AutoplayPrefs.countdownSeconds(ctx))
        assertEquals(120, AutoplayPrefs.previewLeadSeconds(ctx))
        assertTrue(AutoResumeStore.isEnabled(ctx))

        // Rebuilding the activity drops all composition state, so the rows below can only show
        // these values if they are read back from the stores.
        Screen.release(activity)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        openSettings()
        // Each scrollTo also asserts, because it ends with waitFor on the text.
        scrollTo("Left Sidebar")
        scrollTo("120 seconds before the end")
        assertTrue(Screen.texts(activity).containsAll(listOf("OFF — playback stops at the end", "20 seconds before the next episode")))
        scrollTo("ON — app will jump straight into your last live channel")
    }

    @Test
    fun aPinIsSetThenChangedOnlyWithTheRightOldPinAndLocksACategory() {
        scrollTo("Set PIN")
        Screen.click(activity, "Set PIN")
        waitFor("Choose a 4-digit PIN")
        // The first entry chooses the PIN and the second confirms it.
        pin("1234"); pin("1234")
        assertTrue(PinStore.checkPin(ctx, "1234"))

        // Once a PIN exists, the row offers Change PIN in place of Set PIN.
        waitFor("Change PIN")
        Screen.click(activity, "Change PIN")
        waitFor("Enter your PIN")
        // A change first asks for the current PIN; only after it is accepted does the choose step
        // appear.
        pin("1234")
        waitFor("Choose a 4-digit PIN")
        ShadowDialog.getLatestDialog().onBackPressed() // leaving the new PIN: the old one and its controls stay
        waitFor("Change PIN")
        Screen.click(activity, "Change PIN")
        waitFor("Enter your PIN")
        pin("9999")
        // A wrong old PIN leaves the prompt open, so the right one can be entered next in the same
        // dialog.
        waitFor("Wrong PIN")
        pin("1234")
        waitFor("Choose a 4-digit PIN")
        pin("5678"); pin("5678")
        assertTrue(PinStore.checkPin(ctx, "5678"))
        // After the change, only the new PIN passes the check.
        assertFalse(PinStore.checkPin(ctx, "1234"))

        scrollTo("Sports")
        Screen.click(activity, "Sports")
        waitFor("Locked")
        // Tapping the Sports category stores its id "2" as locked.
        assertEquals(setOf("2"), PinStore.lockedCategoryIds(ctx))
    }

    @Test
    fun switchingTheXtreamAccountGoesToTheAccountList() {
        Screen.click(activity, "Switch Xtream Account")
        Screen.settle(500)
        // The account list lives at the "home" route.
        assertEquals("home", nav.currentBackStackEntry?.destination?.route)
    }
}

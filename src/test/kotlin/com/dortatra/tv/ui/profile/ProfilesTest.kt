/*
 * Covers the profile gate in front of the TV menu, using a 960×540 dp television configuration.
 * Each test stores a playlist, clears the active profile and starts the TV app through
 * Screen.showTv. With no profiles the gate shows first-time setup; with saved profiles it shows
 * the "Who's watching?" picker. After a profile is chosen, liveCategories opens the live route and
 * returns what it lists, which shows whether adult categories are hidden. Avatars and the menu's
 * profile button are found by content description, because they have no text.
 */
package com.dortatra.tv.ui.profile

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ProfileStore
import com.dortatra.tv.data.Servers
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

/** The dev build's profile gate in front of the TV menu: first setup, the picker, switching from the settings, kids profiles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ProfilesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @Before
    fun signedIn() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        // Starts with no active profile, so the gate is shown.
        ActiveProfile.set(null)
    }

    @After
    fun release() = Screen.release(activity)

    /**
     * The callback keeps the app's NavHostController, so tests can navigate to routes directly.
     */
    private fun start() = Screen.showTv(activity) { nav = it }

    private fun waitFor(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text))

    /**
     * Waits for News, then settles 500 ms so the rest of the rows compose before every text is
     * read.
     */
    private fun liveCategories(): List<String> {
        nav.navigate("live/p1")
        waitFor("News")
        Screen.settle(500)
        return Screen.texts(activity)
    }

    @Test
    fun aKidsProfileSetUpAtTheGateHidesAdultCategories() {
        start()
        // With no profiles saved for the account, the gate opens on setup instead of the picker.
        waitFor("Set up your profile")
        Screen.type(activity, "Kiddo", "Name")
        Screen.click(activity, "This is a kids' profile")
        Screen.settle(200)
        Screen.click(activity, "Save")
        waitFor("DT News 24")
        // The kids switch is saved with the profile, which is now the active one.
        assertTrue(ProfileStore.active(ctx, "demo")!!.isKids)

        val shown = liveCategories()
        assertTrue(shown.containsAll(listOf("News", "Sports", "Kids")))
        // The kids profile sees the usual categories but not the adult one.
        assertFalse("Adult XXX" in shown)
    }

    @Test
    fun thePickerSwitchesProfileAndTheMenuFollows() {
        // Two profiles already exist, so the gate opens on the picker.
        ProfileStore.add(ctx, "demo", "Ana", "a17_monkey", false)
        ProfileStore.add(ctx, "demo", "Ben", "a18_elephant", false)
        start()
        waitFor("Who's watching?")
        pick("Ana")
        waitFor("DT News 24")
        // The menu's profile button names the active profile in its description.
        assertTrue(profileButton().contains("currently Ana"))

        nav.navigate("settings/p1")
        waitFor("Currently watching as Ana")
        Screen.click(activity, "Switch Profile")
        waitFor("Who's watching?")
        pick("Ben")
        waitFor("DT News 24")
        assertEquals("Ben", ProfileStore.active(ctx, "demo")?.name)
        assertTrue(profileButton().contains("currently Ben"))
        // Ben is not a kids profile, so his live list includes the adult category.
        assertTrue("Adult XXX" in liveCategories())
    }

    /** Clicks a profile's avatar on the picker. */
    private fun pick(name: String) {
        // Finds the avatar whose description contains "Profile" and then the name; first throws if
        // there is none.
        val avatar = Screen.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Profile $name") == true }
        // Walks up to the nearest clickable ancestor, because the avatar itself has no OnClick.
        generateSequence(avatar) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action?.invoke()
    }

    /** The menu's profile button, read by its description. */
    private fun profileButton(): String = Screen.nodes(activity)
        .flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        .firstOrNull { it.startsWith("Switch profile") }.orEmpty()
}

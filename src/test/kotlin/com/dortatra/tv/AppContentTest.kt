/*
 * Drives the TV AppContent from boot through adding an account, signing in and picking an account,
 * then checks what each path stores. Each test seeds the stores (PlaylistStore, LastProfileStore,
 * profiles via Screen) before start() composes the UI, so the boot sees that state. Stubs.startAll
 * runs before each test, and Screen.release clears the UI and the active profile after it.
 */
package com.dortatra.tv

import androidx.activity.ComponentActivity
import com.dortatra.stubs.Stubs
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The TV navigation behind the licence gate (the content the gate wraps), against the Xtream stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppContentTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Before
    fun startStandIns() = Stubs.startAll()

    @After
    fun release() = Screen.release(activity)

    private fun start() = Screen.showTv(activity)

    @Test
    fun withNoAccountTheAddScreenSignsInAndOpensTheMenu() {
        // A profile for user demo but no stored account, so the boot shows the add-account prompt.
        Screen.activeProfile(ctx, "demo")
        start()
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Add your IPTV account to start"))
        Screen.click(activity, "Add account")
        assertTrue(Screen.waitFor(activity, "Add your account"))
        Screen.type(activity, "demo", "Username")
        // A wrong password first, so the error message is checked before a successful sign-in.
        Screen.type(activity, "wrong", "Password")
        Screen.click(activity, "Sign in")
        assertTrue(Screen.waitFor(activity, "Invalid username or password."))

        // SetText replaces the field's text, so the earlier "wrong" is not kept in front of the
        // new password.
        Screen.type(activity, "demo-pass", "Password")
        Screen.click(activity, "Sign in")
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        // single() fails unless exactly one account was stored, so the failed attempt must have
        // saved nothing.
        val saved = PlaylistStore.getAll(ctx).single()
        assertEquals("demo" to Servers.xtream, saved.username to saved.host)
        // The account just signed in to is also recorded as the last one used.
        assertEquals(saved.id, LastProfileStore.load(ctx))
    }

    @Test
    fun bootRefreshesTheLastAccountBeforeItsMenu() {
        Screen.signedIn(ctx)
        start()
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        // The boot refresh writes account p1's home rails into preferences file
        // dortatra_home_rails under key rails_p1; finding "World Report" there shows that the
        // refresh ran for p1.
        val rails = ctx.getSharedPreferences("dortatra_home_rails", Context.MODE_PRIVATE).getString("rails_p1", null)
        assertTrue(rails.orEmpty().contains("World Report"))
    }

    @Test
    fun theAccountListSwitchesToThePickedAccount() {
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        PlaylistStore.add(ctx, Playlist("p2", "Cottage", "trial", "trial-pass", Servers.xtream))
        // No last-used account is saved here, and two accounts are stored, so the boot shows the
        // account list.
        Screen.activeProfile(ctx, "trial")
        start()
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Choose an account"))
        assertTrue(Screen.texts(activity).containsAll(listOf("Home", "Cottage")))
        Screen.click(activity, "Cottage")
        assertTrue(Screen.waitFor(activity, "DT News 24"))
        // Picking "Cottage" records its id p2 as last used.
        assertEquals("p2", LastProfileStore.load(ctx))
    }
}

package com.dortatra.tv.mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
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

    @Test
    fun switchingAccountForgetsTheLastOneAndShowsTheAccountList() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        activity.setContent { DortaTraTheme { CompositionLocalProvider(LocalIsTouchDevice provides true) { MobileApp() } } }
        assertTrue(Screen.waitFor(activity, "Settings"))
        Screen.click(activity, "Settings")
        assertTrue(Screen.waitFor(activity, "Signed in as Home"))
        Screen.click(activity, "Switch account")
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Choose an account"))
        assertNull(LastProfileStore.load(ctx))
    }
}

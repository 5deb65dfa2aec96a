package com.dortatra.tv.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.theme.DortaTraTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TVMyRecordingsScreenTest {

    @Test
    fun listsTheAccountsRecordingsAndItsQuota() {
        Stubs.startAll()
        PlaylistStore.add(RuntimeEnvironment.getApplication(), Playlist("p-rec", "Home", "screen-user", "x", Servers.xtream))
        runBlocking { DvrApi.recordNow("screen-user", "http://127.0.0.1/live/1.ts", "News 24", "Evening News", System.currentTimeMillis() / 1000 + 1800) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DortaTraTheme { TVMyRecordingsScreen(rememberNavController(), "p-rec") } }
        assertTrue(Screen.waitFor(activity, "Evening News"))
        val texts = Screen.texts(activity)
        assertTrue("Recordings (1)" in texts)
        assertTrue(texts.any { it.startsWith("0.5 h of 20.0 h used") })
        Screen.release(activity)
    }

    @Test
    fun aRecordingPlaysOnceStartedUnlessItFailed() {
        assertTrue(isPlayable(DvrApi.Recording("r", "u", status = "recording")))
        assertTrue(isPlayable(DvrApi.Recording("r", "u", status = "completed")))
        assertFalse(isPlayable(DvrApi.Recording("r", "u", status = "failed")))
    }
}

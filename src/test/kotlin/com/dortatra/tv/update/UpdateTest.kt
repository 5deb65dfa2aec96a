/*
 * Drives the update check and the update dialog under Robolectric, with the stub servers started
 * before each test. UpdateCheckHost and UpdateDialog are composed directly into a plain
 * ComponentActivity. The download test allows installs, taps Update now, then compares the saved
 * file with the served bytes and checks the installer intent. The permission test starts with
 * installs refused, follows the settings intent, and then relies on a pause and resume to carry
 * on.
 */
package com.dortatra.tv.update

import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.UpdateCheckHost
import com.dortatra.tv.ui.theme.DortaTraTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The update check and download against the update stand-in, which offers 1.44.185 (code 585). Only the canada
 * and mate builds compose UpdateCheckHost (a dev build never shows it), so these compose it and the dialog directly.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * The controller is kept so the permission test can pause and resume the activity.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun release() = Screen.release(activity)

    @Before
    fun startStubs() = Stubs.startAll()

    /**
     * Sets what PackageManager.canRequestPackageInstalls reports for this app.
     */
    private fun allowInstalls(allowed: Boolean) = shadowOf(activity.packageManager).setCanRequestPackageInstalls(allowed)

    @Test
    fun checkHostShowsTheNewerVersion() {
        activity.setContent { DortaTraTheme { UpdateCheckHost() } }
        assertTrue(Screen.waitFor(activity, "Update available"))
        // The current debug version and the offered version, joined by an arrow.
        assertTrue(Screen.texts(activity).toString(), "v1.44.184-debug → v1.44.185" in Screen.texts(activity))
    }

    @Test
    fun downloadCompletesAndOpensTheInstaller() {
        allowInstalls(true)
        // Runs the suspending check to its end; !! fails the test if it finds no update.
        val info = runBlocking { UpdateManager.checkForUpdate() }!!
        activity.setContent { DortaTraTheme { UpdateDialog(info, onDismiss = {}) } }
        assertTrue(Screen.waitFor(activity, "Update now"))
        Screen.click(activity, "Update now")
        assertTrue(Screen.waitFor(activity, "Installing"))
        // The file saved on the device must match the served package byte for byte.
        assertArrayEquals(Stubs.update.apk, UpdateManager.apkFile(activity).readBytes())
        // Installer intents are recorded on the application's shadow, so the intent is read from
        // there.
        val installer = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
    }

    @Test
    fun withoutInstallPermissionItAsksFirstAndGoesOnWhenGranted() {
        allowInstalls(false)
        val info = runBlocking { UpdateManager.checkForUpdate() }!!
        activity.setContent { DortaTraTheme { UpdateDialog(info, onDismiss = {}) } }
        assertTrue(Screen.waitFor(activity, "Android needs your permission"))
        Screen.click(activity, "Open settings")
        // The settings intent is recorded on the activity's own shadow.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivity.action)

        allowInstalls(true)
        // After installs are allowed, a pause followed by a resume is what the test uses to bring
        // back the Update now step.
        controller.pause().resume()
        assertTrue(Screen.texts(activity).toString(), Screen.waitFor(activity, "Update now"))
    }
}

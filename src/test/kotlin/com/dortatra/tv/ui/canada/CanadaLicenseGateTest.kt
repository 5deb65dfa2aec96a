/*
 * Shows what CanadaLicenseGate and CanadaLicenseDetailsScreen do for an account without a licence,
 * and which licence shapes LicenseState treats as unlocked. The gate test checks the payment
 * details, then compares the reference shown with the order saved for the account. After two polls
 * it verifies that the content stays locked and the order is still pending. The last test calls
 * LicenseState directly with a LicenseDto for each case.
 */
package com.dortatra.tv.ui.canada

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import com.dortatra.tv.data.CanadaLicenseClient
import com.dortatra.tv.data.CanadaLicenseClient.LicenseDto
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.Servers
import com.dortatra.tv.ui.theme.DortaTraTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The licence gate against the licence stand-in, which refuses every account. */
@RunWith(RobolectricTestRunner::class)
class CanadaLicenseGateTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun release() = Screen.release(activity)

    @Before
    fun storeAnAccount() {
        Stubs.startAll()
        // Stored as "Demo", yet the screens show "Account: demo", so the account name is shown in
        // lowercase.
        PlaylistStore.add(ctx, Playlist("p1", "Home", "Demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
    }

    @Test
    fun gateLocksTheStoredAccountAndItsOrderStaysUnpaid() {
        activity.setContent { DortaTraTheme { CanadaLicenseGate { Text("APP CONTENT") } } }
        // Waiting for the amount means the order has been created and drawn on the gate.
        assertTrue(Screen.waitFor(activity, "Amount: 49.99 CAD"))
        val texts = Screen.texts(activity)
        assertTrue("Activate DortaTra" in texts)
        assertTrue("Account: demo" in texts)
        assertTrue("Send it by Interac e-Transfer to payments@dortatra.example" in texts)
        val reference = texts.first { it.startsWith("Reference: ") }.removePrefix("Reference: ")
        // The reference shown has to be the pending order saved for this account.
        assertEquals(reference, CanadaLicenseClient.pendingOrder(ctx, "demo"))

        Screen.settle(25_000) // two polls of the order
        assertTrue("Waiting for payment…" in Screen.texts(activity))
        assertFalse("APP CONTENT" in Screen.texts(activity))
        // Polls the order by its reference, outside the UI, to confirm it is still unpaid.
        assertEquals("pending", CanadaLicenseClient.pollOrder(reference)?.order?.status)
    }

    @Test
    fun detailsScreenShowsTheRefusedLicence() {
        activity.setContent { DortaTraTheme { CanadaLicenseDetailsScreen(onBack = {}, onContinue = {}) } }
        assertTrue(Screen.waitFor(activity, "Not licensed"))
        assertTrue("Account: demo" in Screen.texts(activity))
    }

    @Test
    fun onlyARunningPaidLicenceOrTrialUnlocks() {
        // Builds a LicenseState for "demo" with the given licence and reads only whether it
        // unlocks.
        fun unlocked(l: LicenseDto?) = CanadaLicenseClient.LicenseState("demo", l).unlocked
        assertTrue(unlocked(LicenseDto(paid = true, expired = false)))
        assertFalse(unlocked(LicenseDto(paid = true, expired = true)))
        assertTrue(unlocked(LicenseDto(trial = true, trial_expired = false)))
        assertFalse(unlocked(LicenseDto(trial = true, trial_expired = true)))
        // Neither paid nor a trial: nothing to unlock.
        assertFalse(unlocked(LicenseDto(paid = false, trial = false)))
        // No licence at all also stays locked.
        assertFalse(unlocked(null))
    }
}

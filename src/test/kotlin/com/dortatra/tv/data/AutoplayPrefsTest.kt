/*
 * Checks that AutoplayPrefs keeps only allowed countdown values and that a stored preview lead
 * outside the allowed values reads back as its default.
 */
package com.dortatra.tv.data

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AutoplayPrefsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun countdownKeepsAllowedValuesAndRejectsOthers() {
        // Nothing stored yet, so the default of 15 is returned.
        assertEquals(15, AutoplayPrefs.countdownSeconds(ctx))
        AutoplayPrefs.setCountdownSeconds(ctx, 5)
        // 7 is refused, so 5 stays.
        AutoplayPrefs.setCountdownSeconds(ctx, 7)
        assertEquals(5, AutoplayPrefs.countdownSeconds(ctx))
        // A value that got in some other way reads back as the default.
        ctx.getSharedPreferences("dortatra_autoplay_prefs", Context.MODE_PRIVATE).edit()
            .putInt("preview_lead_seconds", 45).commit()
        // 45, written straight into the preview_lead_seconds key, is not allowed and reads as the
        // default 90.
        assertEquals(90, AutoplayPrefs.previewLeadSeconds(ctx))
    }
}

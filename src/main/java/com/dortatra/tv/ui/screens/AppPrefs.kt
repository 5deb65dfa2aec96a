package com.dortatra.tv.ui.screens

import android.content.Context
import android.content.SharedPreferences

import com.dortatra.tv.data.ActiveProfile

/**
 * Settings-screen access to the parental controls, addressed by profile id.
 * Reads and writes the same file and keys as [com.dortatra.tv.data.PinStore]:
 * `dortatra_parental`, `pin` and `[p:<profileId>:]locked_ids`.
 */
object AppPrefs {

    private const val PREFS = "dortatra_parental"
    private const val KEY_PIN = "pin"
    private const val KEY_LOCKED = "locked_ids"

    /** Id of the profile in use, or null when none is picked. */
    fun activeProfileId(ctx: Context): String? = ActiveProfile.get()?.id

    fun lockedCategoryIds(ctx: Context, profileId: String?): Set<String> =
        prefs(ctx).getStringSet(lockedKey(profileId), null)?.toSet() ?: emptySet()

    fun setLockedCategoryIds(ctx: Context, profileId: String?, ids: Set<String>) {
        prefs(ctx).edit().putStringSet(lockedKey(profileId), ids).apply()
    }

    fun setParentalPin(ctx: Context, pin: String) {
        prefs(ctx).edit().putString(KEY_PIN, pin).apply()
    }

    private fun lockedKey(profileId: String?): String =
        if (profileId == null) KEY_LOCKED else "p:$profileId:$KEY_LOCKED"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

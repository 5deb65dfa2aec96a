package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Parental controls: one PIN for the device and the categories it locks.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_parental`
 *
 *   pin                          → String (the PIN)
 *   [p:<profileId>:]locked_ids   → Set<String> (locked category ids, per profile)
 */
object PinStore {

    private const val PREFS = "dortatra_parental"
    private const val KEY_PIN = "pin"
    private const val KEY_LOCKED = "locked_ids"

    fun hasPin(ctx: Context): Boolean = !prefs(ctx).getString(KEY_PIN, null).isNullOrEmpty()

    fun checkPin(ctx: Context, pin: String): Boolean {
        val stored = prefs(ctx).getString(KEY_PIN, null) ?: return false
        return stored.isNotEmpty() && stored == pin
    }

    fun setPin(ctx: Context, pin: String) {
        prefs(ctx).edit().putString(KEY_PIN, pin).apply()
    }

    /** Removes the PIN and with it every category lock. */
    fun clearPin(ctx: Context) {
        val p = prefs(ctx)
        val edit = p.edit().remove(KEY_PIN)
        p.all.keys.filter { it.endsWith(KEY_LOCKED) }.forEach { edit.remove(it) }
        edit.apply()
    }

    fun lockedCategoryIds(ctx: Context): Set<String> =
        prefs(ctx).getStringSet(lockedKey(), null)?.toSet() ?: emptySet()

    /** Locks [categoryId] when unlocked and unlocks it when locked. */
    fun toggleLock(ctx: Context, categoryId: String) {
        val ids = lockedCategoryIds(ctx)
        val next = if (categoryId in ids) ids - categoryId else ids + categoryId
        prefs(ctx).edit().putStringSet(lockedKey(), next).apply()
    }

    private fun lockedKey(): String = "${ActiveProfile.keyPrefix()}$KEY_LOCKED"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

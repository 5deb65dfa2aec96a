/*
 * Keeps a name and email in private SharedPreferences, trimmed on write with the email lowercased;
 * get returns a Contact only if both values are present, and set never runs isValidEmail itself.
 */
package com.dortatra.tv.data

import android.content.Context

/**
 * Remembers the user's contact name and email in plain SharedPreferences.
 */
object UserContactStore {

    data class Contact(val name: String, val email: String)

    private const val PREF = "dortatra_user_contact"
    private const val KEY_NAME = "name"
    private const val KEY_EMAIL = "email"

    fun get(ctx: Context): Contact? {
        val p = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        val n = p.getString(KEY_NAME, null)?.trim().orEmpty()
        val e = p.getString(KEY_EMAIL, null)?.trim().orEmpty()
        // Either value missing or blank yields null, so a half-saved contact reads as none.
        if (n.isEmpty() || e.isEmpty()) return null
        return Contact(n, e)
    }

    fun set(ctx: Context, name: String, email: String) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
            .putString(KEY_NAME, name.trim())
            .putString(KEY_EMAIL, email.trim().lowercase())
            .apply()
    }

    /**
     * Loose sanity check only — enough to catch an obviously broken entry.
     */
    fun isValidEmail(s: String): Boolean {
        val t = s.trim()
        if (t.length !in 5..320) return false
        val at = t.indexOf('@')
        if (at <= 0 || at == t.lastIndex) return false
        val dot = t.indexOf('.', at)
        return dot > at + 1 && dot < t.lastIndex
    }
}

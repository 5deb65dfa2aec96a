/*
 * Keeps one boolean in a private SharedPreferences file. setEnabled saves it with apply, which
 * writes to disk asynchronously, and isEnabled returns false until a value is set.
 */
package com.dortatra.tv.data

import android.content.Context

/**
 * Persists the auto-resume toggle; off by default.
 */
object AutoResumeStore {
    private const val PREFS = "dortatra_auto_resume"
    private const val K_ENABLED = "enabled"

    fun isEnabled(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(K_ENABLED, false)

    fun setEnabled(ctx: Context, value: Boolean) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putBoolean(K_ENABLED, value).apply()
    }
}

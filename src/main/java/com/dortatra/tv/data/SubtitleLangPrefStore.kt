/*
 * Saves and reads one language code for subtitle searches; get returns "en" until set has stored a
 * value.
 */
package com.dortatra.tv.data

import android.content.Context

/** The language code last chosen for subtitle searches. */
object SubtitleLangPrefStore {
    private const val PREFS = "dortatra_subtitle_lang"
    private const val KEY_LANG = "lang"

    fun get(ctx: Context): String =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANG, null) ?: "en"

    /**
     * Stores the code as given, unchecked.
     */
    fun set(ctx: Context, code: String) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANG, code).apply()
    }
}

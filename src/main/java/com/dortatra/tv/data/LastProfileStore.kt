package com.dortatra.tv.data

import android.content.Context

/** The id of the playlist last signed in to, which the app opens at start. */
object LastProfileStore {
    private const val PREFS = "dortatra_last_profile"
    private const val KEY_ID = "playlist_id"

    fun load(ctx: Context): String? =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, null)

    fun save(ctx: Context, playlistId: String) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ID, playlistId).apply()
    }

    fun clear(ctx: Context) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ID).apply()
    }
}

package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

/**
 * Favourite live channels, per playlist and per profile.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_favorites`
 *
 *   [p:<profileId>:]fav_<playlistId> → String (JSON array of stream ids, newest first)
 */
object FavoritesStore {

    private const val PREFS = "dortatra_favorites"

    enum class FavoriteType { LIVE, MOVIE, SERIES }

    /** Adds or removes [streamId]; returns true when it is now a favourite. */
    fun toggle(ctx: Context, playlistId: String, streamId: Int): Boolean {
        val key = "${ActiveProfile.keyPrefix()}fav_$playlistId"
        val ids = read(prefs(ctx).getString(key, null))
        val added = !ids.remove(streamId)
        if (added) ids.add(0, streamId)
        prefs(ctx).edit().putString(key, JSONArray(ids).toString()).apply()
        return added
    }

    /** The favourite stream ids of [playlistId], newest first. */
    fun load(ctx: Context, playlistId: String): List<Int> =
        read(prefs(ctx).getString("${ActiveProfile.keyPrefix()}fav_$playlistId", null))

    private fun read(raw: String?): MutableList<Int> {
        if (raw == null) return mutableListOf()
        return runCatching {
            val arr = JSONArray(raw)
            MutableList(arr.length()) { arr.getInt(it) }
        }.getOrElse { mutableListOf() }
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

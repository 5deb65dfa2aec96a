package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

/**
 * The user's saved movies and series ("My List"), per playlist and per profile.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_my_list`
 *
 *   [p:<profileId>:]ml_<playlistId> → String (JSON array of "<kind>:<id>", newest first)
 *
 * The id is the seriesId for series and the streamId otherwise.
 */
object MyListStore {

    private const val PREFS = "dortatra_my_list"

    fun isInList(ctx: Context, playlistId: String, kind: String, id: Int): Boolean =
        read(prefs(ctx), key(playlistId)).contains("$kind:$id")

    /** Adds or removes the item; returns true when it is now in the list. */
    fun toggle(ctx: Context, playlistId: String, kind: String, id: Int): Boolean {
        val p = prefs(ctx)
        val key = key(playlistId)
        val items = read(p, key)
        val item = "$kind:$id"
        val added = !items.remove(item)
        if (added) items.add(0, item)
        p.edit().putString(key, JSONArray(items).toString()).apply()
        return added
    }

    private fun read(p: SharedPreferences, key: String): MutableList<String> =
        runCatching {
            val arr = JSONArray(p.getString(key, null) ?: "[]")
            MutableList(arr.length()) { arr.getString(it) }
        }.getOrElse { mutableListOf() }

    private fun key(playlistId: String): String = "${ActiveProfile.keyPrefix()}ml_$playlistId"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

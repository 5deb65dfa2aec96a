package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

/**
 * Recently watched live channels, per playlist and per profile.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_recent_channels`
 *
 *   [p:<profileId>:]recent_<playlistId> → String (JSON array of stream ids, newest first,
 *                                         at most [MAX])
 */
object RecentChannelStore {

    private const val PREFS = "dortatra_recent_channels"
    private const val MAX = 20

    /** What a channel-history tile shows for a channel. */
    data class Meta(val name: String, val poster: String?)

    /** Moves [streamId] to the front of the history, dropping the oldest past [MAX]. */
    fun pushFront(ctx: Context, playlistId: String, streamId: Int) {
        val key = "${ActiveProfile.keyPrefix()}recent_$playlistId"
        val p = prefs(ctx)
        val ids = runCatching {
            val arr = JSONArray(p.getString(key, null) ?: "[]")
            MutableList(arr.length()) { arr.getInt(it) }
        }.getOrElse { mutableListOf() }
        ids.remove(streamId)
        ids.add(0, streamId)
        p.edit().putString(key, JSONArray(ids.take(MAX)).toString()).apply()
    }

    /** The stream ids of the history of [playlistId], newest first. */
    fun load(ctx: Context, playlistId: String): List<Int> = runCatching {
        val arr = JSONArray(prefs(ctx).getString("${ActiveProfile.keyPrefix()}recent_$playlistId", null) ?: "[]")
        List(arr.length()) { arr.getInt(it) }
    }.getOrElse { emptyList() }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

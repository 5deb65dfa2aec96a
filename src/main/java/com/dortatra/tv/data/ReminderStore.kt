/*
 * Keeps EPG reminders as one JSON array string in SharedPreferences. Every public call goes
 * through load, which parses the whole list; add and remove then filter it and hand the full
 * result to persist, which rewrites the array. A reminder is identified by streamId together with
 * startMs; playlistId, channelName and programTitle are carried along but never compared.
 */
package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

/**
 * EPG reminders: one per channel and programme start.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_reminders`
 *
 *   list → String (JSON array of [Reminder])
 */
object ReminderStore {

    private const val PREFS = "dortatra_reminders"
    private const val KEY_LIST = "list"

    data class Reminder(
        val playlistId: String,
        val streamId: Int,
        val channelName: String,
        val programTitle: String,
        val startMs: Long,
    )

    /** Stores [reminder], replacing one for the same channel and start. */
    fun add(ctx: Context, reminder: Reminder) {
        /**
         * Drops any reminder with the same streamId and startMs before appending, so calling add
         * twice for one programme leaves one entry, at the end of the list.
         */
        val list = load(ctx).filterNot { it.streamId == reminder.streamId && it.startMs == reminder.startMs } + reminder
        persist(ctx, list)
    }

    fun remove(ctx: Context, streamId: Int, startMs: Long) {
        persist(ctx, load(ctx).filterNot { it.streamId == streamId && it.startMs == startMs })
    }

    fun exists(ctx: Context, streamId: Int, startMs: Long): Boolean =
        load(ctx).any { it.streamId == streamId && it.startMs == startMs }

    /**
     * A missing key gives an empty list; a parse error or a missing field in any element also
     * gives an empty list for the whole array.
     */
    private fun load(ctx: Context): List<Reminder> {
        val raw = prefs(ctx).getString(KEY_LIST, null) ?: return emptyList()
        return runCatching {
            val arr = JSONArray(raw)
            List(arr.length()) { i ->
                val o = arr.getJSONObject(i)
                Reminder(
                    playlistId = o.getString("playlistId"),
                    streamId = o.getInt("streamId"),
                    channelName = o.getString("channelName"),
                    programTitle = o.getString("programTitle"),
                    startMs = o.getLong("startMs"),
                )
            }
        }.getOrElse { emptyList() }
    }

    /**
     * The field names here must match the ones load reads back.
     */
    private fun persist(ctx: Context, list: List<Reminder>) {
        val arr = JSONArray()
        list.forEach {
            arr.put(
                JSONObject()
                    .put("playlistId", it.playlistId)
                    .put("streamId", it.streamId)
                    .put("channelName", it.channelName)
                    .put("programTitle", it.programTitle)
                    .put("startMs", it.startMs)
            )
        }
        prefs(ctx).edit().putString(KEY_LIST, arr.toString()).apply()
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Content requests the user removed from the home rail and the request lists.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_request_hidden`
 *
 *   ids → Set<String> (hidden request ids)
 */
object RequestHiddenStore {

    private const val PREFS = "dortatra_request_hidden"
    private const val KEY_IDS = "ids"

    fun hide(ctx: Context, requestId: String) {
        prefs(ctx).edit().putStringSet(KEY_IDS, ids(ctx) + requestId).apply()
    }

    fun unhide(ctx: Context, requestId: String) {
        prefs(ctx).edit().putStringSet(KEY_IDS, ids(ctx) - requestId).apply()
    }

    /** [all] without the hidden requests. */
    fun filterVisible(ctx: Context, all: List<ContentRequestApi.Request>): List<ContentRequestApi.Request> {
        val hidden = ids(ctx)
        return if (hidden.isEmpty()) all else all.filterNot { it.id in hidden }
    }

    private fun ids(ctx: Context): Set<String> =
        prefs(ctx).getStringSet(KEY_IDS, null)?.toSet() ?: emptySet()

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

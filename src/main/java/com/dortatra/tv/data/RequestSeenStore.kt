package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers which state of each content request the user has opened, so a
 * request the admin has acted on since then shows as unseen.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_request_seen`
 *
 *   <requestId> → String ("<status>|<updatedDate>" when last opened)
 */
object RequestSeenStore {

    private const val PREFS = "dortatra_request_seen"

    /** True when [req] is no longer pending and changed since it was last opened. */
    fun isUnseen(ctx: Context, req: ContentRequestApi.Request): Boolean {
        if (req.status == ContentRequestApi.Status.PENDING) return false
        return prefs(ctx).getString(req.id, null) != signature(req)
    }

    fun markSeen(ctx: Context, req: ContentRequestApi.Request) {
        prefs(ctx).edit().putString(req.id, signature(req)).apply()
    }

    private fun signature(req: ContentRequestApi.Request): String = "${req.status.name}|${req.updatedDate}"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Playback position of movies and episodes, one entry per `kind` + `streamId`.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_watch_progress`
 *
 *   [p:<profileId>:]<kind>:<streamId> → String
 *     "streamId|kind|positionMs|durationMs|lastWatchedAt|title|poster"
 *
 * Keys carry the active profile's prefix ([ActiveProfile.keyPrefix]);
 * without a profile the unscoped keys are used. Title and poster go
 * through [encodeSafe] so they cannot break the format.
 */
object WatchProgressStore {

    private const val PREFS = "dortatra_watch_progress"
    private const val SEP = "|"

    data class Entry(
        val streamId: Int,
        val kind: String,
        val title: String,
        val poster: String?,
        val positionMs: Long,
        val durationMs: Long,
        val lastWatchedAt: Long,
    )

    /** Stores the position reached in [streamId] of [kind]. */
    fun save(
        ctx: Context,
        streamId: Int,
        kind: String,
        title: String?,
        poster: String?,
        positionMs: Long,
        durationMs: Long,
    ) {
        val value = listOf(
            streamId.toString(),
            encodeSafe(kind),
            positionMs.toString(),
            durationMs.toString(),
            System.currentTimeMillis().toString(),
            encodeSafe(title.orEmpty()),
            encodeSafe(poster.orEmpty()),
        ).joinToString(SEP)
        prefs(ctx).edit().putString(key(kind, streamId), value).apply()
    }

    /** Watched fraction (0..1) of [streamId] of [kind]; 0 when never watched. */
    fun getRatio(ctx: Context, streamId: Int, kind: String): Float {
        val e = prefs(ctx).getString(key(kind, streamId), null)?.let(::decode) ?: return 0f
        if (e.durationMs <= 0L) return 0f
        return (e.positionMs.toFloat() / e.durationMs.toFloat()).coerceIn(0f, 1f)
    }

    /** Every entry of the active profile, most recently watched first. */
    fun continueWatching(ctx: Context): List<Entry> {
        val prefix = ActiveProfile.keyPrefix()
        return prefs(ctx).all.mapNotNull { (k, v) ->
            if (!k.startsWith(prefix)) return@mapNotNull null
            // Without a profile, skip the keys of the profile buckets.
            if (prefix.isEmpty() && k.startsWith("p:")) return@mapNotNull null
            (v as? String)?.let(::decode)
        }.sortedWith(WatchProgressStoreContinueWatchingInlinedSortedByDescendingClosure<Entry>())
    }

    /** Drops the entry of [streamId] of [kind] (removed from Continue Watching). */
    fun remove(ctx: Context, streamId: Int, kind: String) {
        prefs(ctx).edit().remove(key(kind, streamId)).apply()
    }

    /** Drops every entry of the active profile (Continue Watching cleared). */
    fun clear(ctx: Context) {
        val prefix = ActiveProfile.keyPrefix()
        val editor = prefs(ctx).edit()
        prefs(ctx).all.keys.forEach { k ->
            if (k.startsWith(prefix) && !(prefix.isEmpty() && k.startsWith("p:"))) editor.remove(k)
        }
        editor.apply()
    }

    private fun encodeSafe(s: String): String = WatchProgressStoreEncodeSafeClosure(s)

    private fun decode(raw: String): Entry? {
        val f = raw.split(SEP)
        if (f.size < 7) return null
        return Entry(
            streamId = f[0].toIntOrNull() ?: return null,
            kind = f[1],
            title = f[5],
            poster = f[6].ifEmpty { null },
            positionMs = f[2].toLongOrNull() ?: return null,
            durationMs = f[3].toLongOrNull() ?: return null,
            lastWatchedAt = f[4].toLongOrNull() ?: return null,
        )
    }

    private fun key(kind: String, streamId: Int): String =
        "${ActiveProfile.keyPrefix()}$kind:$streamId"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

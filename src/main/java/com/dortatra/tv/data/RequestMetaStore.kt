package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONObject

/**
 * TMDB artwork of content requests, stored against the request id when the
 * request is submitted.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_request_meta`
 *
 *   <requestId> → String (JSON object: poster, backdrop, year)
 *
 * A request made elsewhere can carry the same data as a tag in its
 * additional info, read by [parseTag]:
 *
 *   [tmdb poster=/abc.jpg backdrop=/def.jpg year=2011]
 *
 * Every field is optional; TMDB image paths contain no spaces.
 */
object RequestMetaStore {

    private const val PREFS = "dortatra_request_meta"

    private val TAG_REGEX = Regex("""\[tmdb((?:\s+\w+=\S*?)*)\s*]""")
    private val FIELD_REGEX = Regex("""(\w+)=(\S*)""")

    data class Meta(
        val posterPath: String?,
        val backdropPath: String?,
        val releaseYear: Int?,
    )

    fun get(ctx: Context, requestId: String): Meta? {
        val raw = prefs(ctx).getString(requestId, null) ?: return null
        return runCatching {
            val o = JSONObject(raw)
            Meta(
                posterPath = o.optString("poster").ifEmpty { null },
                backdropPath = o.optString("backdrop").ifEmpty { null },
                releaseYear = if (o.has("year")) o.getInt("year") else null,
            )
        }.getOrNull()
    }

    fun put(ctx: Context, requestId: String, meta: Meta) {
        val o = JSONObject()
        meta.posterPath?.let { o.put("poster", it) }
        meta.backdropPath?.let { o.put("backdrop", it) }
        meta.releaseYear?.let { o.put("year", it) }
        prefs(ctx).edit().putString(requestId, o.toString()).apply()
    }

    /** Reads the `[tmdb …]` tag from a request's additional info; null without one. */
    fun parseTag(additionalInfo: String?): Meta? {
        val body = additionalInfo?.let { TAG_REGEX.find(it) }?.groupValues?.get(1) ?: return null
        val fields = FIELD_REGEX.findAll(body).associate { it.groupValues[1] to it.groupValues[2] }
        val meta = Meta(
            posterPath = fields["poster"]?.ifEmpty { null },
            backdropPath = fields["backdrop"]?.ifEmpty { null },
            releaseYear = fields["year"]?.toIntOrNull(),
        )
        return if (meta.posterPath == null && meta.backdropPath == null && meta.releaseYear == null) null else meta
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

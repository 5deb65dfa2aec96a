package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

/**
 * The home screen's category rails, built at boot from the first loaded
 * categories, kept in memory and on disk so the next start can show them
 * before the network answers.
 *
 * § Storage layout
 * ----------------
 * SharedPreferences file: `dortatra_home_rails`
 *
 *   rails_<playlistId> → String (JSON object: builtAt, rails[kind, categoryId, title, cards[…]])
 */
object HomeRailsCache {

    private const val PREFS = "dortatra_home_rails"
    private const val MAX_CARDS = 30

    /** One row of the home screen: the first cards of a category. */
    data class Rail(
        val kind: String,
        val categoryId: String,
        val title: String,
        val cards: List<MediaCard>,
    )

    data class Rails(
        val playlistId: String,
        val rails: List<Rail>,
        val builtAt: Long,
    )

    @Volatile
    private var current: Rails? = null

    /**
     * One rail per category that has loaded cards, live then movies then
     * series, each in category order and capped at [MAX_CARDS] cards.
     */
    fun build(
        playlistId: String,
        liveCats: List<XtreamCategory>,
        movieCats: List<XtreamCategory>,
        seriesCats: List<XtreamCategory>,
        liveByCat: Map<String, List<MediaCard>>,
        moviesByCat: Map<String, List<MediaCard>>,
        seriesByCat: Map<String, List<MediaCard>>,
    ): Rails {
        fun railsOf(kind: String, cats: List<XtreamCategory>, byCat: Map<String, List<MediaCard>>) =
            cats.mapNotNull { c ->
                val cards = byCat[c.category_id].orEmpty()
                if (cards.isEmpty()) null
                else Rail(kind, c.category_id, c.category_name, cards.take(MAX_CARDS))
            }
        return Rails(
            playlistId = playlistId,
            rails = railsOf("live", liveCats, liveByCat) +
                railsOf("movie", movieCats, moviesByCat) +
                railsOf("series", seriesCats, seriesByCat),
            builtAt = System.currentTimeMillis(),
        )
    }

    /** Keeps [rails] in memory for this process. */
    fun put(rails: Rails) {
        current = rails
    }

    /** The rails the boot refresh built for [playlistId] in this process, if any. */
    fun get(playlistId: String): Rails? = current?.takeIf { it.playlistId == playlistId }

    /** Writes [rails] to disk under its playlist. */
    fun persist(ctx: Context, rails: Rails) {
        val arr = JSONArray()
        rails.rails.forEach { r ->
            val cards = JSONArray()
            r.cards.forEach { cards.put(cardToJson(it)) }
            arr.put(
                JSONObject()
                    .put("kind", r.kind)
                    .put("categoryId", r.categoryId)
                    .put("title", r.title)
                    .put("cards", cards)
            )
        }
        val o = JSONObject().put("builtAt", rails.builtAt).put("rails", arr)
        prefs(ctx).edit().putString("rails_${rails.playlistId}", o.toString()).apply()
    }

    private fun cardToJson(c: MediaCard): JSONObject = JSONObject()
        .put("id", c.id)
        .put("title", c.title)
        .put("posterUrl", c.posterUrl)
        .put("rating", c.rating)
        .put("streamId", c.streamId)
        .put("seriesId", c.seriesId)
        .put("containerExtension", c.containerExtension)
        .put("kind", c.kind)
        .put("lastModified", c.lastModified)
        .put("categoryId", c.categoryId)

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

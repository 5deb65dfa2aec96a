package com.dortatra.tv.data

/**
 * What the next player should search subtitles for (the title, or the series with season and episode), handed
 * over by the screen that starts playback; consumed (cleared) on first read.
 */
object SubtitleSearchContext {

    /** [kind] is "movie" or "episode"; [directUrl] is the stream the query belongs to. */
    class Query(
        val title: String,
        val year: Int? = null,
        val kind: String = "movie",
        season: Int? = null,
        episode: Int? = null,
        val directUrl: String? = null,
    ) {
        val seasonNumber: Int? = season
        val episodeNumber: Int? = episode
    }

    @Volatile private var pending: Query? = null

    fun set(query: Query) { pending = query }

    /** Read-and-clear. Returns null if no query was set. */
    fun consume(): Query? = pending.also { pending = null }
}

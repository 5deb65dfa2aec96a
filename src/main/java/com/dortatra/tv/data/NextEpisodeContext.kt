package com.dortatra.tv.data

/**
 * Process-wide volatile holder for series context handed to the player,
 * consumed (cleared) on first read.
 */
object NextEpisodeContext {

    data class Episode(
        val xtreamId: String,
        val container: String,
        val seasonNumber: Int,
        val episodeNumber: Int,
        val title: String,
        val stillUrl: String? = null,
        /** Synopsis text, when known. */
        val overview: String? = null,
        /** Runtime in minutes, when known. */
        val runtimeMinutes: Int? = null,
    )

    data class Context(
        val displayTitle: String,
        val playlistId: String,
        val host: String,
        val username: String,
        val password: String,
        val episodes: List<Episode>,
        val currentIndex: Int,
    ) {
        val current: Episode? = episodes.getOrNull(currentIndex)
        val next: Episode? = episodes.getOrNull(currentIndex + 1)
        val hasNext: Boolean get() = next != null
    }

    @Volatile private var pending: Context? = null

    fun set(ctx: Context) { pending = ctx }

    /** Read-and-clear. Returns null if no context was set. */
    fun consume(): Context? = pending.also { pending = null }

    /** Stores and returns a copy of the context moved to the next episode,
     *  or returns null if there's no next. */
    fun advance(c: Context): Context? {
        val nextIdx = c.currentIndex + 1
        val advanced = c.copy(currentIndex = nextIdx)
        if (advanced.current == null) return null
        pending = advanced
        return advanced
    }
}

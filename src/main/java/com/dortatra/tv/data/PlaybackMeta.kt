package com.dortatra.tv.data

/**
 * Lightweight handoff of metadata about what's about to play.
 *
 * Semantics:
 *  - [set] stores the snapshot.
 *  - [get] reads it without clearing.
 *  - [consume] reads it and clears it.
 *
 * Thread-safe via [Volatile].
 */
object PlaybackMeta {

    @Volatile
    private var last: Meta? = null

    data class Meta(
        val kind: String,
        val displayTitle: String?,
        val poster: String? = null,
        val backdrop: String? = null,
    )

    fun set(meta: Meta?) { last = meta }
    fun get(): Meta? = last
    fun consume(): Meta? = last.also { last = null }
}

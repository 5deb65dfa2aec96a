/*
 * Holds one programme's times as epoch millis and derives timing values from the current clock on
 * every read.
 */
package com.dortatra.tv.data

/** Fully parsed, UI-ready EPG entry. */
data class EpgProgram(
    val title: String,
    val description: String,
    val startMs: Long,   // epoch millis
    val stopMs: Long,
    val nowPlaying: Boolean,
) {
    val durationMs: Long get() = (stopMs - startMs).coerceAtLeast(0)

    /** 0f..1f progress through this programme right now. */
    val progressPct: Float
        get() {
            val now = System.currentTimeMillis()
            if (now <= startMs) return 0f
            if (now >= stopMs) return 1f
            // For example, start 0, stop 3_600_000 and now 900_000 give 0.25.
            return ((now - startMs).toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
        }

    val minutesLeft: Int
        get() {
            val msLeft = stopMs - System.currentTimeMillis()
            // Truncates toward zero and turns negative once the programme has ended.
            return (msLeft / 60_000).toInt()
        }

    fun isLive(): Boolean {
        val now = System.currentTimeMillis()
        // Both ends are inclusive.
        return now in startMs..stopMs
    }
}

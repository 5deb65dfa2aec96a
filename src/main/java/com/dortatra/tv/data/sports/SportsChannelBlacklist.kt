package com.dortatra.tv.data.sports

/**
 * Blacklist of IPTV channels that should never appear in the sports hub.
 *
 * Add entries by appending to [PATTERNS].
 *
 * Matching:
 *  - Case-insensitive match against the upper-cased channel name.
 *  - Whole-word-ish boundaries: the pattern must be preceded by the start of
 *    the name or a non-alphanumeric character, and followed by a non-letter
 *    character, so "CBC" matches "CBC SPORTS" and "HD CBC" but not "ACBC".
 */
object SportsChannelBlacklist {

    /** Edit this list to block or unblock channels. */
    private val PATTERNS: List<String> = listOf(
        "CBC",
    )

    /** Pre-compiled regexes for each [PATTERNS] entry (boundary-aware, case-insensitive). */
    private val regexes: List<Regex> = PATTERNS.map { pattern ->
        // Before: start of string or a non-alphanumeric char; after: a non-letter char.
        Regex("(?i)(?:^|[^A-Z0-9])" + Regex.escape(pattern) + "(?:[^A-Z])")
    }

    /**
     * Returns true if [channelName] matches any blacklist entry and should be hidden.
     * Blank names return false.
     */
    fun isBlocked(channelName: String): Boolean {
        if (channelName.isBlank()) return false
        val upper = channelName.uppercase()
        // Pad with spaces so leading/trailing tokens still satisfy the boundary check.
        val padded = " $upper "
        return regexes.any { it.containsMatchIn(padded) }
    }
}

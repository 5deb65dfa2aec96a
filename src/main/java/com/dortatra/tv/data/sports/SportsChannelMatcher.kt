package com.dortatra.tv.data.sports

import com.dortatra.tv.data.MediaCard

/**
 * Finds a broadcaster's channel (a name such as "Sport Arena") among a playlist's live channels, whose names
 * often carry a country prefix and quality tags ("CA| SPORT ARENA FHD"). Blacklisted channels never match.
 */
object SportsChannelMatcher {
    private val prefix = Regex("^\\s*[\\p{L}]{2,4}\\s*[|:]\\s*")
    private val separators = Regex("[^\\p{L}\\p{N}]+")
    private val qualityTags = setOf("HD", "FHD", "UHD", "SD", "4K", "HEVC", "H265", "RAW")

    /** The words of [name] in capitals, without its country prefix and quality tags. */
    fun normalize(name: String): String = name.uppercase().replace(prefix, "").split(separators)
        .filter { it.isNotEmpty() && it !in qualityTags }.joinToString(" ")

    /** The live channels, each with its normalized name, built once per channel list. */
    class ChannelIndex(channels: List<MediaCard>) {
        internal val entries: List<Pair<String, MediaCard>> = channels
            .filterNot { SportsChannelBlacklist.isBlocked(it.title) }
            .map { normalize(it.title) to it }
            .filter { it.first.isNotEmpty() }

        fun isEmpty(): Boolean = entries.isEmpty()
    }

    /** The channel named [name]: the one with the same normalized name, else the shortest holding all its words in a row. */
    fun match(name: String, index: ChannelIndex): MediaCard? {
        val key = normalize(name)
        if (key.isEmpty()) return null
        index.entries.firstOrNull { it.first == key }?.let { return it.second }
        return index.entries.filter { " ${it.first} ".contains(" $key ") }.minByOrNull { it.first.length }?.second
    }
}

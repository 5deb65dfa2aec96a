package com.dortatra.tv.data

import java.text.Normalizer

/**
 * Title matching between provider names ("EN - The Matrix (1999) 4K") and catalogue titles ("The Matrix").
 * Names are normalised: accents and case folded, the year, language prefix, quality tags and punctuation
 * dropped, "&" read as "and".
 */
object TitleMatcher {

    data class LibraryEntry<T>(val payload: T, val raw: String, val normalized: String, val year: Int?)

    private val yearRegex = Regex("""[(\[]\s*((?:19|20)\d{2})\s*[)\]]|\s-\s((?:19|20)\d{2})\s*$""")
    private val prefixRegex = Regex("""^\s*[a-z]{2,3}\s*[|:-]\s+""", RegexOption.IGNORE_CASE)
    private val tagRegex = Regex("""\b(4k|uhd|fhd|hd|sd|hevc|h265|multi|vostfr|subbed|dubbed)\b""")

    fun yearOf(raw: String): Int? =
        yearRegex.find(raw)?.let { m -> (m.groupValues[1].ifEmpty { m.groupValues[2] }).toIntOrNull() }

    fun normalize(raw: String): String {
        var s = prefixRegex.replace(raw, "")
        s = yearRegex.replace(s, " ")
        s = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()
        s = s.replace("&", " and ")
        s = tagRegex.replace(s.replace(Regex("[^a-z0-9]+"), " "), " ")
        return s.replace(Regex("\\s+"), " ").trim()
    }

    fun <T> buildIndex(items: List<T>, titleOf: (T) -> String): List<LibraryEntry<T>> = items.map {
        val raw = titleOf(it)
        LibraryEntry(it, raw, normalize(raw), yearOf(raw))
    }

    /**
     * Same title once normalised (a leading "the" aside), and years no more than one apart when both are
     * known (the provider's year is read from [bTitle] when [bYear] is null).
     */
    fun isStrongMatch(aTitle: String, aYear: Int?, bTitle: String, bYear: Int?): Boolean {
        val a = normalize(aTitle).removePrefix("the ")
        val b = normalize(bTitle).removePrefix("the ")
        if (a.isEmpty() || a != b) return false
        val ay = aYear ?: yearOf(aTitle)
        val by = bYear ?: yearOf(bTitle)
        return ay == null || by == null || kotlin.math.abs(ay - by) <= 1
    }
}

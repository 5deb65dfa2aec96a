package com.dortatra.tv.data

import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Kids profile content filter.
 *
 * Hides categories + cards that match adult keywords. Only fires when the
 * active profile is a Kids profile — adult profiles see the full catalogue.
 *
 * Pure-Kotlin, no IO. Patterns matched case-insensitively against category
 * names and card titles.
 */
object KidsContentFilter {

    // Best-effort keyword patterns, not bulletproof.
    private val ADULT_PATTERNS = listOf(
        Regex("\\bxxx\\b",            RegexOption.IGNORE_CASE),
        Regex("\\bx\\s*x\\s*x\\b",    RegexOption.IGNORE_CASE),
        Regex("\\b18\\+",             RegexOption.IGNORE_CASE),
        Regex("\\badult\\b",          RegexOption.IGNORE_CASE),
        Regex("\\berotic",            RegexOption.IGNORE_CASE),
        Regex("\\bnsfw",              RegexOption.IGNORE_CASE),
    )

    fun isAdult(categoryName: String): Boolean =
        ADULT_PATTERNS.any { it.containsMatchIn(categoryName) }

    fun filterCategories(input: List<XtreamCategory>): List<XtreamCategory> =
        if (!ActiveProfile.isKids) input
        else input.filterNot { isAdult(it.category_name) }

    fun filterCards(input: List<MediaCard>): List<MediaCard> =
        if (!ActiveProfile.isKids) input
        else input.filterNot { isAdult(it.title) }
}

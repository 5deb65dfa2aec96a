/*
 * Resolves a series name to a map from season key to episode numbers on an Xtream server. Two
 * series listings load concurrently and are merged, titles are matched token by token against the
 * normalized name, and the info of each matched series loads in parallel before being folded into
 * one map.
 */
package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Builds the episode map for a series given by name. Resolves matching Xtream series ids with a
 * title match against the full series list, fetches the series info for up to 16 matches (each
 * capped at 8 s) and merges the positive episode numbers into a single set per season.
 */
internal class XtreamApiResolveLibraryEpisodesClosure2(
    private val seriesName: String,
    private val host: String,
    private val username: String,
    private val password: String,
) : suspend (CoroutineScope) -> Map<String, Set<Int>> {

    override suspend fun invoke(scope: CoroutineScope): Map<String, Set<Int>> {
        if (seriesName.isBlank()) return emptyMap()

        // Both listings start before either is awaited, so they load concurrently.
        val all = scope.async(block = XtreamApiResolveSeriesInfoAllDeferredClosure2x1(host, username, password))
        val byCat = scope.async(
            block = XtreamApiResolveSeriesInfoByCategoryDeferredClosure2x1(host, username, password)
        )
        // distinctBy keeps the first card per id, so an entry from the full listing wins over a
        // by-category duplicate.
        val series = (all.await() + byCat.await())
            .filter { it.kind == "series" && it.seriesId > 0 }
            .distinctBy { it.seriesId }
        if (series.isEmpty()) return emptyMap()

        val index = TitleMatcher.buildIndex(series) { it.title }
        val targetNorm = TitleMatcher.normalize(seriesName)
        val targetTokens = targetNorm.split(' ').filter { it.isNotBlank() }

        val matchedIds = index.mapNotNull { entry ->
            when {
                entry.normalized == targetNorm -> entry.payload.seriesId.toString()
                else -> {
                    val candTokens = entry.normalized.split(' ').filter { it.isNotBlank() }
                    // Prefix rule: the candidate must have more tokens and begin with every target
                    // token, e.g. target "the office" matches "the office us".
                    val prefixHit = candTokens.size > targetTokens.size &&
                        targetTokens.indices.all { candTokens[it] == targetTokens[it] }
                    val subHit = tokenSubsequence(targetTokens, entry.normalized)
                    if (prefixHit || subHit) entry.payload.seriesId.toString() else null
                }
            }
        }.distinct()

        if (matchedIds.isEmpty()) return emptyMap()

        return matchedIds.take(16).map { sid ->
            scope.async {
                // A thrown error and an 8 s timeout both become null, which the fold skips, so one
                // failing series drops only its own episodes.
                runCatching {
                    withTimeoutOrNull(
                        8_000,
                        { XtreamApi.getSeriesInfo(host, username, password, sid) }
                    )
                }.getOrNull()
            }
        }.awaitAll().fold(mutableMapOf<String, MutableSet<Int>>()) { acc, detail ->
            detail?.episodes?.forEach { (season, eps) ->
                if (eps.isNullOrEmpty()) return@forEach
                val nums = eps.map { it.episode_num }.filter { it > 0 }
                // Equal season keys from different matched series are unioned: {1,2} and {2,3}
                // give {1,2,3}.
                if (nums.isNotEmpty()) acc.getOrPut(season) { mutableSetOf() }.addAll(nums)
            }
            acc
        }.mapValues { it.value.toSet() }
    }
}

/**
 * True when the target tokens occur as a contiguous run anywhere in the candidate; an empty target
 * never matches.
 */
private fun tokenSubsequence(target: List<String>, candidate: String): Boolean {
    if (target.isEmpty()) return false
    val candTokens = candidate.split(' ').filter { it.isNotBlank() }
    if (candTokens.size < target.size) return false
    // E.g. 5 candidate tokens and 2 target tokens give starts 0..3, keeping start+index in range.
    val maxStart = candTokens.size - target.size
    for (start in 0..maxStart) {
        if ((target.indices).all { candTokens[start + it] == target[it] }) return true
    }
    return false
}

/*
 * Finds episodes for a series, falling back to a title search when the given id yields none. It
 * fetches the series info by id. If that has no episodes and a name is known, it loads two series
 * lists concurrently and scores every other series against the normalized name. It then fetches
 * candidates tier by tier until one returns episodes. Each path that finds nothing returns the
 * original id with its direct info.
 */
package com.dortatra.tv.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class XtreamApiResolveSeriesInfoClosure2(
    private val host: String,
    private val username: String,
    private val password: String,
    private val seriesId: String,
    private val seriesName: String,
    private val maxAttempts: Int
) : suspend (CoroutineScope) -> XtreamApi.ResolvedSeries {

    override suspend fun invoke(scope: CoroutineScope): XtreamApi.ResolvedSeries {
        val direct = XtreamApi.getSeriesInfo(host, username, password, seriesId)
        // A direct hit with episodes skips the search and the two extra list requests entirely.
        if (direct.episodes?.isNotEmpty() == true) {
            return XtreamApi.ResolvedSeries(seriesId = seriesId, info = direct)
        }
        // Without a name there is nothing to score against, so the empty direct result is returned
        // as is.
        if (seriesName.isBlank()) {
            return XtreamApi.ResolvedSeries(seriesId = seriesId, info = direct)
        }

        val allSeriesDeferred = scope.async(
            block = XtreamApiResolveSeriesInfoAllDeferredClosure2x1(host, username, password)
        )
        val categorySeriesDeferred = scope.async(
            block = XtreamApiResolveSeriesInfoByCategoryDeferredClosure2x1(host, username, password)
        )
        val allSeries = allSeriesDeferred.await()
        val byCategory = categorySeriesDeferred.await()

        // The two lists can overlap, and distinctBy keeps the first copy of each seriesId, so
        // entries from allSeries win.
        val library = allSeries + byCategory
        val seriesLibrary = library
            .filter { it.kind == "series" && it.seriesId > 0 }
            .distinctBy { it.seriesId }

        val index = TitleMatcher.buildIndex(seriesLibrary, XtreamApiResolveSeriesInfoSeriesIndexClosure2x1)
        val target = TitleMatcher.normalize(seriesName)
        val targetTokens = target.split(' ').filter { it.isNotBlank() }
        val candidates = index.mapNotNull { entry ->
            val score = scoreCandidate(target, targetTokens, seriesName, entry)
            if (score <= 0) return@mapNotNull null
            val candidateId = entry.payload.seriesId.toString()
            // The requested id already failed directly, so it is never retried even when its title
            // scores 100.
            if (candidateId == seriesId) return@mapNotNull null
            Triple(score, candidateId, entry.raw)
        }
            .distinctBy { it.second }
            .sortedWith(XtreamApiResolveSeriesInfoInvokeSuspendInlinedSortedByDescendingClosure2x1())

        if (candidates.isEmpty()) {
            return XtreamApi.ResolvedSeries(seriesId = seriesId, info = direct)
        }

        // Try candidates score tier by score tier, best first, until one has episodes.
        candidates.groupBy { it.first }
            .toSortedMap(XtreamApiResolveSeriesInfoInvokeSuspendInlinedCompareByDescendingClosure2x1())
            .forEach { (_, group) ->
                val attempts = group.map { it.second }.take(maxAttempts)
                // Groups from groupBy are never empty, so this only triggers when maxAttempts is
                // 0.
                if (attempts.isEmpty()) return@forEach

                // All ids in a tier are fetched at once; awaitAll waits for every one, and a
                // single failure fails the whole call.
                val resolved = attempts.map { candidateId ->
                    scope.async(
                        block = XtreamApiResolveSeriesInfoDeferredsClosure2x1x1(candidateId, host, username, password)
                    )
                }.awaitAll()

                // The non-local return leaves invoke on the first result with episodes, in list
                // order, so lower tiers are never requested.
                resolved.firstNotNullOfOrNull { (resolvedSeriesId, info) ->
                    if (info?.episodes?.isNotEmpty() == true) XtreamApi.ResolvedSeries(resolvedSeriesId, info) else null
                }?.let { return it }
            }

        return XtreamApi.ResolvedSeries(seriesId = seriesId, info = direct)
    }
}

// True when the tokens appear as a contiguous run among the title's tokens.
private fun tokenSubsequence(tokens: List<String>, title: String): Boolean {
    // Without this guard, all over an empty index range would return true and every title would
    // match.
    if (tokens.isEmpty()) return false
    val other = title.split(' ').filter { it.isNotBlank() }
    // For example, three target tokens cannot occur in a two-token title, and lastStart would go
    // negative.
    if (other.size < tokens.size) return false
    val lastStart = other.size - tokens.size
    for (start in 0..lastStart) {
        val match = tokens.indices.all { i -> other[start + i] == tokens[i] }
        if (match) return true
    }
    return false
}

// Exact title 100, longer title starting with the target tokens 70, contiguous token run 50, fuzzy match 30.
private fun scoreCandidate(
    target: String,
    targetTokens: List<String>,
    seriesName: String,
    entry: TitleMatcher.LibraryEntry<MediaCard>
): Int {
    if (entry.normalized == target) return 100
    val candidateTokens = entry.normalized.split(' ').filter { it.isNotBlank() }
    // Requiring strictly more tokens keeps an equal-length title out of the 70 tier and keeps
    // candidateTokens[i] in bounds.
    if (candidateTokens.size > targetTokens.size) {
        val prefixMatch = targetTokens.indices.all { i ->
            candidateTokens[i] == targetTokens[i]
        }
        if (prefixMatch) return 70
    }
    if (tokenSubsequence(targetTokens, entry.normalized)) return 50
    // As a last resort, the raw title and year go through the fuzzy check, which is worth the
    // lowest positive score.
    if (TitleMatcher.isStrongMatch(seriesName, null, entry.raw, entry.year)) return 30
    return 0
}

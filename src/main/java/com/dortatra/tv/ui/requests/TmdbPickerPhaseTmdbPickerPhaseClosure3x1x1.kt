/*
 * Runs one picker search step with the captured query, snapshot and state holders, and gives it at
 * most eight seconds.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class TmdbPickerPhaseTmdbPickerPhaseClosure3x1x1(private val type: String, private val snapshot: List<TmdbHitWithLibrary>, private val query: String, private val lastSearchedQuery: MutableState<String>, private val hits: MutableState<List<TmdbHitWithLibrary>>, private val decoratedQuery: MutableState<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withTimeoutOrNull returns null instead of throwing once 8_000 ms pass, and runCatching
        // keeps any other failure of the step from reaching the caller.
        runCatching {
            withTimeoutOrNull(8_000, TmdbPickerPhaseTmdbPickerPhaseClosure3x1x1x1x1(type, snapshot, query, lastSearchedQuery, hits, decoratedQuery))
        }
    }
}

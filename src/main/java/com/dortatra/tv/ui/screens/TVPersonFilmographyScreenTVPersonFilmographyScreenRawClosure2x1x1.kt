/*
 * Fetches a person's credits from TmdbService by numeric id as a suspend lambda, ignoring its
 * CoroutineScope.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.TmdbService
import kotlinx.coroutines.CoroutineScope

// helper: filmography fetch with exception fallback
internal class TVPersonFilmographyScreenTVPersonFilmographyScreenRawClosure2x1x1(
    private val personId: Int,
) : suspend (CoroutineScope) -> List<TmdbService.PersonCredit> {
    override suspend fun invoke(scope: CoroutineScope): List<TmdbService.PersonCredit> {
        // Callers cannot tell a failed fetch from a person with no credits, since both give an
        // empty list.
        return try { TmdbService.personFilmography(personId) } catch (e: Throwable) { emptyList() }
    }
}

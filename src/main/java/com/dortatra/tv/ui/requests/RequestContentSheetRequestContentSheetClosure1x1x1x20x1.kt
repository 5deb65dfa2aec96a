/*
 * Submit callback that forwards the sheet's state holders, coroutine scope and context to
 * doSubmit, with the request type fixed to series.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.ContentRequestApi
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the current request, using the picked TMDB title and falling back
 * to the free-text title.
 */
internal class RequestContentSheetRequestContentSheetClosure1x1x1x20x1(
    private val pickedTmdb: MutableState<TmdbPick?>,
    private val freeTextTitle: MutableState<String?>,
    private val scope: CoroutineScope,
    private val submitError: MutableState<String?>,
    private val submitting: MutableState<Boolean>,
    private val ctx: Context,
    private val notes: MutableState<String>,
    private val seriesScope: MutableState<String>,
    private val seasons: MutableState<String>,
    private val episodes: MutableState<String>,
    private val lastResult: MutableState<ContentRequestApi.SubmitResult.Success?>,
    private val phase: MutableState<Phase>
) : Function0<Unit> {
    /**
     * State is read at each invoke, not at construction, so later edits are submitted.
     */
    override fun invoke() {
        // The title falls back to an empty string when there is neither a pick nor free text. With
        // no pick and free text "Dune", the title is "Dune" and tmdbMeta is null.
        doSubmit(
            scope = scope,
            submitError = submitError,
            submitting = submitting,
            ctx = ctx,
            notes = notes,
            seriesScope = seriesScope,
            seasons = seasons,
            episodes = episodes,
            lastResult = lastResult,
            phase = phase,
            finalType = "series",
            finalTitle = getPickedTmdb(pickedTmdb)?.title ?: getFreeTextTitle(freeTextTitle) ?: "",
            tmdbMeta = getPickedTmdb(pickedTmdb)
        )
    }
}

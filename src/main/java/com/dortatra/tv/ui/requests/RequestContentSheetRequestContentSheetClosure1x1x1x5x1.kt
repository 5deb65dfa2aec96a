/*
 * Handles a chosen TMDb search result by storing it as the pick and clearing any free-typed title,
 * then branching on the current type: series requests stay in the sheet for more details, and
 * anything else is submitted at once through doSubmit with all the shared form states.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.ContentRequestApi
import kotlinx.coroutines.CoroutineScope

/** Pick a TmdbPick: movie → submit directly, series → series-detail phase. */
internal class RequestContentSheetRequestContentSheetClosure1x1x1x5x1(
    private val pickedTmdbState: MutableState<TmdbPick?>,
    private val freeTextTitleState: MutableState<String?>,
    private val typeState: MutableState<String>,
    private val phaseState: MutableState<Phase>,
    private val scope: CoroutineScope,
    private val submitErrorState: MutableState<String?>,
    private val submittingState: MutableState<Boolean>,
    private val context: Context,
    private val notesState: MutableState<String>,
    private val seriesScopeState: MutableState<String>,
    private val seasonsState: MutableState<String>,
    private val episodesState: MutableState<String>,
    private val lastResultState: MutableState<ContentRequestApi.SubmitResult.Success?>,
) : (TmdbPick) -> Unit {
    override fun invoke(pick: TmdbPick) {
        setPickedTmdb(pickedTmdbState, pick)
        // Clearing the free-text title leaves the TMDb pick as the only title source.
        setFreeTextTitle(freeTextTitleState, null)
        // Only the exact string "series" takes the detail branch; any other type value is
        // submitted as a movie.
        if (getType(typeState) == "series") {
            setPhase(phaseState, Phase.SERIES_DETAIL)
        } else {
            doSubmit(
                scope, submitErrorState, submittingState, context,
                notesState, seriesScopeState, seasonsState, episodesState,
                lastResultState, phaseState,
                finalType = "movie", finalTitle = pick.title, tmdbMeta = pick,
            )
        }
    }
}

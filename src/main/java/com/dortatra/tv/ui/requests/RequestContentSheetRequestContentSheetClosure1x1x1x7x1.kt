/*
 * Handles a title the user typed without choosing a TMDb result: it clears any stored pick, keeps
 * the typed title, and either moves series requests to the DETAILS phase or submits a movie at
 * once.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.ContentRequestApi
import kotlinx.coroutines.CoroutineScope

/** Free-typed title (no TMDb match selected): movie → submit directly, series → details phase. */
internal class RequestContentSheetRequestContentSheetClosure1x1x1x7x1(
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
) : (String) -> Unit {
    override fun invoke(title: String) {
        // Clearing the pick means no TMDb metadata from an earlier selection travels with this
        // request.
        setPickedTmdb(pickedTmdbState, null)
        setFreeTextTitle(freeTextTitleState, title)
        // Any type other than exactly "series" falls to the movie branch.
        if (getType(typeState) == "series") {
            setPhase(phaseState, Phase.DETAILS)
        } else {
            // With no TMDb match, tmdbMeta is null and the raw typed title becomes the final
            // title.
            doSubmit(
                scope, submitErrorState, submittingState, context,
                notesState, seriesScopeState, seasonsState, episodesState,
                lastResultState, phaseState,
                finalType = "movie", finalTitle = title, tmdbMeta = null,
            )
        }
    }
}

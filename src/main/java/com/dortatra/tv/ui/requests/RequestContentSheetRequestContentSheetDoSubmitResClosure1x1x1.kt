/*
 * Gathers the optional form fields from the shared states, keeps or drops them by request type and
 * series scope, and sends them with the fixed type, title and metadata, returning the API result
 * unchanged to whoever runs this suspend block.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestMetaStore
import kotlinx.coroutines.CoroutineScope

/**
 * The actual submit — calls ContentRequestApi.submitRequest with all
 * the fields, passing the TMDb metadata if available.
 */
internal class RequestContentSheetRequestContentSheetDoSubmitResClosure1x1x1(
    private val context: Context,
    private val finalType: String,
    private val finalTitle: String,
    private val tmdbMeta: RequestMetaStore.Meta?,
    private val notesState: MutableState<String>,
    private val seriesScopeState: MutableState<String>,
    private val seasonsState: MutableState<String>,
    private val episodesState: MutableState<String>,
) : suspend (CoroutineScope) -> ContentRequestApi.SubmitResult {
    override suspend fun invoke(scope: CoroutineScope): ContentRequestApi.SubmitResult {
        // Notes are trimmed, and whitespace-only notes are sent as null.
        val notes = getNotes(notesState).trim().ifBlank { null }
        // Movies send no series scope; for series the scope string is passed untrimmed.
        val seriesScope = if (finalType == "series") getSeriesScope(seriesScopeState) else null
        // Seasons and episodes are sent only for scope "specific_episodes"; for example, seasons "
        // 1-3 " is sent as "1-3", and "" or " " becomes null.
        val seasons = if (finalType == "series" && getSeriesScope(seriesScopeState) == "specific_episodes")
            getSeasons(seasonsState).trim().ifBlank { null }
        else null
        val episodes = if (finalType == "series" && getSeriesScope(seriesScopeState) == "specific_episodes")
            getEpisodes(episodesState).trim().ifBlank { null }
        else null

        return ContentRequestApi.submitRequest(
            context,
            finalType,
            finalTitle,
            notes,
            seriesScope,
            seasons,
            episodes,
            tmdbMeta = tmdbMeta,
        )
    }
}

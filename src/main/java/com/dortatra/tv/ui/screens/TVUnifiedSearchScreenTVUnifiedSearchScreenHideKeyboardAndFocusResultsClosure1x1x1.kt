package com.dortatra.tv.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.ui.screens.home.MovieCollection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Après un court délai, donne le focus D-pad à la première section non
 * vide (Live → Films → Séries → Collections), sinon à la barre de
 * recherche. Un échec de requestFocus est ignoré.
 */
internal class TVUnifiedSearchScreenTVUnifiedSearchScreenHideKeyboardAndFocusResultsClosure1x1x1(
    private val firstLive: FocusRequester,
    private val firstMovie: FocusRequester,
    private val firstSeries: FocusRequester,
    private val firstColl: FocusRequester,
    private val search: FocusRequester,
    private val liveHits: State<List<MediaCard>>,
    private val moviesHits: State<List<MediaCard>>,
    private val seriesHits: State<List<MediaCard>>,
    private val collHits: State<List<MovieCollection>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(240)
        val target = when {
            liveHits.value.isNotEmpty() -> firstLive
            moviesHits.value.isNotEmpty() -> firstMovie
            seriesHits.value.isNotEmpty() -> firstSeries
            collHits.value.isNotEmpty() -> firstColl
            else -> search
        }
        runCatching { target.requestFocus() }
    }
}

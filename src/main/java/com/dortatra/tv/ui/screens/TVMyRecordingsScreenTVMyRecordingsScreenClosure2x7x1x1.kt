/*
 * Refreshes two Compose state lists for one user, one DvrApi call at a time, as a suspend lambda
 * whose CoroutineScope goes unused.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope

// Reloads season passes, then the scheduled recordings.
internal class TVMyRecordingsScreenTVMyRecordingsScreenClosure2x7x1x1(
    private val userId: String,
    private val seasonPasses: MutableState<List<DvrApi.SeasonPass>>,
    private val scheduled: MutableState<List<DvrApi.Scheduled>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        seasonPasses.value = DvrApi.listSeasonPasses(userId)
        // Starts only after season passes are stored; if the first call throws, scheduled keeps
        // its previous contents.
        scheduled.value = DvrApi.listScheduled(userId)
    }
}

/*
 * Wraps one DvrApi call as a suspend lambda over a CoroutineScope, which it ignores.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope

// Reloads the list of scheduled recordings.
internal class TVMyRecordingsScreenTVMyRecordingsScreenClosure2x5x1x1(
    private val userId: String,
    private val scheduled: MutableState<List<DvrApi.Scheduled>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replaces the whole list at once; if listScheduled throws, the old value stays in place.
        scheduled.value = DvrApi.listScheduled(userId)
    }
}

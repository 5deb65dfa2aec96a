/*
 * Suspend function object that reloads one user's scheduled recordings from DvrApi into a Compose
 * state holder.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope

/** Refresh only the scheduled list. */
internal class MobileMyRecordingsScreenMobileMyRecordingsScreenClosure2x6x1x1(
    private val userId: String,
    private val scheduled: MutableState<List<DvrApi.Scheduled>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The whole list is replaced in one assignment, and a failing call leaves the previous
        // value in place.
        scheduled.value = DvrApi.listScheduled(userId)
    }
}

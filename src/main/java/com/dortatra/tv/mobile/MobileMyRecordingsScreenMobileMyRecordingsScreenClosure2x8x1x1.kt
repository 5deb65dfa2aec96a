/*
 * Suspend function object that loads one user's season passes, then their scheduled recordings,
 * into two Compose state holders.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope

/** Refresh the season-pass + scheduled lists. */
internal class MobileMyRecordingsScreenMobileMyRecordingsScreenClosure2x8x1x1(
    private val userId: String,
    private val seasonPasses: MutableState<List<DvrApi.SeasonPass>>,
    private val scheduled: MutableState<List<DvrApi.Scheduled>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        seasonPasses.value = DvrApi.listSeasonPasses(userId)
        // Readers can briefly see the new passes beside the old schedule, and this call is skipped
        // if the first one throws.
        scheduled.value = DvrApi.listScheduled(userId)
    }
}
